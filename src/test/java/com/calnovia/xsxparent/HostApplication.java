package com.calnovia.xsxparent;

/**
 * MyApplication as the Robolectric host runs it (robolectric.properties). The host ends every
 * test with Application.onTerminate, which a device never calls and where MyApplication calls
 * System.exit: here it only finishes the activities and closes their windows, so the test JVM lives on.
 */
public class HostApplication extends MyApplication {

    /**
     * The app's folders (Constants.PATH) and FileProvider's roots are each fixed, once a JVM, by
     * the test that first uses them, in that test's own folders: both are fixed here, in the same
     * (first) test, so that photos handed over by FileProvider are found in every later test.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        androidx.core.content.FileProvider.getUriForFile(this, "com.calnovia.xsxparent.provider",
                new java.io.File(com.calnovia.xsxparent.paras.Constants.PATH.AI_PHOTO_FOLDER, "x"));
    }

    @Override
    public void onTerminate() {
        com.calnovia.xsxparent.utils.AppManager.getAppManager().finishAllActivity();
        AppDriver.closeAll();
    }
}
