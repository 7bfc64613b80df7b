/*
 * Shows an exam answer and an explanation in two WebViews, each inside a layout that is hidden
 * when its text is empty. For a native paper, the answer goes through WebShowHelper.getHWcontent,
 * the explanation is loaded as a URL, and both layouts stay invisible for timeDelay milliseconds
 * first. Otherwise both strings are wrapped by WebShowHelper.getHtml. Page scripts can call
 * onFresh through the "jsDe" object to reload both views.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.utils.WebShowHelper;

public class ExamAnswerActivity extends BaseTitleActivity {
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.webAnswer)
    WebView webAnswer;
    @BindView(R.id.webAnalysis)
    WebView webAnalysis;
    /**
     * Delay in milliseconds before a native paper's layouts appear; 1500 shows them 1.5 seconds
     * after afterCreate.
     */
    private int timeDelay = 1500;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_answers;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(ExamAnswerActivity.this);
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        Intent intent = getIntent();
        String answer = intent.getStringExtra("answer");
        boolean isNativePaper = intent.getBooleanExtra("isNativePaper", false);
        String analysisUrl = intent.getStringExtra("explanation");
        String pigaiId = intent.getStringExtra("pigaiId");

        // These visibility rules hold for both branches below; the native branch then hides the
        // non-empty layouts for a while.
        llAnswer.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);
        llAnalysis.setVisibility(TextUtils.isEmpty(analysisUrl) ? View.GONE : View.VISIBLE);
        WebSettings set1 = webAnswer.getSettings();
        set1.setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as "jsDe"; only methods annotated with
        // @JavascriptInterface, here onFresh, are callable from JavaScript.
        webAnswer.addJavascriptInterface(ExamAnswerActivity.this, "jsDe");

        WebSettings set2 = webAnalysis.getSettings();
        set2.setJavaScriptEnabled(true);
        webAnalysis.addJavascriptInterface(ExamAnswerActivity.this, "jsDe");
        if (isNativePaper) {
            if (!TextUtils.isEmpty(answer)) {
                if (isNativePaper) {
                    // INVISIBLE keeps the layout's space but hides it while the content loads; the
                    // delayed post restores VISIBLE after timeDelay.
                    llAnswer.setVisibility(View.INVISIBLE);
                    llAnswer.postDelayed(() -> llAnswer.setVisibility(View.VISIBLE), timeDelay);
                }

                webAnswer.loadDataWithBaseURL("", WebShowHelper.getHWcontent(answer), "text/html", "utf-8", null);
            }

            if (!TextUtils.isEmpty(analysisUrl)) {
                if (isNativePaper) {
                    llAnalysis.setVisibility(View.INVISIBLE);
                    llAnalysis.postDelayed(() -> llAnalysis.setVisibility(View.VISIBLE), timeDelay);
                }
                if (isNativePaper) {
                    // In the native case the explanation string is treated as an address and
                    // fetched, not rendered as text.
                    webAnalysis.loadUrl(analysisUrl);
                } else {
                    webAnalysis.loadDataWithBaseURL("", WebShowHelper.getHWcontent(analysisUrl), "text/html", "utf-8", null);
                }
            }

        } else {
            if (!TextUtils.isEmpty(answer)) {


                // Outside a native paper, both the answer and the explanation are plain strings
                // that getHtml turns into a page.
                webAnswer.loadDataWithBaseURL("", WebShowHelper.getHtml(answer), "text/html", "utf-8", null);
            }

            if (!TextUtils.isEmpty(analysisUrl)) {
                webAnalysis.loadDataWithBaseURL("", WebShowHelper.getHtml(analysisUrl), "text/html", "utf-8", null);

            }
        }
    }


    /**
     * Called from page JavaScript on a thread other than the UI thread, so the reloads are posted
     * through runOnUiThread; nothing is reloaded when lastClick() returns false.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) {
            return;
        }
        runOnUiThread(() -> {
            // The fields can be null once the binding's unbind has cleared them.
            if (webAnswer != null) {
                webAnswer.reload();//刷新
            }
            if (webAnalysis != null) {
                webAnalysis.reload();//刷新
            }
        });
    }
}
