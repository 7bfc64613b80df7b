/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's analysis, exam, homework and re-practice jobs (L5-L8).
 */
package com.calnovia.xsxparent.stubserver;

final class StubPadStudy {

    private StubPadStudy() {
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
    }
}
