/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the teacher's jobs (T1-T7).
 */
package com.calnovia.xsxparent.stubserver;

final class StubTeacher {

    private StubTeacher() {
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
    }
}
