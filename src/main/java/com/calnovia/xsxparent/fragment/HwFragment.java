/*
 * Shows one tab of a paged homework list and lets the user act on each entry. The list is loaded
 * 20 items per page through getData(), which shares the page counter and the adapter's data with
 * refreshData() and the load-more listener. Pull-to-refresh, the filter event and the child-switch
 * event reload from page 1, while scrolling to the end fetches the next page and appends it. The
 * first load happens in onResume only while the homework tab is selected. The row buttons start
 * downloads, web views, the report request, paper viewers and the upload chooser.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.parent.LookDigitalPaperActivity;
import com.calnovia.xsxparent.activity.releasehw.MarkAnswerActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.adapter.HwAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.ErrorUrl;
import com.calnovia.xsxparent.bean.GraduateBean;
import com.calnovia.xsxparent.bean.HwListBean;
import com.calnovia.xsxparent.bean.HwShaiXuanBean;
import com.calnovia.xsxparent.dialog.DialogChooseType;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HwFragment extends BaseFragment {

    private static final String TAG = "HwFragment";
    @BindView(R.id.rcy)
    RecyclerView mRcy;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    private HwAdapter mAdapter;
    /**
     * Page number of the last requested page, starting at 1. The load-more listener raises it
     * before a request, and getData(true) resets it to 1.
     */
    public int page = 1;
    private String startDate, endDate;
    private List<HwListBean.ListData> mDataList = new ArrayList<>();
    /**
     * Set after the first load triggered from onResume, so later resumes do not fetch again.
     */
    private boolean isLoad;
    /**
     * Filter values stay null until the first filter event. They are passed unchanged to
     * getHwList.
     */
    private String zuoyeType;
    private String subject;
    private String selectTabType;
    private int pages;
    private Unbinder mUnbinder;
    private PopupWindow mPWGraduate;
    private final int date_front = 0, date_after = 1;
    private int currentDateSelectionBox;
    private List<GraduateBean.Data> graduateList = new ArrayList<>();
    private List<HwShaiXuanBean.Status> bzTypes = new ArrayList<>();
    private List<HwShaiXuanBean.Status> subjects = new ArrayList<>();

    /**
     * The keys written here must match the ones read back in onAttach, including "starDate".
     */
    public static HwFragment newInstance(String startDate, String endDate, String selectTabType) {
        HwFragment fragment = new HwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("starDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("selectTabType", selectTabType);//1,未完成，2，历史
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the three fields stay null, so the list request is sent with a null
        // tab type.
        if (getArguments() != null) {
            startDate = getArguments().getString("starDate");
            endDate = getArguments().getString("endDate");
            selectTabType = getArguments().getString("selectTabType");
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hw;
    }

    @Override
    protected int getHeadLayoutRes() {
        return 0;
    }

    @Override
    protected void initData() {
        hideTitleBar();
    }


    @Override
    protected void initView() {
        // Views must be bound before mRcy and mSmartRefres are touched below. The binding is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this, getLayout());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mAdapter = new HwAdapter(R.layout.item_class_hw, mDataList, selectTabType);
        mAdapter.clearEmpty();
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        // The load-more listener is registered on the adapter before it is attached to the
        // RecyclerView.
        scrollLoadMoreData();
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            getData(true);
            // The indicator is finished here after 200 ms without waiting for the request. The
            // callbacks only finish it if it is still refreshing.
            mSmartRefres.finishRefresh(200);
        });

    }

    /**
     * With reSetStus true, this clears the list and requests page 1. With false, it requests the
     * page the listener has already incremented. Example: after the first load page is 1, a scroll
     * makes it 2 and page 2 is requested. If that request fails, onError sets it back to 1.
     */
    private void getData(boolean reSetStus) {
        mAdapter.clearEmpty();
        if (reSetStus) {
            page = 1;
            // Both the list and the adapter's data are cleared and redrawn, so the old rows vanish
            // before the response arrives.
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        addDisposable(ServiceFactory.getApiService().getHwList(subject, zuoyeType, selectTabType, page, 20), new BaseObserver<HwListBean>(false) {
            @Override
            public void onSuccess(HwListBean result) {
                // Any empty response, on page 1 or a later page, ends load-more so scrolling stops
                // requesting. On page 1 the tip chosen by selectTabType is shown, and other tab
                // values get only the image.
                if (result.getData() == null || result.getData().getData() == null || result.getData().getData().size() <= 0) {
                    mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                    if ("1".equals(selectTabType))
                        mAdapter.emptyTip("目前没有需要完成的作业噢！");
                    else if ("2".equals(selectTabType))
                        mAdapter.emptyTip("目前没有完成的作业噢！");
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    refreshData(result.getData().getData());
                }
                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                // The page counter is stepped back on a failed load-more, so the retry asks for the
                // same page number again.
                if (!reSetStus) {
                    page--;
                }
                mAdapter.getLoadMoreModule().loadMoreFail();
                CommonUtils.showShortToast(errorMessage);
            }

            @Override
            public void onTokenExpired() {
                // After the token is renewed, the same request is repeated with the same flag and
                // the current page, so the page is not incremented twice.
                getData(reSetStus);
            }
        });

    }

    /**
     * Page 1 replaces the adapter's items and later pages append. Load-more ends only when a page
     * comes back empty, not when it is shorter than 20. Example: with 45 items, pages 1 to 3
     * return 20, 20 and 5, and page 4 returns none, which ends loading.
     */
    private void refreshData(List<HwListBean.ListData> dataList) {
        if (dataList.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            if (page == 1) {
                mAdapter.setList(dataList);
            } else {
                mAdapter.addData(dataList);
            }
            // Marks this load finished so the next scroll to the end can fire onLoadMore again.
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    private void scrollLoadMoreData() {
        // Load-more does not fire while the items do not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                page++;
                getData(false);
            }
        });
    }

    /**
     * Only the five listed child views dispatch to the listener. Clicks that lastClick() rejects
     * are dropped before the item is looked up.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_look_yuanjuan, R.id.tv_look_report, R.id.tv_look_cuoti, R.id.tv_upload_hw, R.id.tv_down_cuoti);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) {
                return;
            }
            HwListBean.ListData item = (HwListBean.ListData) adapter.getItem(position);
            // A null item at the clicked position ends the handler without any action.
            if (item != null)

                switch (view.getId()) {
                    case R.id.tv_down_cuoti: //下载错题
                        downLoadError(item.getWork_id(), item.getTmp_id());
                        break;
                    case R.id.tv_look_cuoti://查看错题
                        getWorkWrong(item.getWork_id(), item.getTmp_id());
                        break;
                    case R.id.tv_look_report: //作业报告
                        ApiRequest.getHwReport(item.getWork_id());
                        break;
                    case R.id.tv_look_yuanjuan: //查看原卷
                        Bundle bundle = new Bundle();
                        bundle.putString("temp_id", item.getTmp_id() + "");
                        bundle.putString("work_id", item.getWork_id() + "");

                        // ol_type_id 1 opens the digital paper viewer. Any other value opens
                        // MarkAnswerActivity flagged with isSummited true.
                        if (item.getOl_type_id() == 1) {
                            forward(LookDigitalPaperActivity.class, bundle);
                        } else {
                            bundle.putBoolean("isSummited", true);
                            forward(MarkAnswerActivity.class, bundle);
                        }
                        break;
                    case R.id.tv_upload_hw://上传作业
                        // These toasts only inform the user. Whether the chooser opens depends
                        // solely on getIs_upload() being 1, checked next.
                        if (item.getIs_allow_patch() == 0 && "已结束".equals(item.getStatus_now())) {
                            CommonUtils.showShortToast("已超出作业截止作答时间，老师设置不允许补交！");
                        } else if ("未开始".equals(item.getStatus_now())) {
                            CommonUtils.showShortToast(String.format("老师已设置作答时间为%s，还未开始！", item.getStart_time()));
                        }
                        if (item.getIs_upload() != 1) {
                            return;
                        }
                        // The left choice opens MarkAnswerActivity without the isSummited flag.
                        // The right choice opens TakePhotoActivity with the item's question count
                        // as codeTotal.
                        new DialogChooseType(getContext()) {
                            @Override
                            public void onLeftClick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("temp_id", item.getTmp_id() + "");
                                bundle.putString("work_id", item.getWork_id() + "");
                                forward(MarkAnswerActivity.class, bundle);
                            }

                            @Override
                            public void onRightClick() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("codeTotal", item.getQuestions_count());
                                bundle.putString("temp_id", item.getTmp_id() + "");
                                bundle.putString("work_id", item.getWork_id() + "");
                                forward(TakePhotoActivity.class, bundle);
                            }
                        }.show();
                        break;
                }
        });
    }

    /**
     * Asks the server for a download URL and hands it to an ACTION_VIEW intent, so another
     * installed app opens it. A missing data object or empty URL only shows a toast.
     */
    private void downLoadError(int workid, int tempId) {
        addDisposable(ServiceFactory.getApiService().getWorkWrongDownUrl(workid, "" + tempId), new BaseObserver<BaseEntity<ErrorUrl>>(true) {
            @Override
            public void onSuccess(BaseEntity<ErrorUrl> result) {
                ErrorUrl data = result.getData();
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    CommonUtils.showShortToast("下载地址为空，请联系客服");
                    return;
                }
                CommonUtils.showShortToast("跳转中");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(data.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommonUtils.showShortToast(errorMessage);
            }

            @Override
            public void onTokenExpired() {
                downLoadError(workid, tempId);
            }
        });
    }

    /**
     * The response is untyped, so it is serialized back to JSON with Gson and read as data.url. A
     * missing "data" or "url" key throws JSONException, which is printed and shows nothing to the
     * user. An empty URL also does nothing.
     */
    private void getWorkWrong(int workid, int tempId) {
        addDisposable(ServiceFactory.getApiService().getWorkWrong(workid, "" + tempId), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object result) {
                try {
                    String string = CommonUtils.getGson().toJson(result);
                    JSONObject baseObject = new JSONObject(string);
                    JSONObject objectData = baseObject.getJSONObject("data");
                    String url = objectData.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("geturl", url);
                        bundle.putString("title", "错题");
                        bundle.putBoolean("downReFresh", false);
                        forward(BaseWebViewActivity.class, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommonUtils.showShortToast(errorMessage);
            }

            @Override
            public void onTokenExpired() {
                getWorkWrong(workid, tempId);
            }
        });

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, taskEvent -> {
            // Event UPDATE_CLASS_HW_DATA carries the filter choice. A null payload keeps the
            // previous filters but still reloads. When the fragment is not resumed, the new
            // filters wait for the next pull-to-refresh or load-more.
            if (taskEvent.getType() == RxbusEvent.UPDATE_CLASS_HW_DATA) {
                // The payload must be a HwMainFragment.ShaiaxuanReq, otherwise the cast throws.
                HwMainFragment.ShaiaxuanReq data = (HwMainFragment.ShaiaxuanReq) taskEvent.getData();
                if (data != null) {
                    zuoyeType = data.getZuoyeType();
                    subject = data.getSubject();
                }
                if (isResumed()) {
                    getData(true);
                }

            } else if (taskEvent.getType() == RxbusEvent.UPDATE_USERINFO) {
                // another child was chosen (SwitchAccountActivity): show that child's homework
                getData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and clearing mUnbinder keeps this from running a second
        // time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // Requests go straight through ServiceFactory, so no presenter is created.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // hidden is inherited from the base fragment and only logged here.
        Logger.d("HwFragmenttesttest onResume= hide=" + hidden);
        // load once when the homework tab is the current selection
        if (getString(R.string.home_hw).equals(MyApplication.mCurrentSelectTag))
            mRcy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the first resume on the homework tab loads data. Later resumes do not
                    // reload; refreshing comes from pull-to-refresh, the filter event or a new child.
                    if (!isLoad) {
                        getData(true);
                        isLoad = true;
                    }
                }
            }, 50);

    }
}
