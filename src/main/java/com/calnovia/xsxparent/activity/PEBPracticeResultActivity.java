/*
 * Shows the outcome of one practice question: it reads question ids and navigation flags from the
 * launching Intent, fetches the question detail by topicId, and fills a pager of past answer
 * records that cannot be swiped. The same fetch also starts a second request for similar questions
 * when the question stem is non-empty. initData is the single entry point for both first creation
 * and onNewIntent, so each new Intent clears the record pager and counter before the extras are
 * read again and the data is fetched again. The two requests are chained: the detail request's
 * success calls setData, which may start setSearchData. The isShowLatest flag is shared by the
 * switch button and decides whether the similar-question list or the answer-analysis frame is
 * visible, while next-question and back post RxBus events before the page closes.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.ZuoDaRecordAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.RePractice;
import com.calnovia.xsxparent.bean.SearchBean;
import com.calnovia.xsxparent.bean.SearchQuestionResult;
import com.calnovia.xsxparent.bean.TopicDetailResult;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ViewSearchList;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PEBPracticeResultActivity extends BaseTitleActivity {

    @BindView(R.id.vp_zuoDa_record)
    ViewPager2 mVpZuoDaRecord;
    @BindView(R.id.tv_preZuoDa)
    TextView mTvpreZuoDa;
    @BindView(R.id.tv_nextZuoDa)
    TextView mTvnextZuoDa;
    @BindView(R.id.tv_zuoda_records)
    TextView mTvZuodaRecords;
    @BindView(R.id.tv_next_question)
    TextView tvNextQuestion;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.searchView)
    ViewSearchList searchView;
    @BindView(R.id.fl_timu)
    FrameLayout flTimu;
    @BindView(R.id.webQuestion)
    WebView webQuestion;
    @BindView(R.id.webAnswer)
    WebView webAnswer;
    @BindView(R.id.webAnalysis)
    WebView webAnalysis;
    @BindView(R.id.ll_kpoint)
    LinearLayout llKpoint;
    @BindView(R.id.ll_origin_question)
    LinearLayout llQueston;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.webKpoint)
    BridgeWebView webKpoint;
    private String subject = "";
    private String unum = "";
    private String itemId = "";
    private String topicId = "";
    private String code = "";
    private String timu_type = "";
    private BaXiangHomeWorkBean bean;
    private String workId = "";
    private String answerIndex;
    private String bxId = "";
    private int isBaxiang;
    private int module;
    private int dataSize;
    private int sourceIntent;
    private boolean lastPage;
    private boolean isShowLatest;
    private String sourceTimuType = "";
    private String bxReqTimuId = "";
    private ExamPracticeBean.WeiKe weiKe;
    private boolean isTea;
    private CharSequence nextQuestionLabel;
    //作答记录翻页回调
    private ViewPager2.OnPageChangeCallback mZuoDaPageCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_zuoda_result_peb;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; both requests go straight through ServiceFactory from this
        // activity.
        return null;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        mTvpreZuoDa.setOnClickListener(this);
        mTvnextZuoDa.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        Logger.d("dataSize=" + dataSize);
        // The layout's original label must be captured before initData runs, because initData may
        // replace the text with the "no next question" message, and later Intents with lastpage
        // false restore this saved label.
        nextQuestionLabel = tvNextQuestion.getText();
        initData();
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an Intent that carries extras replaces the current one; an Intent without extras
        // keeps the old data and triggers no new fetch.
        if (intent != null && intent.getExtras() != null) {
            // setIntent is required because initData reads its values through getIntent(), not
            // from this parameter.
            setIntent(intent);
            initData();
        }
    }

    private void initData() {
        // Clearing first means records from the previous question are not shown while the new
        // detail request is still pending.
        initZuoDaVpClear();
        Intent intent = getIntent();
        // A missing string extra overwrites the "" field default with null, a missing int extra
        // gives 0, and a missing lastpage extra gives false.
        if (intent != null) {
            itemId = intent.getStringExtra("item_id");
            topicId = intent.getStringExtra("topicId");
            code = intent.getStringExtra("code");
            subject = intent.getStringExtra("subject");
            timu_type = intent.getStringExtra("timu_type");
            unum = intent.getStringExtra("unum");
            module = intent.getIntExtra("module", 0);
            workId = intent.getStringExtra("work_id");
            answerIndex = intent.getStringExtra("answerIndex");
            isBaxiang = intent.getIntExtra("is_baxiang", 0);
            bxId = intent.getStringExtra("bx_id");
            dataSize = intent.getIntExtra("size", 0);
            sourceIntent = intent.getIntExtra("intent_source", 0);
            lastPage = intent.getBooleanExtra("lastpage", false);
            sourceTimuType = intent.getStringExtra("bx_req_timu_type");
            bxReqTimuId = intent.getStringExtra("bx_req_timu_id");
        }
        if (lastPage) {
            tvNextQuestion.setText("没有下一题，回到列表");
        } else {
            tvNextQuestion.setText(nextQuestionLabel);
        }
        getTopicDetailData();
    }

    /**
     * 清空作答记录vp
     */
    private void initZuoDaVpClear() {
        // The adapter is null until the first detail response carrying a record list arrives, so
        // there is nothing to clear on the first call.
        ZuoDaRecordAdapter adapter = (ZuoDaRecordAdapter) mVpZuoDaRecord.getAdapter();
        if (adapter != null) {
            adapter.clearData();
        }
        mTvpreZuoDa.setVisibility(View.GONE);
        mTvnextZuoDa.setVisibility(View.GONE);
        // The counter is reset to "0/0" and both arrows are set to GONE until a record list is
        // loaded.
        mTvZuodaRecords.setText(String.format("%s/%s", 0, 0));
    }

    /**
     * Picks arrow visibility from the current page and the list size. With 3 records, page 0 hides
     * prev and shows next, page 1 shows both, and page 2 shows prev and hides next. With 1 record
     * or an empty list, page 0 hides both arrows. INVISIBLE keeps the arrows' layout space, unlike
     * the GONE used when clearing.
     */
    public void setSwitchZuoDaShow(List<RePractice> list) {
        if (mVpZuoDaRecord.getCurrentItem() == 0) {
            mTvpreZuoDa.setVisibility(View.INVISIBLE);
            mTvnextZuoDa.setVisibility((list.size() > 1) ? View.VISIBLE : View.INVISIBLE);
        } else if (mVpZuoDaRecord.getCurrentItem() < list.size() - 1) {
            mTvpreZuoDa.setVisibility(View.VISIBLE);
            mTvnextZuoDa.setVisibility(View.VISIBLE);
        } else if (mVpZuoDaRecord.getCurrentItem() == list.size() - 1) {
            mTvpreZuoDa.setVisibility(View.VISIBLE);
            mTvnextZuoDa.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_preZuoDa:
                // Jumps without animation; the registered onPageSelected callback then updates the
                // counter and the arrows.
                mVpZuoDaRecord.setCurrentItem(mVpZuoDaRecord.getCurrentItem() - 1, false);
                break;
            case R.id.tv_nextZuoDa:
                mVpZuoDaRecord.setCurrentItem(mVpZuoDaRecord.getCurrentItem() + 1, false);
                break;
            case R.id.tv_next_question://下一题
                // On the last question, event REFRESH_PEB_LIST_PAGE_END_NEXT is posted and the
                // page closes. Otherwise event PRACTICE_NEXT is posted and the page is closed
                // through AppManager.
                if (lastPage) {//列表
                    RxBus.getInstance().post(new RxbusEvent(RxbusEvent.REFRESH_PEB_LIST_PAGE_END_NEXT));
                    AppManager.getAppManager().finishActivity(PEBPracticeResultActivity.class);
                    finish();
                } else {
                    // The switch, the similar list and the answer frame are hidden before the
                    // event is posted, so no content from this question stays visible.
                    tvSwitch.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                    flTimu.setVisibility(View.INVISIBLE);
                    RxBus.getInstance().post(new RxbusEvent(RxbusEvent.PRACTICE_NEXT));
                    AppManager.getAppManager().finishActivity(PEBPracticeResultActivity.class);
                }
                break;
            case R.id.tv_switch:
                // isShowLatest starts false, so the first tap shows the answer-analysis frame and
                // relabels the button so it leads back to the results.
                isShowLatest = !isShowLatest;
                if (isShowLatest) {
                    tvSwitch.setText("答案解析");
                    searchView.setVisibility(View.GONE);
                    flTimu.setVisibility(View.VISIBLE);
                } else {
                    tvSwitch.setText("作答结果");
                    searchView.setVisibility(View.VISIBLE);
                    flTimu.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 获取题干内容
     */
    private void getTopicDetailData() {
        // Fetches the question detail by topicId and the user's server id; setData runs on
        // success.
        addDisposable(ServiceFactory.getApiService().getTopicDetail(topicId,
                UserUtil.INSTANCE.getServerId()), new BaseObserver<TopicDetailResult>() {
            @Override
            public void onSuccess(TopicDetailResult topicDetailResult) {
                setData(topicDetailResult);
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {
                // A failed request only shows the message, so the record pager stays in its
                // cleared 0/0 state.
                CommonUtils.showShortToast(msg);
            }
        });
    }

    /**
     * 给界面的控件显示数据
     *
     * @param result
     */
    private void setData(TopicDetailResult result) {
        // A null result or null data leaves the page in its cleared state.
        if (result == null || result.getData() == null) return;
        TopicDetailResult.DataBean data = result.getData();


        List<RePractice> my_repractice = result.getData().getMy_repractice();
        // A null list leaves the pager cleared; an empty list still installs an adapter and shows
        // "0/0".
        if (my_repractice != null) {
            initZuoDaRecordVp(my_repractice);
        }
        // A non-empty stem starts the similar-question request; otherwise the answer frame is
        // shown directly and the switch button is not made visible here.
        if (!TextUtils.isEmpty(data.getStem())) {
            setSearchData();
        } else {
            flTimu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取相似题
     */
    private void setSearchData() {
        addDisposable(ServiceFactory.getApiService().getSimilar(topicId,
                UserUtil.INSTANCE.getServerId()), new BaseObserver<SearchQuestionResult>() {
            @Override
            public void onSuccess(SearchQuestionResult searchQuestionResult) {
                if (searchQuestionResult == null || searchQuestionResult.getData() == null) {
                    return;
                }
                List<SearchBean> searchList = searchQuestionResult.getData();
                // An empty or null list changes nothing, so the switch stays hidden and the toggle
                // is offered only when there is a list to switch back to.
                if (searchList != null && searchList.size() > 0) {
                    tvSwitch.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.initData(searchList);
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }
        });

    }

    /**
     * 作答记录vp
     *
     * @param rePractices
     */
    private void initZuoDaRecordVp(List<RePractice> rePractices) {
        // A new adapter is built for each load, which replaces any records from an earlier Intent.
        ZuoDaRecordAdapter adapter = new ZuoDaRecordAdapter(this, rePractices);
        mVpZuoDaRecord.setAdapter(adapter);
        // Swiping is turned off, so the prev and next arrows are the only way to change pages.
        mVpZuoDaRecord.setUserInputEnabled(false);
        mVpZuoDaRecord.setCurrentItem(0, false);
        mVpZuoDaRecord.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // The old callback is removed so that repeated loads through onNewIntent do not stack
        // callbacks that still hold an earlier list.
        if (mZuoDaPageCallback != null) {
            mVpZuoDaRecord.unregisterOnPageChangeCallback(mZuoDaPageCallback);
        }
        mZuoDaPageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is 1-based: page index 1 of 3 records shows "2/3".
                mTvZuodaRecords.setText(String.format("%s/%s", mVpZuoDaRecord.getCurrentItem() + 1, rePractices.size()));
                setSwitchZuoDaShow(rePractices);
            }
        };
        mVpZuoDaRecord.registerOnPageChangeCallback(mZuoDaPageCallback);
        // The counter is set here as well because the callback is registered only after
        // setCurrentItem(0). An empty list shows "0/0" and any other list shows "1/n".
        mTvZuodaRecords.setText(String.format("%s/%s", rePractices.isEmpty() ? 0 : mVpZuoDaRecord.getCurrentItem() + 1, rePractices.size()));
        setSwitchZuoDaShow(rePractices);
    }

    @Override
    public void onBack(View v) {
        // Posts event REFRESH_PEB_LIST_PAGE before closing, both through AppManager and finish().
        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.REFRESH_PEB_LIST_PAGE));
        AppManager.getAppManager().finishActivity(PEBPracticeResultActivity.class);
        finish();
    }

}
