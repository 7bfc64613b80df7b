/*
 * Lists the user's exams for a date range, five per page, with previous and next buttons and a
 * page counter, and opens detail screens from buttons on each row. The range comes first from the
 * newInstance arguments and is then replaced by RxbusEvent date events. Every reload goes through
 * initMyExamData, which resets to page 1, and getData requests one page and replaces the adapter's
 * contents with it. page and pages are shared by the request callback, the page buttons and
 * showCurrentPages, which keeps the counter and button states in step. A destroy event unbinds the
 * views early.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.GoPracticeActivity;
import com.calnovia.xsxparent.activity.LookExamPaperActivity;
import com.calnovia.xsxparent.activity.MyExamBoRuoBaoGaoActivity;
import com.calnovia.xsxparent.activity.MyExamStepForwardAnalysisActivity;
import com.calnovia.xsxparent.adapter.NewMyExamAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ItemListAjaxBean;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyExamFragment extends BaseFragment {
    /**
     * Current 1-based page sent to the server; set to 1 on every reload and moved by the page
     * buttons.
     */
    public int page = 1;
    private static final String TAG = "MyExamActivity";
    @BindView(R.id.rcy)
    RecyclerView mRcy;//考试列表
    private Unbinder mUnbinder;
    /**
     * Derived in getData from the server total at five per page; it stays 0 until a response
     * arrives, which keeps the next button from advancing.
     */
    private int pages;//总页数
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    private NewMyExamAdapter mAdapter;
    private List<ItemListAjaxBean.Data> mDataList = new ArrayList<>();
    private boolean isShowLoading;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    private String startDate;
    private String endDate;
    private int currentDateSelectionBox;
    private final int date_front = 0;
    private final int date_after = 1;

    /**
     * The key is spelled starDate and must match the lookup in onAttach.
     */
    public static MyExamFragment newInstance(String starDate, String endDate) {
        MyExamFragment part = new MyExamFragment();
        Bundle args = new Bundle();
        args.putString("starDate", starDate);
        args.putString("endDate", endDate);
        part.setArguments(args);
        return part;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments both dates stay null.
        if (getArguments() != null) {
            startDate = getArguments().getString("starDate");
            endDate = getArguments().getString("endDate");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_myexam;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initMyExamData(false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvBack.setVisibility(View.GONE);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(layoutManager);
        // The adapter gets an extra true flag when the user's JiaXiaoContent contains a fixed
        // marker text and the active state is X, the same check that blocks the practice button
        // below.
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        //检查是否激活
        if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")
                && userBean.getActiveState() != null && userBean.getActiveState().equals("X")) {
            mAdapter = new NewMyExamAdapter(R.layout.item_new_my_exam, mDataList, true);
        } else {
            mAdapter = new NewMyExamAdapter(R.layout.item_new_my_exam, mDataList);
        }
        // Until the first response the empty view shows the loading text; getData later swaps in
        // the no-data or error text.
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        // Pull-to-refresh is disabled, so this listener runs only if refresh is enabled later.
        mSmartRefres.setEnableRefresh(false);
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            initMyExamData(false);
            mSmartRefres.finishRefresh(200);
        });
    }

    private void getData(boolean isfirst, boolean isShowLoading) {
        // A first load clears both the local list and the adapter's list and notifies the adapter,
        // so old rows disappear before the reply.
        if (isfirst) {
            page = 1;
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        UserBean info = GlobalUserInfo.INSTANCE.getUserBean();
        // Requests the current page with a fixed size of 5, the current date range and the server
        // id; info must be non-null here.
        addDisposable(ServiceFactory.getApiService().getItemListAjax(info.getJx_unum(),
                page, 5, startDate, endDate, UserUtil.INSTANCE.getServerId()), new BaseObserver<ItemListAjaxBean>(isShowLoading) {
            @Override
            public void onSuccess(ItemListAjaxBean itemListAjaxBean) {
                // A total that is not a number makes parseInt throw NumberFormatException here.
                int total = Integer.parseInt(itemListAjaxBean.getTotal());
                if (itemListAjaxBean.getData() != null && itemListAjaxBean.getData().size() > 0) {
                    //5个一页，有余数时多一页
                    if (total % 5 > 0) {
                        // For example, total 12 gives 12 % 5 = 2, so pages = 2 + 1 = 3; total 10
                        // gives exactly 2.
                        pages = (total / 5) + 1;
                    } else {
                        pages = (total / 5);
                    }
                    showCurrentPages();
                    refreshData(itemListAjaxBean.getData());
                } else {
                    // An empty first page sets pages from total and refreshes the counter, which
                    // reads 0/0 when that value is below 1; an empty later page only changes the
                    // tip.
                    if (page == 1) {
                        mAdapter.emptyTip(getString(R.string.no_test_data));
                        pages = total;
                        showCurrentPages();
                    } else {
                        mAdapter.emptyTip(getString(R.string.no_test_data));
                    }
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
                // The error text becomes the empty-view tip; when it equals the fixed timeout
                // message, the same query parameters are rebuilt as a string and passed to
                // recordTimeOut.
                if (!TextUtils.isEmpty(errorMsg)) {
                    mAdapter.emptyTip(errorMsg);
                    if (errorMsg.equals("响应超时")) {
                        String params = "unum=" + info.getJx_unum() + "&page=" + page + "&limit="
                                + 5 + "&start=" + startDate + "&end=" + endDate + "&db_id=" + UserUtil.INSTANCE.getServerId();
                        recordTimeOut("https://service.example/Jx/index.php/Api/HomePage/GetItemListAjax",
                                params, "响应超时");
                    }
                } else {
                    mAdapter.emptyTip(getString(R.string.no_test_data));
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /*加载更多数据*/
    private void scrollLoadMoreData() {
        // Each load-more call advances page and fetches without clearing, and a list shorter than
        // the screen does not trigger it.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:" + "继续");
                page++;
                getData(false, false);
            }
        });


    }

    private void refreshData(List<ItemListAjaxBean.Data> data) {
        mAdapter.setList(data);
    }


    private void adapterOnItemClick() {
        // Only these four child views report clicks; their ids drive the switch below.
        mAdapter.addChildClickViewIds(R.id.tv_go_practice, R.id.tv_look_paper,
                R.id.tv_jintuibufenzi, R.id.tv_boruoxuekebaogao);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ItemListAjaxBean.Data data = (ItemListAjaxBean.Data) adapter.getItem(position);
            if (data != null) {
                switch (view.getId()) {
                    case R.id.tv_boruoxuekebaogao: //薄弱报告
                        // Without a Boruo_subject value the report is not opened and a no-data
                        // toast is shown instead.
                        if (TextUtils.isEmpty(data.getBoruo_subject())) {
                            CommonUtils.showShort(R.mipmap.ic_no_data, "暂无数据");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", data.getId());
                        bundle.putString("boRuoSubject", data.getBoruo_subject());
                        bundle.putString("name", data.getName());
                        bundle.putInt("module", 0);
                        forward(MyExamBoRuoBaoGaoActivity.class, bundle);
                        break;
                    case R.id.tv_go_practice:  //去练习
                        // Practice is refused with a tip under the same user check that sets the
                        // adapter flag in initView.
                        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                        //检查是否激活
                        if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")
                                && userBean.getActiveState() != null && userBean.getActiveState().equals("X")) {
                            CommonUtils.showLongToast(R.string.zhida_not_active_tip);
                            return;
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("item_id", data.getId());
                        bundle2.putInt("module", 0);
                        forward(GoPracticeActivity.class, bundle2);
                        break;
                    case R.id.tv_jintuibufenzi:  //进退步分析
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("item_id", data.getId());
                        bundle3.putString("name", "进退步分析");
                        forward(MyExamStepForwardAnalysisActivity.class, bundle3);
                        break;
                    case R.id.tv_look_paper://查看试卷
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("item_id", data.getId());
                        forward(LookExamPaperActivity.class, bundle4);

                        break;
                }
            }
        });
    }

    private void initMyExamData(boolean isShowLoading) {
        // Every reload starts from page 1 and clears the list; isShowLoading is only passed on to
        // BaseObserver.
        getData(true, isShowLoading);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        /*默认日期选择及自定义日期选择*/
        addRxBusEvent(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                // Calling onDestroy directly unbinds the views and nulls mUnbinder while the
                // fragment may still be on screen.
                onDestroy();
            } else if (!hidden && event.getType() == RxbusEvent.START_END_DATE) {
                StarAndEndDate dateObject = (StarAndEndDate) event.getData();
                startDate = dateObject.getStart();
                endDate = dateObject.getEnd();
                initMyExamData(true);
            } else if (event.getType() == RxbusEvent.UPDATE_CAMPUS_SYNC_DATA) {
                // A campus sync update reloads the current range quietly from page 1.
                initMyExamData(false);
            }
        });
        /*粘性事件：接收之前发送的日期选择*/
        addRxBusEventSticky(RxbusEvent.class, event -> {
            // SWITCH_EXAM_FRAGMENT overwrites the dates taken from the arguments and reloads from
            // page 1.
            if (event.getType() == RxbusEvent.SWITCH_EXAM_FRAGMENT) {
                StarAndEndDate dateObject = (StarAndEndDate) event.getData();
                startDate = dateObject.getStart();
                endDate = dateObject.getEnd();
                initMyExamData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After event LAC_FRAGMENT_ONDESTROY has released the views, the page buttons do nothing.
        if (mUnbinder == null) return;
        switch (v.getId()) {
            case R.id.tv_prePage: //上一页
                // For example, on page 1 the previous button does nothing, yet the button states
                // are still refreshed below.
                if (page > 1) {
                    page = page - 1; //页码减一
                    showCurrentPages();
                    getData(false, true);
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_nextPage: //下一页
                // For example, with pages 3 and page 3 nothing is fetched; from page 2 it moves to
                // 3 and fetches that page with the loading indicator.
                if (page < pages) {
                    page += 1;
                    showCurrentPages();
                    getData(false, true);
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
        }

    }

    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        // With pages 3 and page 2 the counter reads 2/3.
        if (pages < 1) { //总页数小于1，当前页为0/0
            mTvPages.setText("0/0");
        } else {
            mTvPages.setText(String.format("%s/%s", page, pages));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second call, as after an LAC_FRAGMENT_ONDESTROY event, from
        // unbinding again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
