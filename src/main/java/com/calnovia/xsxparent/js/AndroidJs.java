package com.calnovia.xsxparent.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Methods the web pages may call on the object added as "android".
 */
public class AndroidJs {

    private final WebView mWebView;
    private final jsCallbackListener mListener;

    public AndroidJs(WebView webView, jsCallbackListener listener) {
        this.mWebView = webView;
        this.mListener = listener;
    }

    /**
     * The page asks to close itself. JavaScript calls arrive on a background thread, so the
     * listener is run on the WebView's UI thread.
     */
    @JavascriptInterface
    public void webFinish() {
        if (mListener == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mListener.webFinish();
            }
        });
    }

    public interface jsCallbackListener {
        void webFinish();
    }
}
