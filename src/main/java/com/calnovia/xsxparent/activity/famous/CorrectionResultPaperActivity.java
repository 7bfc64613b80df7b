/*
 * Shows a graded exam as pages of question views, with a checkbox that narrows the pages to
 * questions scored wrong or half right. initData fetches the result items, and selectWrong copies
 * the wrong ones aside. Then either addWebLoadView, which loads each question's URL one after
 * another, or addContentView, which builds inline HTML for all items at once, fills llContent with
 * one ItemTopicResultView per item. Each view's first page-finished event sends a message to
 * myHandler, which counts loads in loadTotal after a delay. When that count reaches mTotalSize,
 * getPages measures the laid-out views and cuts them into pages, and setListData shows the current
 * page; the page buttons, the checkbox and onFresh all redraw from those cut lists.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.ExamAnswerActivity;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppConstants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.utils.WebShowHelper;
import com.calnovia.xsxparent.widget.ExamCorrectResult;
import com.calnovia.xsxparent.widget.ExamResultItem;
import com.calnovia.xsxparent.widget.ItemTopicResultView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CorrectionResultPaperActivity extends BaseTitleActivity {

    private static final String TAG = "CorrectionResultPaperActivity";

    @BindView(R.id.ffZuoda)
    FrameLayout ffZuoda;
    @BindView(R.id.ivShowBottom)
    ImageView ivShowBottom;
    @BindView(R.id.cb_only_look_wrong)
    AppCompatCheckBox checkWrong;
    @BindView(R.id.tv_wrong_practice)
    TextView tvGopractice;
    @BindView(R.id.nesteBottom)
    NestedScrollView nesteBottom;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.nesteTopic)
    NestedScrollView nesteTopic;
    @BindView(R.id.rr_dialog_prepare)
    RelativeLayout rrDialogPrepare;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_answer_bottom)
    TextView tvAnswer;
    @BindView(R.id.tv_count)
    TextView tvLoadCount;
    @BindView(R.id.tv_rightWrong_num)
    TextView tvRightWrongNum;
    /**
     * Height budget per page. getCutData compares it with the summed pixel heights of consecutive
     * question views, and a view that brings the sum to or past it starts a new page.
     */
    private static int mContentHeight = 1150 + 100;
    /**
     * Read from the "data_source" extra. A value of 2 makes the request ask for the "cuoti"
     * source, and 3 makes getCuoTiData ask the practice screen to reset.
     */
    private int dataSource;
    private String examId;
    /**
     * Scratch state of getCutData: whether the page being filled closed early, the running height
     * of that page, and the index where the next page starts.
     */
    private boolean isJumpOut;
    /**
     * True while the wrong-only view is active. It selects which item list, cut list and page
     * count the other methods use.
     */
    private boolean isWrongCut;
    private int totalHeigh = 0;
    private int jumpIndext = 0;
    /**
     * Pages of views for all items and for the wrong items only. Each inner list is one page, and
     * the entry at page - 1 is the one shown.
     */
    List<List<ItemTopicResultView>> mCutViewList = new ArrayList<>();
    List<List<ItemTopicResultView>> mWrongViewList = new ArrayList<>();
    /**
     * 1-based current page. setListData drops it to 0 when the active mode has no pages.
     */
    private int page = 1;
    private int pages;
    private int pagesBywrong;
    /*是否原生成卷*/
    private boolean isNativePaper;
    /**
     * Set only in addContentView, when a stem contains "audio". In that case closeAudio blanks the
     * shown views before they leave the screen, and setListData reloads their stored stem HTML.
     */
    private boolean isHasAudio;
    /**
     * loadTotal counts finished loads and mTotalSize is the count expected for the current build;
     * paging starts only when the two are equal.
     */
    private int loadTotal = 0;
    private int mTotalSize = 0;
    /**
     * First view of the shown page. It decides whether the answer button is visible, which layout
     * the write area uses, and which item the answer button opens.
     */
    private ItemTopicResultView currentItemTopicResultView0;
    /**
     * All items from the server, and the wrong subset that selectWrong fills once from them.
     */
    private List<ExamResultItem> beanList = new ArrayList<>();
    private List<ExamResultItem> wrongbBeanList = new ArrayList<>();
    private boolean isLoadWebview;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_correction_result_paper;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        // Binding must happen before initView touches the views, and initView shows the loading
        // overlay before initData starts the request.
        hideTitleBar();
        ButterKnife.bind(this);
        initView();
        initData();
    }


    public void initView() {
        tvGopractice.setOnClickListener(this);
        rrDialogPrepare.setVisibility(View.VISIBLE);
        mTvprePage.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        initCheckBox();
    }

    private void initCheckBox() {
        checkWrong.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!lastClick()) {
                return;
            }
            // The page is reset to 1 before either branch, so a switch always opens the first page
            // of the new mode.
            page = 1;
            // Checking again while already in wrong mode changes nothing.
            if (isChecked && isWrongCut) {
                return;
            }
            if (isChecked) {
                isWrongCut = true;
                // Wrong pages cut earlier are reused. Otherwise the content is rebuilt from the
                // wrong items only, and because isWrongCut is now true, the handler later cuts
                // those views into mWrongViewList.
                if (mWrongViewList.size() > 0) {
                    page = 1;
                    setListData();
                } else {
                    rrDialogPrepare.setVisibility(View.VISIBLE);
                    // The load counter restarts so that the new set of views is counted from zero
                    // against the new mTotalSize.
                    loadTotal = 0;
                    isLoadWebview = false;
                    llContent.removeAllViews();
                    if (wrongbBeanList.size() > 0) {
                        if (isNativePaper) {
                            addWebLoadView(0);
                        } else {
                            addContentView(wrongbBeanList);
                        }
                    }
                }
            } else {
                // Unchecking returns to mCutViewList, which was cut at first load, so nothing is
                // reloaded.
                isWrongCut = false;
                page = 1;
                setListData();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        dataSource = intent.getIntExtra("data_source", 0);
        examId = intent.getStringExtra("examId");
        isNativePaper = intent.getBooleanExtra("isNativePaper", false);
        addDisposable(
                ServiceFactory.getApiService().getExamResult(examId,
                        dataSource == 2 ? "cuoti" : "",
                        UserUtil.INSTANCE.getServerId()),
                new BaseObserver<ExamCorrectResult>() {
                    @Override
                    public void onSuccess(ExamCorrectResult result) {
                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null) {
                                List<ExamResultItem> data = result.getData();
                                int err = result.getErr();
                                int half_right = result.getHalf_right();
                                int right = result.getRight();
                                // The right, wrong and half-right counts come from the server
                                // totals, not from counting items. When there are no wrong or
                                // half-right answers, the toggle and the practice button are
                                // hidden.
                                tvRightWrongNum.setText(String.format("答对 %s 题 答错 %s 题 半对 %s 题", right, err, half_right));
                                //没有答错和半对的题时隐藏错题视图
                                if (err == 0 && half_right == 0) {
                                    checkWrong.setVisibility(View.GONE);
                                    tvGopractice.setVisibility(View.GONE);
                                }
                                if (data != null && data.size() > 0) {
                                    beanList.addAll(data);
                                    if (beanList != null && beanList.size() > 0) {
                                        selectWrong();
                                        if (isNativePaper) {
                                            addWebLoadView(0);
                                        } else {
                                            addContentView(beanList);
                                        }
                                    }
                                }
                            }
                        }
                        // With no items to load, no page-finished message will ever hide the
                        // overlay, so it is hidden here.
                        if (beanList.isEmpty()) {
                            rrDialogPrepare.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        rrDialogPrepare.setVisibility(View.GONE);
                        tvLoadCount.setVisibility(View.GONE);
                        CommonUtils.showShortToast(errMsg);
                        // On this specific error text, the request parameters are rebuilt in
                        // query-string form and passed to recordTimeOut together with the
                        // endpoint.
                        if (!TextUtils.isEmpty(errMsg) && errMsg.equals("响应超时")) {
                            StringBuilder paramBuilder = new StringBuilder();
                            paramBuilder.append("exam_id=").append(examId);
                            paramBuilder.append("&source=").append(dataSource == 2 ? "cuoti" : "");
                            paramBuilder.append("&db_id=").append(UserUtil.INSTANCE.getServerId());
                            recordTimeOut("https://api.example/Jx/index.php/Api/Xuekewang/exam_get_ques", paramBuilder.toString(), "响应超时");
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });

    }

    /**
     * 筛选错题
     */
    private void selectWrong() {
        // Scores are compared as exact strings: "0.5" counts as half right and "0.0" as wrong. Any
        // other text, such as "1.0" or "0", is not collected. If nothing is collected, the toggle
        // and practice button are hidden.
        for (ExamResultItem data : beanList) {
            String score = data.getScore();
            boolean isWrong = "0.5".equals(score) || "0.0".equals(score);
            if (isWrong) {
                wrongbBeanList.add(data);
            }
        }
        if (wrongbBeanList.size() == 0) {
            checkWrong.setVisibility(View.GONE);
            tvGopractice.setVisibility(View.GONE);
        }
    }

    /**
     * Exposed to page scripts under the "jsDe" name registered on every question WebView. Script
     * calls arrive off the UI thread, so the work is posted with runOnUiThread. It reloads each
     * WebView of the current page and re-adds the views in page order; a view without a WebView
     * ends the loop, leaving the rest of the page unadded.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) return;
        runOnUiThread(() -> {
            llContent.removeAllViews();
            List<ItemTopicResultView> lists = (isWrongCut ? mWrongViewList.get(page - 1) : mCutViewList.get(page - 1));
            for (int i = 0; i < lists.size(); i++) {
                ItemTopicResultView itemTopicView = lists.get(i);
                WebView webView = itemTopicView.getWebView();
                if (webView == null) return;
                webView.reload();
                llContent.addView(itemTopicView);

            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads items as a chain. The view for pos is added and its URL loaded, and pos + 1 is built
     * only after that view's first onPageFinished. This keeps llContent's children in the same
     * order as the item list, which getCutData relies on. Example with 3 items: item 0 finishes
     * and item 1 is added; item 1 finishes and item 2 is added; item 2 finishes, pos equals size -
     * 1, and the chain stops after the third message.
     */
    private void addWebLoadView(int pos) {
        mTotalSize = isWrongCut ? wrongbBeanList.size() : beanList.size();
        ExamResultItem resultItem = isWrongCut ? wrongbBeanList.get(pos) : beanList.get(pos);
        final ItemTopicResultView templeView = new ItemTopicResultView(getMContext());
        WebView webView = templeView.getWebView();
        if (webView == null) return;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "jsDe");
        templeView.setIvStatus(resultItem.getScore());
        templeView.setNewType(resultItem.isNewType());
        webView.loadUrl(resultItem.getQuestion_url());
        webView.setWebViewClient(new WebViewClient() {
            // Guards against repeated onPageFinished calls, for example from reloads in onFresh,
            // so each view is counted and continues the chain only once.
            private boolean loaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loaded) return;
                loaded = true;
                myHandler.sendEmptyMessage(1);
                int totalSzie = isWrongCut ? wrongbBeanList.size() - 1 : beanList.size() - 1;
                if (pos != totalSzie) {
                    addWebLoadView(pos + 1);
                }


            }
        });
        llContent.addView(templeView);
    }

    /**
     * Builds every view at once from inline HTML. The order HTML made from the item code and stem
     * is followed by the joined options, and the result is wrapped by getContentHtml. The HTML is
     * also stored with setStem, so setListData can reload it after closeAudio blanks the view.
     */
    private void addContentView(List<ExamResultItem> bean) {
        llContent.removeAllViews();
        mTotalSize = bean.size();
        for (int i = 0; i < bean.size(); i++) {
            ExamResultItem resultItem = bean.get(i);
            final ItemTopicResultView templeView = new ItemTopicResultView(getMContext());
            String score = resultItem.getScore();
            WebView webView = templeView.getWebView();
            if (webView == null) return;
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "jsDe");
            templeView.setIvStatus(resultItem.getScore());
            templeView.setNewType(resultItem.isNewType());
            String stem = resultItem.getStem();
            if (!(TextUtils.isEmpty(stem)) && stem.contains("audio")) {
                isHasAudio = true;
            }
            if (resultItem.getOptions() != null && resultItem.getOptions().size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Empty options are skipped, and a "<br>" follows every option except the one at
                // the last index. For example, "A", "" and "C" give "A<br>C".
                for (int j = 0; j < resultItem.getOptions().size(); j++) {
                    String text = resultItem.getOptions().get(j);
                    if (!TextUtils.isEmpty(text)) {
                        if (j != resultItem.getOptions().size() - 1) {
                            builder.append(text);
                            builder.append("<br>");
                        } else {
                            builder.append(text);
                        }
                    }
                }
                String add = WebShowHelper.getOrderHtml(resultItem.getCode(), stem);
                String contentHtml = WebShowHelper.getContentHtml(String.format("%s%s", add, builder));
                templeView.setStem(contentHtml);
                webView.loadDataWithBaseURL("", contentHtml, "text/html", "utf-8", null);
            } else {
                String orderHtml = WebShowHelper.getOrderHtml(resultItem.getCode(), stem);
                String contentHtml = WebShowHelper.getContentHtml(orderHtml);
                templeView.setStem(contentHtml);
                webView.loadDataWithBaseURL("", contentHtml, "text/html", "utf-8", null);
            }
            webView.setWebViewClient(new WebViewClient() {
                private boolean loaded;

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (loaded) return;
                    loaded = true;
                    myHandler.sendEmptyMessage(1);
                }
            });
            llContent.addView(templeView);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once every view has loaded and had time to lay out, because the heights read in
     * getCutData mean nothing before layout. Both page counts are refreshed from the list sizes,
     * so a cut in one mode keeps the other mode's count.
     */
    private void getPages(LinearLayout llContent, List<ExamResultItem> list) {
        getCutData(llContent, list, 0);
        Logger.e("=======");
        pages = mCutViewList.size();
        pagesBywrong = mWrongViewList.size();
        setListData();
        rrDialogPrepare.setVisibility(View.GONE);
        tvLoadCount.setVisibility(View.GONE);
    }

    /**
     * Fills one page, then recurses for the next. For example, with a budget of 1250 and heights
     * 600, 500 and 400: the running totals 600 and 1100 fit, and 1500 closes the page with
     * jumpIndext 2. The recursive call starts at 2, adds the last view, and steps j to 3, which
     * equals the size and ends paging, giving pages [0,1] and [2].
     */
    private void getCutData(LinearLayout llContent, List<ExamResultItem> list, int jumpIndext) {
        totalHeigh = 0;
        List<ItemTopicResultView> itemLists = new ArrayList<>();
        if (isWrongCut) {
            mWrongViewList.add(itemLists);
        } else {
            mCutViewList.add(itemLists);
        }
        isJumpOut = false;
        for (int j = jumpIndext; j < list.size(); j++) {
            final ItemTopicResultView templeView = (ItemTopicResultView) llContent.getChildAt(j);
            // Children are looked up by item index, so a missing child stops the cut with the
            // current page partly filled.
            if (templeView == null) return;
            int templHeigh = templeView.getHeight();
            totalHeigh += templHeigh;
            //题型判断
            final ExamResultItem itemBean = list.get(j);
            boolean newtype = itemBean.isNewType();
            templeView.setIsPageOneShow(newtype);
            templeView.setPath(itemBean.getImg());
            templeView.setData(itemBean);
            templeView.setIsNativePaper(isNativePaper);
            templeView.setCode(itemBean.getCode());
            templeView.setNewWriteArea("1".equals(itemBean.getIs_long_question()));
            itemBean.setWidth(templeView.getWidth());

            // A view goes on the current page only if the running height is still under the budget
            // and the item is not a new type.
            if (totalHeigh < mContentHeight && !newtype) {
                itemLists.add(templeView);
                if (j == list.size() - 1) {
                    j++;
                }
            } else {
                // A view that overflows an empty page is placed alone on it and skipped past, so
                // an oversized item is never lost. A new-type item first closes the page before
                // it, then arrives here on an empty page, so it always gets a page of its own.
                if (itemLists.size() == 0) {
                    itemLists.add(templeView);
                    j++;
                    Logger.e("==getCutData=measuredHeight2====" + templHeigh + "code==" + itemBean.getCode());
                }
                isJumpOut = true;
            }
            if (isJumpOut || j == list.size()) {
                this.jumpIndext = j;
                break;
            }
        }
        // Recursion continues from the saved index until it reaches the list size. Each level adds
        // one page, so the depth equals the page count.
        if (this.jumpIndext != 0 && this.jumpIndext != list.size()) {
            getCutData(llContent, list, this.jumpIndext);
        }
    }

    private void setListData() {
        if (isFinishing()) return;
        // The page buttons are enabled from the page value before it is clamped below.
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, isWrongCut ? pagesBywrong : pages);
        if (isWrongCut) {
            if (pagesBywrong < 1) {
                page = 0;
            }
        } else {
            if (pages < 1) {
                page = 0;
            }
        }
        mTvPages.setText(String.format("%s/%s", page, isWrongCut ? pagesBywrong : pages));
        if (isHasAudio) {
            closeAudio();
        }
        llContent.removeAllViews();
        ivShowBottom.setImageBitmap(null);
        // no pages cut yet
        if (page < 1) return;
        List<ItemTopicResultView> mListData = (isWrongCut ? mWrongViewList.get(page - 1) : mCutViewList.get(page - 1));
        if (mListData == null || mListData.size() == 0) return;
        currentItemTopicResultView0 = mListData.get(0);
        boolean isNew = currentItemTopicResultView0.isNewType();
        // The answer button is shown only when the page's first view is a new type.
        tvAnswer.setVisibility(isNew ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mListData.size(); i++) {
            ItemTopicResultView itemTopicResultView = mListData.get(i);
            if (itemTopicResultView == null) return;
            WebView webView = itemTopicResultView.getWebView();
            if (webView == null) return;
            if (isHasAudio) {
                // Stems are reloaded here because closeAudio has blanked these WebViews with
                // about:blank.
                webView.loadDataWithBaseURL("", itemTopicResultView.getStem(), "text/html", "utf-8", null);
            }
            llContent.addView(itemTopicResultView);
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean newWriteArea = currentItemTopicResultView0.isNewWriteArea();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nesteTopic.getLayoutParams();
        // A write-area page gets a fixed-height topic scroller with the answer area visible, and
        // its image goes to ivShowBottom. Otherwise the scroller fills its parent, and each view's
        // image loads into that view's own ImageView.
        if (newWriteArea) {
            params.height = AppConstants.NEW_AREA_QUE_HEIGHT;
            ffZuoda.setVisibility(View.VISIBLE);
            nesteBottom.setVisibility(View.VISIBLE);
        } else {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ffZuoda.setVisibility(View.GONE);
            nesteBottom.setVisibility(View.GONE);
        }
        nesteTopic.setLayoutParams(params);
        // Delayed so the scroll to the top and the bottom image load happen after the new views
        // have been laid out.
        nesteTopic.postDelayed(() -> {
            nesteTopic.fullScroll(View.FOCUS_UP);
            if (currentItemTopicResultView0.isNewWriteArea()) {
                ImgLoader.downLoadImage(this, currentItemTopicResultView0.getImgPath(), ivShowBottom);
            }
        }, 300);
        for (int i = 0; i < mListData.size(); i++) {
            ItemTopicResultView itemTopicResultView = mListData.get(i);
            if (itemTopicResultView == null) return;
            ImageView imgZuodaVeiw = itemTopicResultView.getImageZuoda();
            Boolean newTpye = itemTopicResultView.isNewType();
            if (!newWriteArea) {
                ImgLoader.downLoadImage(this, itemTopicResultView.getImgPath(), imgZuodaVeiw);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isHasAudio) {
            closeAudio();
        }
        // A view can be on screen and in one or both cut lists at once, so the set makes sure each
        // WebView is destroyed once. The views are detached from llContent before being destroyed.
        Set<ItemTopicResultView> views = new HashSet<>();
        for (int j = 0; j < llContent.getChildCount(); j++) {
            views.add((ItemTopicResultView) llContent.getChildAt(j));
        }
        for (List<ItemTopicResultView> list : mCutViewList) {
            views.addAll(list);
        }
        for (List<ItemTopicResultView> list : mWrongViewList) {
            views.addAll(list);
        }
        llContent.removeAllViews();
        for (ItemTopicResultView view : views) {
            WebShowHelper.destroyWebView(view == null ? null : view.getWebView());
        }
        super.onDestroy();

    }

    /**
     * Loading about:blank into each shown WebView replaces its page, which stops any audio it was
     * playing.
     */
    private void closeAudio() {
        Logger.d("===CorrectionResultPaperActivity=====closeAudio======");
        int childCount = llContent.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ItemTopicResultView itemTopicview = (ItemTopicResultView) llContent.getChildAt(j);
            WebView webView = itemTopicview.getWebView();
            if (webView != null) {
                webView.loadUrl("about:blank");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_wrong_practice:
                if (!lastClick()) return;
                getCuoTiData();
                break;
            case R.id.tv_prePage:
                if (!lastClick()) return;

                // The page only moves while it stays inside 1 to the count of the active mode; the
                // buttons are refreshed in every case.
                if (page > 1) {
                    page--;
                    setListData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, isWrongCut ? pagesBywrong : pages);
                break;
            case R.id.tv_nextPage:
                if (!lastClick()) return;

                if (page < (isWrongCut ? pagesBywrong : pages)) {
                    page++;
                    setListData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, isWrongCut ? pagesBywrong : pages);
                break;

            //点击答案
            case R.id.tv_answer_bottom:
                // Uses the item of the current page's first view. The explanation is the parse URL
                // for a native paper and the explanation text otherwise.
                if (currentItemTopicResultView0 != null && currentItemTopicResultView0.examResultItem != null) {
                    final ExamResultItem item = currentItemTopicResultView0.examResultItem;
                    Bundle params = new Bundle();
                    params.putString("answer", currentItemTopicResultView0.examResultItem.getAnswer());
                    params.putString("explanation", isNativePaper ? item.getParse_url() : item.getExplanation());
                    params.putString("pigaiId", item.getPigai_id());
                    params.putBoolean("isNativePaper", isNativePaper);
                    forward(ExamAnswerActivity.class, params);
                }

                break;
        }
    }

    /**
     * Opens the practice screen for the wrong questions with source 2, passing reset "1" only when
     * this screen came from source 3. This screen is then finished, so it is not returned to.
     */
    private void getCuoTiData() {
        Bundle data = new Bundle();
        data.putInt("data_source", 2);
        data.putString("exam_id", examId);
        data.putString("reset", dataSource == 3 ? "1" : "");
        data.putBoolean("isNativePaper", isNativePaper);
        forward(ExamWriteActivity.class, data);
        finish();
    }

    /**
     * Each message schedules one increment 1500 ms later. The increment that makes loadTotal equal
     * mTotalSize cuts pages from the list that matches isWrongCut at that moment.
     */
    private class MyHandler extends Handler {
        private final WeakReference<CorrectionResultPaperActivity> mActivity;

        MyHandler(CorrectionResultPaperActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            llContent.postDelayed(() -> {
                loadTotal += 1;
                tvLoadCount.setVisibility(View.VISIBLE);
                tvLoadCount.setText(String.format("已加载%s题/共%s题", loadTotal, mTotalSize));
                Logger.d("CorrectionResultPaperActivity====handleMessage=====" + loadTotal);
                if (loadTotal == mTotalSize) {
                    Logger.d("CorrectionResultPaperActivity====handleMessage=loadAll====");
                    if (isWrongCut) {
                        getPages(llContent, wrongbBeanList);
                    } else {
                        getPages(llContent, beanList);
                    }
                }
            }, 1500);

        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    private Handler myHandler = new MyHandler(this);

}
