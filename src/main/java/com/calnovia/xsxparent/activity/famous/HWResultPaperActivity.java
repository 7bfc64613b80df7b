/*
 * Shows a homework's graded questions in two tabs, objective and subjective, each fetched from the
 * service on demand and rendered as one WebView per question. initData fetches the current type's
 * list, then addWebQueView loads the questions one after another: each finished page requests the
 * next question and posts a delayed count to MyHandler. When the count reaches the list size,
 * getPages cuts the laid-out views into pages by summed height, and setListData shows one page at
 * a time. The field type selects which list, page list and page count each of these steps uses.
 */
package com.calnovia.xsxparent.activity.famous;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.HWResultData;
import com.calnovia.xsxparent.bean.LabelBean;
import com.calnovia.xsxparent.bean.LineHW;
import com.calnovia.xsxparent.bean.LineHWResult;
import com.calnovia.xsxparent.bean.WaterMark;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppConstants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.utils.WebShowHelper;
import com.calnovia.xsxparent.widget.HWItemTopicResultView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 作业批改结果：客观题/主观题的题目逐个加载到 WebView，全部加载完后按累计高度分页展示。
 */
public class HWResultPaperActivity extends BaseTitleActivity {
    private static final String TAG = "CorrectionResultPaperActivity";
    private final static String TYPE_OBJECT = "1";//客观题
    private final static String TYPE_SUBJECTIVE = "2";//主观题

    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_rightWrong_num)
    TextView tvRightWrongNum;
    @BindView(R.id.tv_count)
    TextView tvLoadCount;
    @BindView(R.id.tvWaterMark)
    TextView tvWaterMark;
    @BindView(R.id.rvTop)
    RecyclerView rvTop;
    @BindView(R.id.ffZuoda)
    RelativeLayout ffZuoda;
    @BindView(R.id.rr_dialog_prepare)
    RelativeLayout rrDialogPrepare;
    @BindView(R.id.ivShowBottom)
    ImageView ivShowBottom;
    @BindView(R.id.nesteBottom)
    NestedScrollView nesteBottom;
    @BindView(R.id.nesteTopic)
    NestedScrollView nesteTopic;

    /**
     * Page counts of the objective and subjective page lists; both are refreshed from the two list
     * sizes whenever getPages runs.
     */
    private int pages;
    private int pagesBySubjective;
    /**
     * Objective questions cut into pages: each inner list holds the question views shown together
     * on one page, in list order.
     */
    List<List<HWItemTopicResultView>> mCutViewList = new ArrayList<>();
    /**
     * Same page structure for subjective questions; it stays empty until the subjective tab is
     * first loaded, and the tab click uses that to decide whether to fetch.
     */
    List<List<HWItemTopicResultView>> mSubjectCutViewList = new ArrayList<>();
    /**
     * Height budget per page in pixels, compared against the summed getHeight() of question views
     * in getCutData.
     */
    private static int mContentHeight = 1250;
    /**
     * Set when getCutData ends the current page at index i, so the loop breaks and the next page
     * starts there.
     */
    private boolean isJumpOut;
    private List<LabelBean> topTypeList = new ArrayList<>();
    /**
     * 1-based index of the page on display; setListData reads page list page - 1.
     */
    private int page = 1;
    /**
     * Running height of the page being built; reset at the start of each getCutData call.
     */
    private int totalHeigh = 0;
    /**
     * Start index of the next page, written by getCutData; inside that method the parameter of the
     * same name shadows it.
     */
    private int jumpIndext = 0;
    /**
     * Number of question pages finished so far in the current load chain; compared with mTotalSize
     * to trigger paging.
     */
    private int loadTotal = 0;
    private HWResultData data_correct_result;
    private int dataSource;
    private String workId;
    /**
     * Size of the list being loaded, recomputed on every addWebQueView call.
     */
    private int mTotalSize = 0;

    private List<LineHW> objectBeanList = new ArrayList<>();
    private List<LineHW> subjectiveBeanList = new ArrayList<>();
    /**
     * Selects the current tab's data everywhere and is also sent as the type argument of the
     * fetch.
     */
    private String type = TYPE_OBJECT;
    /**
     * First view of the page on display; its long-question flag decides the layout and its answer
     * image fills the bottom area.
     */
    private HWItemTopicResultView currentItemTopicResultView0;


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_homework_result_paper;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Registers the page buttons and builds the two tab labels, with the objective tab preselected
     * to match the initial type.
     */
    public void initView() {
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        LabelBean labelBean = new LabelBean();
        labelBean.setLabel("客观题");
        labelBean.setSelected(true);
        topTypeList.add(labelBean);

        LabelBean labelBean1 = new LabelBean();
        labelBean1.setLabel("主观题");
        topTypeList.add(labelBean1);

        // Two columns, so both tabs sit side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvTop.setLayoutManager(gridLayoutManager);
        rvTop.setAdapter(topTypeAdapter);
        topTyperOnItemClick();
    }

    private void topTyperOnItemClick() {
        topTypeAdapter.addChildClickViewIds(R.id.tv_subjects);
        topTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // While a tab's questions still load one by one, the tabs wait: the load chain and
            // its count follow the current type.
            if (!lastClick() || rrDialogPrepare.getVisibility() == View.VISIBLE) {
                return;
            }
            LabelBean item = (LabelBean) adapter.getItem(position);
            if (item != null) {
                if (view.getId() == R.id.tv_subjects) {
                    // The bottom answer area is hidden on every switch; setListData shows it again
                    // if the new page's first question is a long one.
                    ffZuoda.setVisibility(View.GONE);
                    nesteBottom.setVisibility(View.GONE);

                    // Only one tab stays selected: the first selected one is cleared, then the
                    // tapped one is toggled. Tapping the tab that is already selected clears it
                    // and toggles it back on, so it stays selected.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        LabelBean item1 = (LabelBean) adapter.getItem(i);
                        if (item1.isSelected()) {
                            item1.setSelected(false);
                            break;
                        }
                    }
                    item.setSelected(!item.isSelected());
                    topTypeAdapter.notifyDataSetChanged();

                    // The objective list is fetched at startup, so switching back only redraws
                    // page 1 from its existing pages.
                    if (position == 0) {//客观题
                        type = TYPE_OBJECT;
                        page = 1;
                        setListData();
                    } else {//主观题
                        type = TYPE_SUBJECTIVE;
                        if (mSubjectCutViewList.size() > 0) {
                            page = 1;
                            setListData();
                        } else {
                            // First visit of the subjective tab: hide the topic area, restart the
                            // loaded counter and fetch; paging follows once every subjective
                            // question has loaded.
                            nesteTopic.setVisibility(View.INVISIBLE);
                            loadTotal = 0;
                            page = 1;//主动切换
                            initData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders the tab labels; the selected style comes from setLableBgTop.
     */
    public final BaseRVAdapter topTypeAdapter = new BaseRVAdapter<LabelBean, BaseViewHolder>(R.layout.item_exam_top, topTypeList) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, LabelBean item) {
            TextView tvSubject = helper.getView(R.id.tv_subjects);
            View viewBar = helper.getView(R.id.view_bar);
            tvSubject.setText(item.getLabel());
            setLableBgTop(tvSubject, viewBar, item);
        }
    };

    /**
     * 设置标签背景
     */
    private void setLableBgTop(TextView textView, View view, LabelBean item) {
        // Selected tab: setTextViewStyle with 26 and 1 and the bar visible; otherwise 24 and 0
        // with the bar INVISIBLE, so it still keeps its space.
        if (item.isSelected()) {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 26, 1);
            view.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 24, 0);
            view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Counts finished question pages on the main thread. Each message schedules one count after
     * 1500 ms; once the count equals mTotalSize, the whole list of the current type is cut into
     * pages. getCutData reads getHeight(), which is only meaningful after layout, so the delay
     * gives the last loaded views time to lay out first.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HWResultPaperActivity> mActivity;

        MyHandler(HWResultPaperActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            llContent.postDelayed(() -> {
                loadTotal++;
                tvLoadCount.setVisibility(View.VISIBLE);
                // Example: after the third finished question of 12 this reads 已加载3题/共12题.
                tvLoadCount.setText(String.format("已加载%s题/共%s题", loadTotal, mTotalSize));
                Logger.d(TAG + "====handleMessage=====" + loadTotal);
                // Equality fires the paging exactly once per chain; loadTotal has to be back at 0
                // before a new chain starts, as the subjective tab switch does, or the count never
                // matches.
                if (loadTotal == mTotalSize) {
                    Logger.d(TAG + "====handleMessage=loadAll====");
                    if (TYPE_OBJECT.equals(type)) {
                        getPages(llContent, objectBeanList);
                    } else {
                        getPages(llContent, subjectiveBeanList);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Starts a load for the current type: shows the preparing overlay, puts dashes in the score
     * line, reads workId from the launching intent and fetches the graded question list.
     */
    private void initData() {
        rrDialogPrepare.setVisibility(View.VISIBLE);
        tvRightWrongNum.setText(String.format("答对 %s 题 答错 %s 题 等批改 %s 题", "-", "-", "-"));

        Intent intent = getIntent();
        dataSource = intent.getIntExtra("data_source", 0);
        workId = intent.getStringExtra("workId");

        // Results are appended to the type's list, not replacing it; the tab click only fetches
        // the subjective type while its page list is still empty.
        addDisposable(ServiceFactory.getApiService().getWorkCorrectResult(workId, UserUtil.INSTANCE.getUserUnum(), type), new BaseObserver<LineHWResult>() {
            @Override
            public void onSuccess(LineHWResult data) {
                if (data != null && data.getCode() == 200) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        List<LineHW> list = data.getData();
                        data_correct_result = data.getData_correct_result();
                        setTopData();

                        if (list != null && list.size() > 0) {
                            if (TYPE_OBJECT.equals(type)) {//客观题
                                objectBeanList.addAll(list);
                                if (objectBeanList != null && objectBeanList.size() > 0) {
                                    // Clears the content before the chain starts, because
                                    // getCutData later maps list index i to child i of llContent.
                                    llContent.removeAllViews();
                                    addWebQueView(0);
                                }
                            } else {//主观题
                                subjectiveBeanList.addAll(list);
                                if (subjectiveBeanList != null && subjectiveBeanList.size() > 0) {
                                    llContent.removeAllViews();
                                    addWebQueView(0);
                                }
                            }
                        }
                    } else {
                        if (TYPE_OBJECT.equals(type)) {
                            tvRightWrongNum.setText("无客观题");
                        } else {
                            tvRightWrongNum.setText("无主观题");
                        }
                        // With no questions the pager shows 0/0 and the overlays close; no chain
                        // is started, so MyHandler never pages.
                        setPage0();
                        rrDialogPrepare.setVisibility(View.GONE);
                        tvLoadCount.setVisibility(View.GONE);
                    }
                } else {//无数据
                    if (TYPE_OBJECT.equals(type)) {
                        tvRightWrongNum.setText("无客观题");
                    } else {
                        tvRightWrongNum.setText("无主观题");
                    }
                    setPage0();
                    rrDialogPrepare.setVisibility(View.GONE);
                    tvLoadCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTokenExpired() {
                // Retries the same fetch, for the same type, after the token refresh.
                initData();
            }

            @Override
            public void onError(int code, @Nullable String err) {
                // On failure the pager is zeroed and the overlay closed; the lists keep what they
                // held.
                setPage0();
                CommonUtils.showShortToast(err);
                DialogLoading.cancelDialog();
                rrDialogPrepare.setVisibility(View.GONE);
                tvLoadCount.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the score line from the counts of the current type only, e.g. obj_right 8, obj_error
     * 2, obj_un_correct 0 gives 答对 8 题 答错 2 题 等批改 0 题.
     */
    private void setTopData() {
        if (data_correct_result != null) {
            int obj_error = data_correct_result.getObj_error();
            int obj_un_correct = data_correct_result.getObj_un_correct();
            int obj_right = data_correct_result.getObj_right();
            int subjective_un_correct = data_correct_result.getSubjective_un_correct();
            int subjective_error = data_correct_result.getSubjective_error();
            int subjective_right = data_correct_result.getSubjective_right();

            if (TYPE_OBJECT.equals(type)) {
                tvRightWrongNum.setText(String.format("答对 %s 题 答错 %s 题 等批改 %s 题", "" + obj_right, "" + obj_error, "" + obj_un_correct));
            } else {
                tvRightWrongNum.setText(String.format("答对 %s 题 答错 %s 题 等批改 %s 题", "" + subjective_right, "" + subjective_error, "" + subjective_un_correct));
            }
        }
    }


    /**
     * Called by page script through the jsDe bridge added in addWebQueView; such calls arrive off
     * the main thread, hence runOnUiThread. It reloads each WebView of the current page and
     * re-adds the views, returning at the first view without a WebView.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) {
            return;
        }
        runOnUiThread(() -> {
            llContent.removeAllViews();
            // Picks the page list of the current type with the 1-based page.
            List<List<HWItemTopicResultView>> cutViewList = TYPE_SUBJECTIVE.equals(type) ? mSubjectCutViewList : mCutViewList;
            List<HWItemTopicResultView> list = cutViewList.get(page - 1);
            for (int i = 0; i < list.size(); i++) {
                HWItemTopicResultView rootView = list.get(i);
                WebView webView = rootView.getWebView();
                if (webView == null) {
                    return;
                }
                webView.reload();
                llContent.addView(rootView);
            }

            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }


    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void addWebQueView(int page) {
        mTotalSize = (TYPE_OBJECT.equals(type) ? objectBeanList : subjectiveBeanList).size();
        LineHW lineHW = (TYPE_OBJECT.equals(type) ? objectBeanList : subjectiveBeanList).get(page);

        HWItemTopicResultView teamContentView = new HWItemTopicResultView(getMContext());
        WebView webView = teamContentView.getWebView();
        // Without a WebView nothing is added and no next question is requested, so the load chain
        // ends here.
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Registers the activity under the name jsDe so page script can call onFresh.
        webView.addJavascriptInterface(HWResultPaperActivity.this, "jsDe");

        teamContentView.setIvStatus(lineHW.getCorrect_status(), lineHW.getResult());
        teamContentView.setNewType(lineHW.getNewType());
        // Questions whose is_long_question is "1" are shown with the separate bottom answer area.
        teamContentView.setNewWriteArea("1".equals(lineHW.getIs_long_question()));
        teamContentView.setWaterMark(lineHW.getWatermark());
        webView.loadUrl(lineHW.getContent_url());


        webView.setWebViewClient(new WebViewClient() {
            // onPageFinished can fire more than once for one view, for example after a redirect or
            // a later reload; the flag makes each view count once and start the next question
            // once.
            private boolean loaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loaded) return;
                loaded = true;
                myHandler.sendEmptyMessage(1);
                // The last index ends the chain; MyHandler's count reaching mTotalSize then
                // triggers paging.
                if (page != mTotalSize - 1) {
                    addWebQueView(page + 1);
                }
            }
        });

        // Added before its page finishes loading, so the children keep the same order as the list.
        llContent.addView(teamContentView);
    }

    /**
     * Created while the activity is constructed on the main thread, so its delayed work runs there
     * too.
     */
    private Handler myHandler = new MyHandler(this);

    /**
     * Cuts the loaded views into pages, refreshes both page counts, shows the current page and
     * closes the loading overlay and counter.
     */
    private void getPages(final LinearLayout llText, List<LineHW> listHW) {
        getCutData(llText, listHW, 0);
        Logger.e("=======");
        pages = mCutViewList.size();
        pagesBySubjective = mSubjectCutViewList.size();
        setListData();
        DialogLoading.cancelDialog();
        rrDialogPrepare.setVisibility(View.GONE);
        tvLoadCount.setVisibility(View.GONE);
    }


    /**
     * 从 jumpIndext 开始按累计高度把题目视图放入新的一页，
     * 超过 mContentHeight 或遇到新版式题目时结束本页，再递归处理剩余题目。
     */
    private void getCutData(final LinearLayout llText, List<LineHW> listHW, int jumpIndext) {
        // Worked example with heights 500, 600, 400 and no new-type question: 500 and 1100 stay
        // under 1250 and go on page one; at index 2 the sum is 1500, so page one ends without it
        // and jumpIndext becomes 2; the recursive call puts 400 on page two, reaches the last
        // index, sets jumpIndext to 3 and stops because that equals the size.
        totalHeigh = 0;
        List<HWItemTopicResultView> indexListView2 = new ArrayList<>();
        if (TYPE_SUBJECTIVE.equals(type)) {
            mSubjectCutViewList.add(indexListView2);
        } else {
            mCutViewList.add(indexListView2);
        }
        isJumpOut = false;
        for (int i = jumpIndext; i < listHW.size(); i++) {
            // Relies on llContent holding the loaded question views in list order, child i for
            // question i; a missing child ends cutting with no further pages.
            HWItemTopicResultView childAtRootView = (HWItemTopicResultView) llText.getChildAt(i);
            if (childAtRootView == null) {
                return;
            }
            int measuredHeight = childAtRootView.getHeight();
            totalHeigh += measuredHeight;
            LineHW lineHW = listHW.get(i);
            //新增变了布局。需要重新设置页面高度
            boolean newType = lineHW.getNewType();
            // Each view gets its first-page flag, answer image path and data while it is being
            // placed.
            childAtRootView.setIsPageOneShow(newType);
            childAtRootView.setPath(lineHW.getZuoda_img());
            childAtRootView.setData(lineHW);

            // A new-type question never joins a page that already holds others; it ends that page
            // and opens the next one.
            if (totalHeigh < mContentHeight && !newType) {
                indexListView2.add(childAtRootView);
                // Moving i past the end on the last question marks the list as finished for the
                // check below.
                if (i == listHW.size() - 1) {
                    i++;
                }
            } else {
                // A page never stays empty: a question over the 1250 budget, or of the new type,
                // is placed alone and i skips past it. E.g. a single 1400-pixel question gets its
                // own page and the next page starts after it.
                if (indexListView2.size() == 0) {
                    indexListView2.add(childAtRootView);
                    i++;
                    Logger.e("==getCutData=measuredHeight2====" + measuredHeight + "code==" + lineHW.getCode());
                }
                isJumpOut = true;
            }

            if (isJumpOut || i == listHW.size()) {
                // Writes the field, not the parameter, so the check after the loop sees where the
                // next page begins.
                this.jumpIndext = i;
                break;
            }
        }

        // One recursive call per further page, until the start index reaches the list size.
        if (this.jumpIndext != 0 && this.jumpIndext != listHW.size()) {
            getCutData(llText, listHW, this.jumpIndext);
        }
    }


    /**
     * Empty state: the counter reads 0/0 and preNextEnable gets page 1 of 0 pages.
     */
    private void setPage0() {
        mTvPages.setText(String.format("%s/%s", 0, 0));
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, 1, 0);
    }


    /**
     * Redraws the current page for the current type: score line, pager text and button states, the
     * page's question views, then answer images and watermarks. It returns early on an empty list,
     * and the long-question layout is decided by the page's first view only.
     */
    private void setListData() {
        if (isFinishing()) return;
        if (TYPE_OBJECT.equals(type)) {
            if (objectBeanList.size() == 0) {//无客观题
                llContent.removeAllViews();
                tvRightWrongNum.setText("无客观题");
                setPage0();
                return;
            }
        } else {
            if (subjectiveBeanList.size() == 0) {//无主观题
                llContent.removeAllViews();
                tvRightWrongNum.setText("无主观题");
                setPage0();
                return;
            }
        }

        setTopData();
        nesteTopic.setVisibility(View.VISIBLE);
        tvWaterMark.setVisibility(View.GONE);
        // Button states come from page and the current type's page count, e.g. page 1 of 3.
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages);
        int total = TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages;
        // With no pages the counter reads 0.
        if (total < 1) {
            page = 0;
        }
        mTvPages.setText(String.format("%s/%s", page, TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages));
        // Views are detached here and re-added below, since a view can have only one parent.
        llContent.removeAllViews();
        ivShowBottom.setImageBitmap(null);
        List<List<HWItemTopicResultView>> cutViewList = TYPE_SUBJECTIVE.equals(type) ? mSubjectCutViewList : mCutViewList;

        List<HWItemTopicResultView> list = cutViewList.get(page - 1);
        if (list == null) {
            return;
        }

        // A page's layout follows its first question; getCutData starts a new page at each
        // new-type question, so such a question always leads its page.
        currentItemTopicResultView0 = list.get(0);
        boolean newType0 = currentItemTopicResultView0.isNewType();

        // Stops adding at the first missing view or WebView, leaving the later ones off the page.
        for (int i = 0; i < list.size(); i++) {
            HWItemTopicResultView rootView = list.get(i);
            if (rootView == null) {
                return;
            }
            WebView webView = rootView.getWebView();
            if (webView == null) {
                return;
            }
            llContent.addView(rootView);
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 长题目时缩小题目区域并显示底部作答区
        boolean newWriteArea = currentItemTopicResultView0.isNewWriteArea();
        // Long question: the topic area is cut to a fixed height and the bottom area shows the
        // answer; otherwise the topic area fills its parent and each question shows its own answer
        // image.
        FrameLayout.LayoutParams nestedScrollViewLP = (FrameLayout.LayoutParams) nesteTopic.getLayoutParams();
        if (newWriteArea) {
            nestedScrollViewLP.height = AppConstants.NEW_AREA_QUE_HEIGHT;
            ffZuoda.setVisibility(View.VISIBLE);
            nesteBottom.setVisibility(View.VISIBLE);
        } else {
            nestedScrollViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ffZuoda.setVisibility(View.GONE);
            nesteBottom.setVisibility(View.GONE);
        }

        nesteTopic.setLayoutParams(nestedScrollViewLP);
        // After 300 ms the topic area scrolls to the top, and for a long question the first view's
        // answer image is loaded into the bottom area with its watermark.
        nesteTopic.postDelayed(() -> {
            nesteTopic.fullScroll(View.FOCUS_UP);

            if (currentItemTopicResultView0.isNewWriteArea()) {
                ImgLoader.downLoadImage(HWResultPaperActivity.this, currentItemTopicResultView0.getImgPath(), ivShowBottom, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        // Images of zero width or height are skipped and get no watermark.
                        if (height > 0 && width > 0) {
                            setWaterMark(tvWaterMark, currentItemTopicResultView0.getWaterMark(), height, width, true, false);
                            ivShowBottom.setImageBitmap(resource);
                        }
                    }
                });
            }
        }, 300);


        // On normal pages each question loads its own answer image into its own image view and
        // places its own watermark over it.
        for (int i = 0; i < list.size(); i++) {
            HWItemTopicResultView itemTopicResultView = list.get(i);
            if (itemTopicResultView == null) {
                return;
            }
            ImageView imageZuoda = itemTopicResultView.getImageZuoda();
            TextView tvWaterMarks = itemTopicResultView.getTvWaterMark();
            if (!newWriteArea) {
                ImgLoader.downLoadImage(HWResultPaperActivity.this, itemTopicResultView.getImgPath(), imageZuoda, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        if (height > 0 && width > 0) {
                            setWaterMark(tvWaterMarks, itemTopicResultView.getWaterMark(), height, width, false, true);
                            imageZuoda.setImageBitmap(resource);
                        }
                    }
                });
            }
        }
    }


    /**
     * 水印为首尾各包一个字符的 json，left/top 为百分比，按图片宽高换算成边距。
     */
    public void setWaterMark(TextView textView, String waterMark, int height, int width, boolean isNewType, boolean isPicture) {
        // Example: for an image 800 wide and 1000 high, left "10%" and top "25%" become 10 and 25,
        // then margins of 80 and 250 pixels; an empty left or top leaves that margin 0. Exceptions
        // from parsing or the cast are caught and dropped, keeping whatever was already applied.
        try {
            if (!TextUtils.isEmpty(waterMark)) {
                // Each caller passes one of these flags as true, so the label is shown whenever a
                // watermark string is present.
                if (isNewType || isPicture) {
                    textView.setVisibility(View.VISIBLE);
                }
                // Drops the first and last character, then parses the rest as JSON.
                String substring = waterMark.substring(1);
                String substring1 = substring.substring(0, substring.length() - 1);
                WaterMark convertWaterMark = CommonUtils.getGson().fromJson(substring1, WaterMark.class);
                if (convertWaterMark != null) {
                    String text = convertWaterMark.getText();
                    String left = convertWaterMark.getLeft();//10%
                    String top = convertWaterMark.getTop();
                    double leftMark = 0.00;
                    if (!TextUtils.isEmpty(left)) {
                        // Drops the trailing percent sign before parsing the number.
                        String substring2 = left.substring(0, left.length() - 1);
                        double leftD = Double.valueOf(substring2);
                        double rateLeft = leftD / 100.00;
                        leftMark = (double) width * rateLeft;
                    }
                    double topMark = 0.00;
                    if (!TextUtils.isEmpty(top)) {
                        String substring3 = top.substring(0, top.length() - 1);
                        double topD = Double.valueOf(substring3);
                        double rateTop = topD / 100.00;
                        topMark = (double) height * rateTop;
                    }
                    // Expects the label to sit in a RelativeLayout; only the left and top margins
                    // are set.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.setMargins((int) leftMark, (int) topMark, 0, 0);
                    textView.setText(text);
                    textView.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The question WebViews are detached and destroyed before the activity is torn down.
        Set<HWItemTopicResultView> views = new HashSet<>();
        // A HashSet is used because the shown page's views are both in llContent and in a page
        // list; each WebView is destroyed once.
        for (int j = 0; j < llContent.getChildCount(); j++) {
            views.add((HWItemTopicResultView) llContent.getChildAt(j));
        }
        for (List<HWItemTopicResultView> list : mCutViewList) {
            views.addAll(list);
        }
        for (List<HWItemTopicResultView> list : mSubjectCutViewList) {
            views.addAll(list);
        }
        // Views are detached from the layout before their WebViews are destroyed.
        llContent.removeAllViews();
        for (HWItemTopicResultView view : views) {
            WebShowHelper.destroyWebView(view == null ? null : view.getWebView());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_prePage://上一页
                if (!lastClick()) {
                    return;
                }
                // Previous only moves while page is above 1; the button states are refreshed
                // either way.
                if (page > 1) {
                    page--;
                    setListData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages);

                break;

            case R.id.tv_nextPage://下一页
                if (!lastClick()) {
                    return;
                }

                // Next stops at the current type's page count, e.g. at 3 of 3 nothing changes.
                if (page < (TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages)) {
                    page++;
                    setListData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, TYPE_SUBJECTIVE.equals(type) ? pagesBySubjective : pages);
                break;

            default:
                break;

        }
    }

}
