/*
 * Lets the user review and hand-grade each question of an exam fetched by exam id. The question
 * list is loaded once, every question is pre-rendered into its own WebView inside llContent, and
 * each finished load posts a message to myHandler; when all have reported, the views are moved
 * into mTopicViewList and the first page of the numbered grid is shown. Selecting a number through
 * switchTiMu moves the cached question view into llTimu, downloads the answer image and builds
 * answer and explanation WebViews. Grading buttons upload a score and advance to the next question
 * or page; the submit button, revealed after the last question is graded, confirms the exam status
 * and opens the result screen. isSwitching and isNetRequesting block clicks while a switch or
 * upload is in progress.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HandUploadResultBean;
import com.calnovia.xsxparent.dialog.DialogCustomTip;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.ListPageUtil;
import com.calnovia.xsxparent.utils.OpenCvUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.ThreadPoolFactory;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.utils.WebShowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.opencv.core.Mat;

public class CorrectionCheckActivity extends BaseTitleActivity {

    private static final String TAG = "CorrectionCheckActivity";
    private String examId;
    @BindView(R.id.tvSummit)
    TextView tvSummit;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvHalfRight)
    TextView mTvHalfRight;
    @BindView(R.id.tvWrong)
    TextView mTvWrong;
    @BindView(R.id.neste)
    NestedScrollView neste;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.rr_dialog_prepare)
    RelativeLayout rrDialogPrepare;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_count)
    TextView tvLoadCount;
    @BindView(R.id.rrBottom)
    RelativeLayout rrBottom;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.llTimu)
    LinearLayout llTimu;
    @BindView(R.id.llAnswer)
    LinearLayout llAnswer;
    @BindView(R.id.llTimuOut)
    LinearLayout llTimuOut;
    @BindView(R.id.llAnswerOut)
    LinearLayout llAnswerOut;
    @BindView(R.id.ll_analysis_out)
    LinearLayout llAnalysisOut;
    @BindView(R.id.ll_zuoda)
    LinearLayout llZuoDa;
    @BindView(R.id.img_zhuguan_zuoda)
    ImageView imgZhuguanZuoDa;
    @BindView(R.id.img_zuoda)
    ImageView imgZuoDa;

    /**
     * Score values sent by uploadManualCorrect and matched in updateCorrectState: full, half and
     * no credit.
     */
    private final String RIGHT = "1";
    private final String HALFRIGHT = "0.5";
    private final String WRONG = "0";

    /**
     * Backing list handed to the adapter at creation; dataPage later replaces the adapter's
     * contents with a page slice of handData.
     */
    private List<HandUploadResultBean.HandData> tihaoList = new ArrayList<>();
    private TiHaoAdapter tiHaoAdapter;
    /**
     * Index of the selected question within the current page, not within handData; the global
     * index is perPageSize * (page - 1) + position.
     */
    private int position;
    private int dataSource;
    /**
     * Set at the start of switchTiMu and cleared once the explanation area is settled, at once or
     * after timeDelay for native papers; onClick and grid taps are ignored while it is true.
     */
    private boolean isSwitching; // 切换中
    /**
     * True from the start of a grade upload until its success or error callback runs.
     */
    private boolean isNetRequesting;
    private boolean isLoadFirst; // 第一次进入
    private boolean isNativePaper;
    /**
     * Message code for results of the per-slice OpenCV height scan; message 1 marks one finished
     * question load.
     */
    private final int CALCULATE_BLACK_TYPE = 2;
    /**
     * Every question WebView in handData order, filled once all loads finish, so it is indexed by
     * the global question index.
     */
    List<WebView> mTopicViewList = new ArrayList<>();
    /**
     * Synchronized because thread-pool workers started in setZuodaPic append to it while the
     * handler reads it on the UI thread.
     */
    List<Integer> mBlackHeightList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Last answer image delivered by the download callback; the handler crops it once all slice
     * heights are known.
     */
    private Bitmap zuodaBitmap;
    /**
     * Number of slice results the handler waits for before cropping.
     */
    private int matNum;
    /**
     * 1-based current page of the question grid.
     */
    private int page = 1;
    private int pages; // 总页数
    /**
     * Millisecond delays before revealing the question (timeDelayQue) and the answer and
     * explanation (timeDelay) for native papers.
     */
    private int timeDelayQue = 500;
    private int timeDelay = 1000;

    /**
     * With the 6-column grid this fills two rows per page.
     */
    private int perPageSize = 12; //每页多少条
    private HandUploadResultBean.HandData data; // 当前数据
    /**
     * Counter shared by both message kinds: it counts finished question loads during start-up and
     * is reset by setZuodaPic to count slice results.
     */
    private int loadTotal = 0;
    /**
     * Full question list from the server; it is only assigned by the first successful fetch.
     */
    private List<HandUploadResultBean.HandData> handData;
    /**
     * Number of question loads expected before the grid is shown, taken from handData.size().
     */
    private int mTotalSize = 0;

    /**
     * Created on the main thread, so handleMessage runs there even when worker threads send to it.
     */
    private Handler myHandler = new MyHandler(this);

    private class MyHandler extends Handler {
        private final WeakReference<CorrectionCheckActivity> mActivity;

        MyHandler(CorrectionCheckActivity activity) {
            mActivity = new WeakReference<CorrectionCheckActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 2 arrives once per scanned slice; when the count reaches matNum the largest
            // reported height is taken and the answer image is cropped to it from the top.
            if (msg.what == CALCULATE_BLACK_TYPE) { // 计算获取作答长度结果
                loadTotal++;
                if (loadTotal == matNum) {
                    // Example: slice heights 300, 820 and 640 give maxHeight 820, so rows 0 to 819
                    // of zuodaBitmap are kept.
                    int maxHeight = 0;
                    for (int i = 0; i < mBlackHeightList.size(); i++) {
                        int height = mBlackHeightList.get(i);
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                    }
                    if (zuodaBitmap != null) {
                        // Bitmap.createBitmap throws when maxHeight is 0 or exceeds the bitmap
                        // height; the exception is dropped and the shown image stays unchanged.
                        try {
                            Bitmap bitmap = Bitmap.createBitmap(zuodaBitmap, 0, 0, zuodaBitmap.getWidth(), maxHeight);
                            imgZuoDa.setImageBitmap(bitmap);
                        } catch (Exception e) {
                        }
                    }

                }
            } else {
                // Any other message counts one finished question load and updates the progress
                // text, e.g. 已加载5题/共20题.
                loadTotal++;
                tvLoadCount.setVisibility(View.VISIBLE);
                tvLoadCount.setText(String.format("已加载%s题/共%s题", loadTotal, mTotalSize));
                if (loadTotal == mTotalSize) {
                    // Waits 20 ms for native papers and 1500 ms otherwise, then takes the children
                    // of llContent in order so their positions match handData.
                    llTimu.postDelayed(() -> {
                        for (int j = 0; j < mTotalSize; j++) {
                            WebView webView = (WebView) llContent.getChildAt(j);
                            mTopicViewList.add(webView);
                        }
                        // Detaching the views from llContent lets switchTiMu add them one at a
                        // time to llTimu, since a view with a parent cannot be added elsewhere.
                        llContent.removeAllViews();
                        rrBottom.setVisibility(View.GONE);
                        rrDialogPrepare.setVisibility(View.GONE);
                        dataPage(page);
                    }, isNativePaper ? 20 : 1500);
                }
            }
        }
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            examId = intent.getStringExtra("examId");
            dataSource = intent.getIntExtra("data_source", 0);
            // Falls back to the field's current value, false, when the extra is missing.
            isNativePaper = intent.getBooleanExtra("isNativePaper", isNativePaper);
        }
        initView();
        // dataSource 2 selects the "cuoti" source; every other value sends an empty source, here
        // and in each request below.
        String source = dataSource == 2 ? "cuoti" : "";
        addDisposable(ServiceFactory.getApiService().getHandQuestion(source, examId),
                new BaseObserver<HandUploadResultBean>() {
                    @Override
                    public void onSuccess(HandUploadResultBean result) {
                        // A null result, null list or empty list closes the activity with a toast
                        // instead of loading.
                        if (result != null && result.getHandData() != null && result.getHandData().size() > 0) {
                            handData = result.getHandData();
                            initData();
                        } else {
                            CommonUtils.showLongToast("数据为空");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String failMsg) {
                        CommonUtils.showShortToast(failMsg);
                        //接口相应超时，日志记录
                        if (!TextUtils.isEmpty(failMsg) && failMsg.equals("响应超时")) {
                            // Only a timeout with the exact message 响应超时 is logged, with the
                            // request URL and parameters rebuilt by hand.
                            String url = "https://service.example/Jx/index.php/Api/Xuekewang/get_hand_question";
                            String params = "source=" + (dataSource == 2 ? "cuoti" : "") + "&examId=" + examId;
                            recordTimeOut(url, params, "响应超时");
                        }
                        // The screen closes on any error because nothing can be shown without the
                        // list.
                        finish();
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    private void initView() {
        // The preparing overlay stays up until the handler has collected every question view.
        rrDialogPrepare.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvHalfRight.setOnClickListener(this);
        mTvWrong.setOnClickListener(this);
        tvSummit.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        mRvContent.setLayoutManager(layoutManager);
        tiHaoAdapter = new TiHaoAdapter(R.layout.item_tihao, tihaoList);
        tihaoAdapterOnItemClick();
        mRvContent.setAdapter(tiHaoAdapter);
    }

    private void initData() {
        // Native papers load each question's URL one after another; other papers render generated
        // HTML for all questions at once.
        if (isNativePaper) {
            addWebView(0);
        } else {
            addContentView();
        }
    }

    /**
     * Called from page JavaScript through the jsDe bridge; bridge calls arrive off the UI thread,
     * so the view work is posted with runOnUiThread.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) {
            return;
        }
        runOnUiThread(() -> {
            try {
                int minPosition;
                // Same global index as switchTiMu: page 3 with position 4 gives 12 * 2 + 4 = 28.
                if (page == 1) {
                    minPosition = position;
                } else {
                    minPosition = perPageSize * (page - 1) + this.position;
                }
                // Reloads the cached question view and puts it back into llTimu, then rebuilds the
                // explanation WebView from the current data.
                llTimu.removeAllViews();
                if (mTopicViewList.size() > 0) {
                    WebView tbWebView = mTopicViewList.get(minPosition);
                    tbWebView.reload();
                    llTimu.addView(tbWebView);
                }

                llAnalysis.removeAllViews();
                String explanation = data.getExplanation();
                if (!TextUtils.isEmpty(explanation)) {
                    WebView wv = new WebView(CorrectionCheckActivity.this);
                    wv.getSettings().setJavaScriptEnabled(true);
                    wv.addJavascriptInterface(this, "jsDe");
                    wv.loadDataWithBaseURL("", WebShowHelper.getContentHtml(explanation), "text/html", "utf-8", null);
                    llAnalysis.addView(wv);
                }
            } catch (Exception e) {

            }

        });

    }

    /**
     * 一次加载一个的情况
     *
     * @param pos
     */
    private void addWebView(int pos) {
        // Loads handData[pos] from its question URL and starts pos + 1 from onPageFinished, so one
        // question loads at a time and views join llContent in list order.
        if (handData != null && handData.size() > 0) {
            mTotalSize = handData.size();
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "jsDe");
            webView.setWebViewClient(new WebViewClient() {
                private boolean loaded;

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // onPageFinished can fire more than once for one view; the flag makes each
                    // view report and chain only once.
                    if (loaded) return;
                    loaded = true;
                    myHandler.sendEmptyMessage(1);
                    // The last index ends the chain, by which point one load message has been sent
                    // per question.
                    if (pos != handData.size() - 1) {
                        addWebView(pos + 1);
                    }
                }
            });

            webView.loadUrl(handData.get(pos).getQuestion_url());
            llContent.addView(webView);
        } else {
            // Reached only when handData is null or empty.
            finish();
            CommonUtils.showShortToast("数据为空");
        }
    }

    /**
     * Creates one WebView per question in a single pass, each reporting its first finished load to
     * myHandler.
     */
    private void addContentView() {
        if (handData != null && handData.size() > 0) {
            WebView webView;
            mTotalSize = handData.size();
            for (int i = 0; i < handData.size(); i++) {
                webView = new WebView(this);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "jsDe");

                final String mimeType = "text/html";
                final String encoding = "utf-8";
                webView.loadDataWithBaseURL("", getTopicHtml(handData.get(i)), mimeType, encoding, null);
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
                llContent.addView(webView);
                try {
                    // Sleeps 20 ms on the calling thread between views, so 50 questions add about
                    // one second of sleeping.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            finish();
            CommonUtils.showShortToast("数据为空");
        }
    }

    /**
     * 生成题目的 html
     *
     * @param data
     * @return
     */
    private String getTopicHtml(HandUploadResultBean.HandData data) {
        // Joins the non-empty options with <br>, e.g. A, B, C gives A<br>B<br>C; an empty last
        // option is skipped, but the option before it keeps its trailing <br>.
        StringBuilder optionStr = new StringBuilder();
        if (data.getOptions() != null && data.getOptions().size() > 0) {
            for (int i = 0; i < data.getOptions().size(); i++) {
                String option = data.getOptions().get(i);
                if (!TextUtils.isEmpty(option)) {
                    if (i != data.getOptions().size() - 1) {
                        optionStr.append(option);
                        optionStr.append("<br>");
                    } else {
                        optionStr.append(option);
                    }
                }
            }
        }
        // Native papers prefix the stem with its code and a dot, such as 3.stem, and put options
        // on a new line; others build the numbered stem with getOrderHtml and append the options
        // directly.
        if (isNativePaper) {
            StringBuilder questionBuilder = new StringBuilder();
            questionBuilder.append(data.getCode());
            questionBuilder.append(".");
            questionBuilder.append(data.getStem());
            String question = questionBuilder.toString();
            if (TextUtils.isEmpty(optionStr.toString())) {
                return WebShowHelper.getHWcontent(question);
            }
            return WebShowHelper.getHWcontent(String.format("%s<br>%s", question, optionStr));
        }
        String question = WebShowHelper.getOrderHtml(data.getCode(), data.getStem());
        if (TextUtils.isEmpty(optionStr.toString())) {
            return WebShowHelper.getContentHtml(question);
        }
        return WebShowHelper.getContentHtml(String.format("%s%s", question, optionStr));
    }

    /**
     * 切换题目
     *
     * @param position
     */
    private void switchTiMu(int position) {
        // Blocks further clicks until the explanation area is ready.
        isSwitching = true;
        this.position = position;
        if (tiHaoAdapter.getData().size() == 0){
            return;
        }
        // position indexes the adapter's current page slice.
        data = tiHaoAdapter.getItem(position);
        if (data == null) return;
        // Clears the check mark on every question in handData, not just this page, so one cell is
        // highlighted after the next line.
        for (int i = 0; i < handData.size(); i++) { // 置空
            handData.get(i).setCheck(0);
        }
        tiHaoAdapter.getData().get(position).setCheck(1); // 选中
        tiHaoAdapter.notifyDataSetChanged();
        // Shows the global number over the total; page 2 with position 3 gives 批改校对16/30道 for 30
        // questions.
        tvIndex.setText(String.format("批改校对%s/%s道", page == 1 ? position + 1 : perPageSize * (page - 1) + position + 1, handData.size()));

        int minPosition;
        if (page == 1) {
            minPosition = position;
        } else {
            minPosition = perPageSize * (page - 1) + position;
        }
        // 加载题干
        imgZuoDa.setImageResource(R.mipmap.ic_tran);
        imgZhuguanZuoDa.setImageResource(R.mipmap.ic_tran);
        llTimu.removeAllViews();
        if (mTopicViewList.size() > 0) {
            // The cached view can be attached because it was detached from llContent earlier and
            // from llTimu by removeAllViews above.
            WebView tbWebView = mTopicViewList.get(minPosition);
            if (isNativePaper) {
                // Native question views stay hidden for timeDelayQue (500 ms) after being
                // attached.
                llTimu.setVisibility(View.INVISIBLE);
                tvSummit.postDelayed(() -> llTimu.setVisibility(View.VISIBLE), timeDelayQue);
            }
            llTimu.addView(tbWebView);

            boolean isLongQuestion = "1".equals(data.getIs_long_question());// 主观题长图

            // getHeight is the question view's last laid-out height; above 1250 px, or for a long
            // new-type subjective question, the answer image goes into llZuoDa without the slice
            // cropping.
            int height = tbWebView.getHeight();
            if (height > 1250) {
                llZuoDa.setVisibility(View.VISIBLE);
                imgZuoDa.setVisibility(View.GONE);
                ImgLoader.downLoadImage(this, data.getImg(), imgZhuguanZuoDa);
            } else if (isLongQuestion && data.getNewType()) {
                llZuoDa.setVisibility(View.VISIBLE);
                imgZuoDa.setVisibility(View.GONE);
                ImgLoader.downLoadImage(this, data.getImg(), imgZhuguanZuoDa);
            } else {
                llZuoDa.setVisibility(View.GONE);
                imgZuoDa.setVisibility(View.VISIBLE);
                // Shorter questions show the answer image in imgZuoDa, cropped to the question's
                // height when it is taller.
                ImgLoader.downLoadImage(this, data.getImg(), imgZuoDa, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        zuodaBitmap = resource;
                        // A view not yet laid out reports 0; the bitmap is kept but this callback
                        // then sets nothing.
                        if (tbWebView.getWidth() == 0 || tbWebView.getHeight() == 0) {
                            return;
                        }
                        // Example: a 2000 px image beside a 900 px question goes through
                        // setZuodaPic, while a 700 px image is shown as is.
                        if (resource.getHeight() > tbWebView.getHeight()) {
                            setZuodaPic(resource, tbWebView.getHeight());
                        } else {
                            imgZuoDa.setImageBitmap(resource);
                        }
                    }
                });
            }
        }

        // 获取到的是html格式的标准数据
        llAnswer.removeAllViews();
        String answer = data.getAnswer();
        // "&nbsp&nbsp" is treated the same as an empty answer.
        if (!TextUtils.isEmpty(answer) && !"&nbsp&nbsp".equals(answer)) {
            WebView webView = new WebView(CorrectionCheckActivity.this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "jsDe");
            // Native papers wrap with getHWcontent and others with getContentHtml, matching
            // getTopicHtml.
            String witeAnswer = isNativePaper ? WebShowHelper.getHWcontent(answer) : WebShowHelper.getContentHtml(answer);
            if (isNativePaper) {
                // For native papers a 数据加载中 placeholder sits in llAnswerOut while the answer stays
                // invisible for timeDelay (1000 ms).
                TextView textView = new TextView(this);
                textView.setText("数据加载中");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                llAnswerOut.addView(textView);
                llAnswer.setVisibility(View.INVISIBLE);
                tvSummit.postDelayed(() -> {
                    llAnswerOut.removeAllViews();
                    llAnswer.setVisibility(View.VISIBLE);
                }, timeDelay);
            }
            webView.loadDataWithBaseURL("", witeAnswer, "text/html", "utf-8", null);
            llAnswer.addView(webView);
        } else {
            // A missing answer shows 暂无数据 text instead of a WebView.
            TextView textView = new TextView(this);
            textView.setText("暂无数据");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            llAnswer.addView(textView);
        }
        // The explanation follows the answer's handling and is where isSwitching is released:
        // after timeDelay for native papers, at once otherwise or when there is no explanation.
        llAnalysis.removeAllViews();
        String explanation = data.getExplanation();
        if (!TextUtils.isEmpty(explanation) && !"&nbsp&nbsp".equals(explanation)) {
            WebView wv = new WebView(CorrectionCheckActivity.this);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.addJavascriptInterface(this, "jsDe");
            String witeExplain = isNativePaper ? WebShowHelper.getHWcontent(explanation) : WebShowHelper.getContentHtml(explanation);
            if (isNativePaper) {
                TextView textView = new TextView(this);
                textView.setText("数据加载中");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                llAnalysisOut.addView(textView);
                llAnalysis.setVisibility(View.INVISIBLE);
                tvSummit.postDelayed(() -> {
                    llAnalysisOut.removeAllViews();
                    llAnalysis.setVisibility(View.VISIBLE);
                    isSwitching = false;
                }, timeDelay);
            }else{
                isSwitching = false;
            }
            wv.loadDataWithBaseURL("", witeExplain, "text/html", "utf-8", null);
            llAnalysis.addView(wv);
        } else {
            TextView textView = new TextView(this);
            textView.setText("暂无数据");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            llAnalysis.addView(textView);
            isSwitching = false;
        }
        // Scrolls the content back to the top 100 ms after the switch.
        neste.postDelayed(() -> neste.fullScroll(View.FOCUS_UP), 100);
        // Disables the button matching the stored score so the same grade is not sent twice.
        updateCorrectState(data.getPiGaiScore());// 更新批改按钮状态
    }

    private void setZuodaPic(Bitmap bitmap, int webheight) {
        // Splits the answer image into horizontal slices with OpenCV and scans each on the thread
        // pool against webheight; each result goes into mBlackHeightList and is signalled with
        // CALCULATE_BLACK_TYPE.
        List<Mat> matListHoz = OpenCvUtils.getMatListHori(bitmap);
        // Resets the shared counter and results before any worker starts, so the handler counts
        // only this image's slices.
        loadTotal = 0;
        mBlackHeightList.clear();
        matNum = matListHoz.size();
        if (matListHoz != null && matListHoz.size() > 0) {
            for (int i = 0; i < matListHoz.size(); i++) {
                Mat mat = matListHoz.get(i);
                // Workers can finish in any order; only the maximum height is used, so list order
                // does not matter.
                ThreadPoolFactory.getInstance().execute(() -> {
                    int indexBlack = OpenCvUtils.getBlackPicIndexCal(mat, webheight);
                    mBlackHeightList.add(indexBlack);
                    myHandler.sendEmptyMessage(CALCULATE_BLACK_TYPE);
                });
            }
        }
    }

    /**
     * 分页处理
     *
     * @param page
     */
    private void dataPage(int page) {
        // Slices handData to the given 1-based page, updates the arrows, replaces the grid
        // contents and selects the page's first question.
        tiHaoAdapter.updatePage(page, perPageSize);
        ListPageUtil listPage = new ListPageUtil<>(handData, page, perPageSize);
        List<HandUploadResultBean.HandData> items = listPage.getPagedList();
        pages = listPage.getTotalPage();
        preNextEnable(imgLeft, imgRight, page, pages);
        tiHaoAdapter.setList(items);
        switchTiMu(0);
    }

    /**
     * Both arrows are off for zero or one page; the first page enables only next, the last only
     * previous, and middle pages both, e.g. page 2 of 3.
     */
    public void preNextEnable(ImageView tvPre, ImageView tvNext, int page, int pages) {
        if (pages == 0 || pages == 1) {
            tvPre.setEnabled(false);
            tvNext.setEnabled(false);
        } else {
            if (page == 1 && pages > 1) {
                tvPre.setEnabled(false);
                tvNext.setEnabled(true);
            } else if (page == pages && pages > 1) {
                tvPre.setEnabled(true);
                tvNext.setEnabled(false);
            } else {
                tvPre.setEnabled(true);
                tvNext.setEnabled(true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Blanks the attached question view before teardown.
        if (llTimu != null && llTimu.getChildCount() > 0) {
            WebView webView = (WebView) llTimu.getChildAt(0);
            webView.loadUrl("about:blank");
        }
        // Drops pending load and slice messages so none reach views after destruction.
        if (null != myHandler)
            myHandler.removeCallbacksAndMessages(null);
        // The WebViews hold this activity through their jsDe bridge, so they are detached and
        // destroyed.
        Set<WebView> webViews = new HashSet<>(mTopicViewList);
        // The set holds each view once even when it is in both mTopicViewList and llTimu; views
        // are removed from their parents before destroyWebView.
        for (ViewGroup group : new ViewGroup[]{llContent, llTimu, llAnswer, llAnalysis}) {
            for (int j = 0; j < group.getChildCount(); j++) {
                if (group.getChildAt(j) instanceof WebView) {
                    webViews.add((WebView) group.getChildAt(j));
                }
            }
            group.removeAllViews();
        }
        for (WebView webView : webViews) {
            WebShowHelper.destroyWebView(webView);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while an upload is pending or a question is switching, and a false
        // lastClick() drops the click too.
        if (isNetRequesting || isSwitching) return;
        if (!lastClick()) return;
        switch (v.getId()) {
            case R.id.img_left:
                if (page > 1) {
                    // Pre-decrement so dataPage receives the new page number; the next branch
                    // pre-increments for the same reason.
                    dataPage(--page);
                }
                break;
            case R.id.img_right:
                if (page < pages) {
                    dataPage(++page);
                }
                break;
            case R.id.tvSummit:
                // Submit only confirms the exam status; the per-question grades were uploaded one
                // by one.
                checkExamStatus();
                break;
            case R.id.tvRight:
                uploadManualCorrect(RIGHT);
                break;
            case R.id.tvWrong:
                uploadManualCorrect(WRONG);
                break;
            case R.id.tvHalfRight:
                uploadManualCorrect(HALFRIGHT);
                break;
            default:
                break;
        }

    }

    private void tihaoAdapterOnItemClick() {
        tiHaoAdapter.addChildClickViewIds(R.id.tv_tihao);
        // Taps on a number cell switch to that position within the current page, under the same
        // guards as onClick.
        tiHaoAdapter.setOnItemChildClickListener(((adapter, view, p) -> {
            if (!isNetRequesting && !isSwitching) {
                if (!lastClick()) {
                    return;
                }
                switchTiMu(p);
            }
        }));
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_correct_check;
    }

    /**
     * 批改 1 对 0.5 半对 0 错
     *
     * @param result
     */
    private synchronized void uploadManualCorrect(String result) {
        // Needs a selected question; the flag set here is cleared in both callbacks.
        if (data == null) return;
        isNetRequesting = true;
        String source = dataSource == 2 ? "cuoti" : "";
        addDisposable(ServiceFactory.getApiService().uploadManualCorrect(data.getId(), result, source, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<BaseBean>(true) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        isNetRequesting = false;
                        // Stores the grade locally so updateCorrectState reflects it when the
                        // question is shown again.
                        data.setPiGai(true);
                        data.setPiGaiScore(result);
                        // Advances within the page, then to the next page's first question; after
                        // the last question of the last page it stays and reveals the submit
                        // button.
                        if (position + 1 < tiHaoAdapter.getItemCount()) { // 本页还有下一题
                            switchTiMu(position + 1);
                        } else { // 本页最后一题,跳转下一页
                            if (page < pages) {
                                page++;
                                position = 0;
                                dataPage(page);
                                switchTiMu(position);
                            } else { // 最后一页的最后一题,显示提交
                                updateCorrectState(result);
                                tvSummit.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String failMsg) {
                        isNetRequesting = false;
                        if (!TextUtils.isEmpty(failMsg)) {
                            if (!TextUtils.isEmpty(failMsg)) {
                                CommonUtils.showShortToast(failMsg);
                            }
                            // 接口相应超时，日志记录
                            if (failMsg.equals("响应超时")) {
                                // Logs the timeout with the request URL and parameters rebuilt
                                // from the current question and grade.
                                String url = "https://service.example/Jx/index.php/Api/Xuekewang/hand_question_result";
                                String params = "que_id=" + data.getId() + "&result=" + result + "&source=" + (dataSource == 2 ? "cuoti" : "") + "&db_id=" +
                                        UserUtil.INSTANCE.getServerId();
                                recordTimeOut(url, params, "响应超时");
                            }
                        }

                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    /**
     * 获取考试批改状态
     */
    private void checkExamStatus() {
        String source = dataSource == 2 ? "cuoti" : "";
        addDisposable(ServiceFactory.getApiService().checkExamStatus(examId, source),
                new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Tells the exam list to refresh, with the event chosen by paper type,
                        // then opens the result screen with the same extras and closes this one.
                        RxBus.getInstance().post(new RxbusEvent<>(isNativePaper ? RxbusEvent.REFRESH_EXAM_LIST_NATIVE : RxbusEvent.REFRESH_EXAM_LIST));
                        Bundle bundle = new Bundle();
                        bundle.putString("examId", examId);
                        bundle.putInt("data_source", dataSource);
                        bundle.putBoolean("isNativePaper", isNativePaper);
                        forwardAndFinish(CorrectionResultTipActivity.class, bundle);
                    }

                    @Override
                    public void onError(int code, String failMsg) {
                        if (!TextUtils.isEmpty(failMsg)) {
                            // Errors are shown in a tip dialog whose confirm does nothing, so the
                            // user stays on this screen.
                            new DialogCustomTip(CorrectionCheckActivity.this, failMsg) {
                                @Override
                                public void confirm() {
                                }
                            }.show();
                            // 接口相应超时，日志记录
                            if (failMsg.equals("响应超时")) {
                                String url = "https://service.example/Jx/index.php/Api/Xuekewang/set_exam_status";
                                String params = "exam_id=" + examId;
                                recordTimeOut(url, params, "响应超时");
                            }
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    private void updateCorrectState(String result) {
        // No score yet enables all three buttons; a value other than the three constants leaves
        // the buttons as they were.
        if (TextUtils.isEmpty(result)) {
            mTvRight.setEnabled(true);
            mTvWrong.setEnabled(true);
            mTvHalfRight.setEnabled(true);
            return;
        }
        switch (result) {
            case RIGHT:
                mTvRight.setEnabled(false);
                mTvWrong.setEnabled(true);
                mTvHalfRight.setEnabled(true);
                break;
            case WRONG:
                mTvRight.setEnabled(true);
                mTvWrong.setEnabled(false);
                mTvHalfRight.setEnabled(true);
                break;
            case HALFRIGHT:
                mTvRight.setEnabled(true);
                mTvWrong.setEnabled(true);
                mTvHalfRight.setEnabled(false);
                break;
        }
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * Grid adapter showing each question's code in a cell; the item with check 1 is drawn bold
     * white on the selected shape, others on the plain shape.
     */
    public static class TiHaoAdapter extends BaseRVAdapter<HandUploadResultBean.HandData, BaseViewHolder> {
        public int viewType;
        public boolean multipleChoice;
        private ViewGroup parent;
        private int page;
        private int perPageSize;

        public TiHaoAdapter(int layoutResId, @Nullable List<HandUploadResultBean.HandData> data) {
            super(true, layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, HandUploadResultBean.HandData data) {
            TextView textView = (TextView) baseViewHolder.findView(R.id.tv_tihao);
            textView.setText(data.getCode());
            TextPaint tp = textView.getPaint();
            if (data.getCheck()==1) {
                tp.setFakeBoldText(true);
                textView.setBackgroundResource(R.drawable.shape_correct_xuhao_selected);
                textView.setTextColor(CommonUtils.getResource().getColor(R.color.white));
            } else {
                tp.setFakeBoldText(false);
                textView.setBackgroundResource(R.drawable.shape_correct_xuhao);
                textView.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
            }
        }

        /**
         * Called by dataPage before each new page slice is set.
         */
        public void updatePage(int page, int perPageSize) {
            this.page = page;
            this.perPageSize = perPageSize;
        }
    }
}
