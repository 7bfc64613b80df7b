/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's photo error book, lessons, papers, special exercises and QR sign-in (L9-L13).
 */
package com.calnovia.xsxparent.stubserver;

final class StubPadPapers {

    private StubPadPapers() {
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
    }
}
