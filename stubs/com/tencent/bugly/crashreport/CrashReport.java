// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport), written from this
// app's callers. Nothing is sent anywhere: initCrashReport does not install a reporter and makes
// no network connection; crashes go to the platform's default handler as without Bugly.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Accepts the app id, debug flag and strategy and reports nothing. */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    /** Settings for the reporter. */
    public static class UserStrategy {

        private String mAppVersion;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }
    }
}
