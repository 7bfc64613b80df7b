/*
 * Loads a URL into a WebView that is created in code and placed inside llContent, sending request
 * headers built from the user token. When a page finishes loading, tvTip appears half a second
 * later. flJumpCorrect and the raw-id view dismiss the dialog. An empty URL loads about:blank
 * instead.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;

public abstract class DialogShowWeb extends DialogParentNoPadding {
  private final String mSterm;

  public DialogShowWeb(Context context, String sterm) {
    super(context);
    setContentView(R.layout.layout_showweb);
    this.mSterm = sterm;
    initView();
  }

  private void initView() {
    findViewById(R.id.flJumpCorrect).setOnClickListener(v -> dismiss());
    findViewById(2131296815).setOnClickListener(v -> dismiss());
    // An empty listener makes tvTip clickable, so taps on it stop there and reach no parent click
    // handler.
    findViewById(R.id.tvTip).setOnClickListener(v -> {
    });
    LinearLayout linearLayoutContent = findViewById(R.id.llContent);
    WebView webView = new WebView(getContext());
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // A wide viewport with overview mode lays the page out at its own width and zooms out to fit
    // the dialog.
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(true);
    //设置WebView是否支持缩放

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The delayed action is posted on the content layout, so it runs on the UI thread 500 ms
        // after onPageFinished.
        linearLayoutContent.postDelayed(() -> findViewById(R.id.tvTip).setVisibility(View.VISIBLE), 500L);
      }
    });
    if (!TextUtils.isEmpty(mSterm)) {
      webView.loadUrl(mSterm, CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
    } else {
      webView.loadUrl("about:blank");
    }
    linearLayoutContent.addView(webView);
  }
}
