/*
 * Shows a homework report for one work id. afterCreate reads the work id and title from the
 * intent, sets up two header-topped lists and fetches the report once. The response fills four
 * summary text views and both adapters, and the scroll view is made visible on success or error.
 * Up and down buttons page the scroll view by one visible height, and the practice button forwards
 * the work id to GoPracticeActivity.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.adapter.HWReportTiXingAdapter;
import com.calnovia.xsxparent.adapter.HWReportZhishidianAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.MyHWReportBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkReportActivity extends BaseTitleActivity {
    private static final String TAG = "HomeWorkReportActivity";
    @BindView(R.id.rv_zhishidian)
    RecyclerView mRcyZhishidian;
    @BindView(R.id.rv_tixing)
    RecyclerView mRcyTixing;
    @BindView(R.id.tv_homework_accuracy)
    TextView mHWZhengQueLv;
    @BindView(R.id.tv_obj_accuracy)
    TextView mObjZhengQueLv;
    @BindView(R.id.tv_subjective_accuracy)
    TextView mSubjectiveZhengQueLv;
    @BindView(R.id.tv_score_rate)
    TextView mScoreRate;
    @BindView(R.id.tv_go_practice)
    TextView mTvGoPractice;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_down)
    TextView mTvDown;
    public int page = 1;
    private HWReportZhishidianAdapter mZhiShiDianAdapter;
    private HWReportTiXingAdapter mTixingAdapter;
    /**
     * Backing lists handed to the adapters at construction; a successful load replaces the shown
     * items through setList.
     */
    private List<MyHWReportBean.Point> mPontList = new ArrayList<>();
    private List<MyHWReportBean.WorkType> mTiXingList = new ArrayList<>();
    private BigImageAdapter bigImageAdapter;
    /**
     * These start empty, but workId and title become null if the intent lacks those extras, and
     * both are used as they are.
     */
    private String unum = "";
    private String workId = "";
    private String title = "";

    @Override
    protected int getPageTitle() {
        // The visible title is set at runtime from the intent's title extra through
        // setMiddleTitle.
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hw_report;
    }

    @Override
    protected void afterCreate() {
        // Binding must come first, because every later line uses the bound view fields, which are
        // null until then.
        ButterKnife.bind(this);
        hideBackIcon();
        // The activity handles this click itself, in onClick below.
        mTvGoPractice.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            workId = intent.getStringExtra("work_id");
            title = intent.getStringExtra("title");
        }
        setMiddleTitle(title);
        // The student number comes from global user state and is sent with the report request.
        unum = GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum();
        //知识点
        mRcyZhishidian.setLayoutManager(new LinearLayoutManager(this));
        mRcyZhishidian.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext()).drawable(R.drawable.horizontal_dotted_line).size(4).build());
        mZhiShiDianAdapter = new HWReportZhishidianAdapter(R.layout.item_hw_report_points, mPontList);
        // Inflated with a null parent, so the header root's layout_ attributes are not applied
        // against a parent.
        View ZhishidianHeadView = getLayoutInflater().inflate(R.layout.item_hw_report_zhishidian_header, null);
        mZhiShiDianAdapter.addHeaderView(ZhishidianHeadView);
        mZhiShiDianAdapter.setHeaderWithEmptyEnable(false);
        mRcyZhishidian.setAdapter(mZhiShiDianAdapter);
        //题型
        mRcyTixing.setLayoutManager(new LinearLayoutManager(this));
        mRcyTixing.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext()).drawable(R.drawable.horizontal_dotted_line).size(4).build());
        mTixingAdapter = new HWReportTiXingAdapter(R.layout.item_hw_report_tixing, mTiXingList);
        View tixingHeadView = getLayoutInflater().inflate(R.layout.item_hw_report_tixing_header, null);
        mTixingAdapter.addHeaderView(tixingHeadView);
        mTixingAdapter.setHeaderWithEmptyEnable(false);
        mRcyTixing.setAdapter(mTixingAdapter);
        // Loads the report once per creation; this class has no refresh or paging.
        getData();
        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative dy scrolls up by one visible height, clamped at the top: with height
                // 800 and scrollY 500 the view ends at 0, not -300.
                mScrollView.scrollBy(0, -mScrollView.getHeight());
            }
        });

        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls down by one visible height, e.g. from scrollY 0 to 800 when the height
                // is 800, clamped at the end of the content.
                mScrollView.scrollBy(0, mScrollView.getHeight());
            }
        });
    }

    private void getData() {
        // The request sends the student number, work id and server id, and each part of the
        // response is applied only if present, so a partial response still fills what it can.
        addDisposable(ServiceFactory.getApiService().getMyHWReport(unum, workId, UserUtil.INSTANCE.getServerId()), new BaseObserver<MyHWReportBean>(true) {
            @Override
            public void onSuccess(MyHWReportBean bean) {
                // If top is missing, the four summary text views keep whatever text the layout
                // gave them.
                if (bean != null && bean.getTop() != null) {
                    mHWZhengQueLv.setText(bean.getTop().getZhengque());
                    mObjZhengQueLv.setText(bean.getTop().getObj());
                    mSubjectiveZhengQueLv.setText(bean.getTop().getTea());
                    mScoreRate.setText(bean.getTop().getPoint());
                }
                if (bean != null && bean.getPoint() != null) {
                    // setList swaps the adapter data; the headers added in afterCreate stay above
                    // the items.
                    mZhiShiDianAdapter.setList(bean.getPoint());
                }
                if (bean != null && bean.getWorkType() != null) {
                    mTixingAdapter.setList(bean.getWorkType());
                }
                // Made visible here and in onError; onTokenExpired leaves its visibility
                // unchanged.
                mScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                mScrollView.setVisibility(View.VISIBLE);
                // A null or empty message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first, then this activity's own button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_go_practice:
                //去练习
                Bundle bundle = new Bundle();
                bundle.putString("work_id", workId);
                // GoPracticeActivity receives the same work id plus module 1.
                bundle.putInt("module", 1);
                forward(GoPracticeActivity.class, bundle);
                break;
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; the request is made directly in getData.
        return null;
    }
}
