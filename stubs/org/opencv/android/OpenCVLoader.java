// Stand-in for OpenCV's Android loader (org.opencv.android, from the org.opencv:opencv AAR whose
// natives are Android-only), written from this app's callers. It loads the desktop natives that
// the served org.openpnp:opencv jar carries, through nu.pattern.OpenCV.loadLocally().
package org.opencv.android;

public class OpenCVLoader {

    private static Boolean sLoaded;

    /**
     * Loads the OpenCV natives once and reports whether they are usable; later calls return the
     * first answer.
     */
    public static synchronized boolean initDebug() {
        if (sLoaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = Boolean.TRUE;
            } catch (Throwable e) {
                sLoaded = Boolean.FALSE;
            }
        }
        return sLoaded;
    }
}
