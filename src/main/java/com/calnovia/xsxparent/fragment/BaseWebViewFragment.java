package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.js.AndroidJs;
import com.calnovia.xsxparent.utils.ADIntentUtils;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.net.URI;

/**
 * @Description WebView
 */

public class BaseWebViewFragment extends BaseFragment {
    private static final String TAG = "BaseWebViewFragment";
    @BindView(R.id.wv_fragment)
    public WebView mWebView;
    @BindView(R.id.fl_wb_container)
    FrameLayout flContainer;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    /**
     * Title shown in the bar. When it is empty, the page's own title fills it, and once set it is
     * not replaced by later pages.
     */
    protected String mTitle;

    private Unbinder mUnbinder;
    protected Intent mIntent;
    public static final String GET_INTENT = "getintent";
    /**
     * webview加载的Url
     */
    public static final String GET_URL = "geturl";
    protected String mUrl;
    protected WebSettings mWebSettings;
    /**
     * Set only by an error while offline. onPageFinished keeps the WebView hidden for that load
     * and then clears the flag.
     */
    private boolean isError = false;
    private boolean isHideBar;
    /**
     * Whether pull-to-refresh is enabled. It stays false when there is no Intent, while an Intent
     * without the extra gives true.
     */
    private boolean downReFresh;
    private ADIntentUtils mADIntentUtils;
    public int localstorage;


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("BaseWebViewFragment" + "onDestroy");
        // The WebView is detached from its parent and pointed at about:blank before destroy, which
        // stops the current page. Nulling it makes later null checks, such as the one in
        // initLoading, skip it.
        if (mWebView != null) {
            flContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        setUpWebView();
        loadData();
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, does not start.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (isHideBar) {
            hideTitleBar();
        }

        if (!TextUtils.isEmpty(mTitle)) {
            setMiddleTitle(mTitle);
        }

        mSmartRefres.setEnableRefresh(downReFresh);
        mSmartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 重新加载网页
                loadData();
            }
        });
        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry text reloads mUrl as stored, which initLoading has already completed
                // with a scheme.
                loadUrl(mUrl);
            }
        });
    }

    /**
     * Only the Intent is stored; its extras supply the URL and the options through getExtraData.
     */
    public static BaseWebViewFragment newInstance(Intent data) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(GET_INTENT, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // A URL passed directly under GET_URL is overwritten by getExtraData whenever an
            // Intent is also present, even if that Intent has no URL extra.
            mIntent = getArguments().getParcelable(GET_INTENT);
            mUrl = getArguments().getString(GET_URL);
        }
        getExtraData();
    }

    @Override
    public void topLeftClickAction() {
        initFinish(true);
    }

    @Override
    public void topRightClickAction() {

    }

    /**
     * 传数据过来  更新网页
     *
     * @param intent
     */
    public void updateExtraData(Intent intent) {
        // Re-reads every option from the new Intent, but only the URL takes effect here; the
        // title-bar and refresh options were applied in initView.
        mIntent = intent;
        getExtraData();
        loadData();
    }

    public void updateExtraData(String url) {
        mUrl = url;
        loadData();
    }

    /**
     * 获取额外的参数数据
     */
    protected void getExtraData() {
        if (mIntent != null) {
            mUrl = mIntent.getStringExtra(GET_URL);
            isHideBar = mIntent.getBooleanExtra("isHideBar", false);
            mTitle = mIntent.getStringExtra("title");
            downReFresh = mIntent.getBooleanExtra("downReFresh", true);
        }
    }

    private void loadData() {
        initLoading();
    }

    private void initLoading() {
        if (!TextUtils.isEmpty(mUrl) && mWebView != null) {
            // 没有scheme时补全为http
            String tmpUrl = mUrl;
            if (TextUtils.isEmpty(Uri.parse(tmpUrl).getScheme())) {
                tmpUrl = "http://" + tmpUrl;
            }
            Logger.d("时间+loadUrl");
            mUrl = tmpUrl;
            loadUrl(mUrl);
        }
    }

    /**
     * 设置Web
     */
    @SuppressWarnings("deprecation")
    protected void setUpWebView() {
        Logger.d("时间+setUpWebView");
        // Built once per fragment. Its listener loads a URL itself only when no jump happened and
        // the scheme is accepted.
        if (mADIntentUtils == null) {
            mADIntentUtils = new ADIntentUtils(getActivity());
            mADIntentUtils.setIsJumpListener(new ADIntentUtils.WebviewJumpLister() {
                @Override
                public void isJump(boolean jump, String url) {
                    if (!jump && !TextUtils.isEmpty(url)) {
                        if (mADIntentUtils.isAcceptedScheme(url)) {
                            loadUrl(url);
                        }
                    }
                }
            });
        }
        //首先应该清空一下，防止因为之前上次的网络问题，导致现在了无法加载图片！
        mWebView.clearView();

        int version = Build.VERSION.SDK_INT;

        mWebSettings = mWebView.getSettings();
        // 设置WebView属性，能够执行Javascript函数
        mWebSettings.setJavaScriptEnabled(true);
        // 开启DOM存储
        mWebSettings.setDomStorageEnabled(true);
        //数据库存储API是否可用
        mWebSettings.setDatabaseEnabled(true);

        // The bridge is added after JavaScript is enabled, and pages reach it under the name
        // android.
        initJs();

        // 缓存模式，根据缓存的过期及优先原则加载页面
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true); //将图片调整到适应webview的大小
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true); // 允许访问文件
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // onReceivedTitle fills the bar only while mTitle is empty, so the first page title to
        // arrive stays.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = t;
                    setMiddleTitle(mTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.d("BaseWebViewFragment" + "newProgress:" + newProgress);
            }
        });

        // The client holds the fragment weakly, so a WebView that outlives the fragment cannot
        // keep it alive; each callback checks for null.
        mWebView.setWebViewClient(new MyWebViewClient(this));
    }

    /**
     * 打开支付宝app
     *
     * @param intentUrl
     */
    private void startAlipayActivity(String intentUrl) {
        try {
            Intent intent;
            // URI_INTENT_SCHEME parses intent: links into their Intent. Adding BROWSABLE and
            // clearing the component makes the system resolve the link by intent filters rather
            // than by a component named in the link.
            intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
            // The hosting activity finishes only after a successful start. If parsing or starting
            // fails, the exception is printed and the page stays.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected static class MyWebViewClient extends WebViewClient {

        public WeakReference<BaseWebViewFragment> fragment;

        public MyWebViewClient(BaseWebViewFragment mFragment) {
            fragment = new WeakReference<BaseWebViewFragment>(mFragment);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BaseWebViewFragment mFragment = fragment.get();
            if (mFragment != null) {
                // Network images are blocked from page start until onPageFinished, so they are not
                // fetched while the page is still loading.
                mFragment.mWebSettings.setBlockNetworkImage(true);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebView在发生错误时回调
            BaseWebViewFragment mFragment = fragment.get();
            if (mFragment != null) {
                // Errors are acted on only when offline; with a connection the WebView stays as it
                // is.
                if (!CommonUtils.isNetWorkConnected()) {
                    mFragment.isError = true;
                    mFragment.mWebView.setVisibility(View.GONE);
                }
                Logger.d("BaseWebViewFragment" +
                        "新版本onReceivedError");
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Logger.d("BaseWebViewFragment" + "shouldOverrideUrlLoading" + s);
            BaseWebViewFragment mFragment = fragment.get();
            // A link of another app's scheme (a payment app, an intent: link) opens that app.
            if (mFragment != null && !mFragment.mADIntentUtils.isAcceptedScheme(s)) {
                mFragment.startAlipayActivity(s);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("BaseWebViewFragment" + "onPageFinished");
            BaseWebViewFragment mFragment = fragment.get();
            if (mFragment != null) {
                mFragment.mWebSettings.setBlockNetworkImage(false);
                // Example: an offline error sets isError, so this finish keeps the WebView hidden.
                // The flag is then cleared, so the next successful load, for instance from the
                // retry text, shows the WebView again.
                if (!mFragment.isError) {
                    mFragment.mWebView.setVisibility(View.VISIBLE);
                }
                mFragment.isError = false;

                if (mFragment.mSmartRefres.isRefreshing()) {
                    // finishRefresh(200) ends the pull-to-refresh animation after a 200 ms delay.
                    mFragment.mSmartRefres.finishRefresh(200);
                    Logger.d("refreshing");
                }

                // After each page, initFinish(false) only updates the close button to match
                // whether there is history to go back to.
                mFragment.initFinish(false);
            }
        }

    }

    /**
     * shouldFinish为true时网页能后退则后退，否则关闭页面；
     * 再根据网页能否后退设置关闭按钮的显示
     */
    private void initFinish(boolean shouldFinish) {
        // Example: back with history goes one page back, while back on the first page finishes the
        // activity.
        if (shouldFinish) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (getActivity() != null) {
                    Logger.d("initFinish:getClass=" + getActivity().getClass());
                    getActivity().finish();
                }
            }
        }
        Log.d(TAG, "initFinish: " + mWebView.canGoBack());
        if (mWebView.canGoBack()) {
            setWebFinishVisibility(true);
        } else {
            setWebFinishVisibility(false);
        }
    }

    /**
     * Not an override; the hosting activity has to forward its back press here.
     */
    public void onBackPressed() {
        initFinish(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initJs() {
        // webFinish lets the page close the hosting activity through the bridge.
        AndroidJs androidJs = new AndroidJs(mWebView, new AndroidJs.jsCallbackListener() {
            @Override
            public void webFinish() {
                Logger.d("BaseWebViewFragment" + "webFinish:");
                getActivity().finish();
            }
        });
        mWebView.addJavascriptInterface(androidJs, "android");
    }
}
