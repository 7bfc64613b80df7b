/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's sign-in and account jobs (L1-L4).
 */
package com.calnovia.xsxparent.stubserver;

final class StubPad {

    private StubPad() {
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
    }
}
