package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Link policy of the in-app WebView: which urls the page itself may load. The jump listener is
 * told about links that leave the page.
 */
public class ADIntentUtils {

    private final Activity mActivity;
    private WebviewJumpLister mJumpListener;

    public ADIntentUtils(Activity activity) {
        mActivity = activity;
    }

    public void setIsJumpListener(WebviewJumpLister listener) {
        mJumpListener = listener;
    }

    /**
     * true for web content the WebView shows itself (http, https, file, about, data, javascript);
     * other schemes belong to other apps.
     */
    public boolean isAcceptedScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript");
    }

    public interface WebviewJumpLister {
        /**
         * jump is true when the link was handed to another app; false leaves url to the page.
         */
        void isJump(boolean jump, String url);
    }
}
