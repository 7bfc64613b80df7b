package com.calnovia.xsxparent;

/**
 * MyApplication as the Robolectric host runs it (robolectric.properties). The host ends every
 * test with Application.onTerminate, which a device never calls and where MyApplication calls
 * System.exit: here it only finishes the activities and closes their windows, so the test JVM lives on.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onTerminate() {
        com.calnovia.xsxparent.utils.AppManager.getAppManager().finishAllActivity();
        AppDriver.closeAll();
    }
}
