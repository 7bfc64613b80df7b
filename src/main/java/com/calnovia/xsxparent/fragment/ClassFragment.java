/*
 * Shows a paged list of the user's classes with pull-to-refresh, scroll-to-load-more and a popup
 * grade filter. concatInitData is the single load path: it cancels any running request, optionally
 * resets to page one, runs the grade-list request when asked and then the class-list request for
 * the current page and selectedGradeReq, and routes each response by type. Refresh, load-more,
 * grade taps and the bus event all go through it and share page, mDataList and the selected grade.
 * The grade popup and its adapter must exist before its click listener is attached.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.ClassHwActivity;
import com.calnovia.xsxparent.activity.CreateClassActivity;
import com.calnovia.xsxparent.adapter.ClassAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.GraduateBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends BaseFragment {

    private static final String TAG = "ClassFragment";

    @BindView(R.id.rcy)
    RecyclerView mRcy;

    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    @BindView(R.id.img_setting)
    ImageView mImgSetting;
    @BindView(R.id.tv_graduate)
    TextView mTvGraduate;

    /**
     * Page sent to classList with a page size of 20. It is reset to 1 on every full reload and
     * raised by load-more. A failed load-more lowers it again, so a retry asks for the same page.
     */
    public int page = 1;
    private int pages;
    private int currentDateSelectionBox;
    private Unbinder mUnbinder;

    private ClassAdapter mAdapter;
    /**
     * Backing list handed to ClassAdapter; full reloads clear it together with the adapter's own
     * data.
     */
    private List<ClassBean.ListData> mDataList = new ArrayList<>();
    private PopupWindow mPWGraduate;
    private String endDate;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_class;
    }

    /**
     * Stored under "starDate" and "endDate"; onAttach reads back the same keys, so any change to a
     * key must be made in both places.
     */
    public static ClassFragment newInstance(String startDate, String endDate) {

        ClassFragment classFragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putString("starDate", startDate);
        args.putString("endDate", endDate);
        classFragment.setArguments(args);
        return classFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            startDate = getArguments().getString("starDate");
            endDate = getArguments().getString("endDate");
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
        concatInitData(true,true);
    }

    @Override
    protected void initView() {
        // Binding must come first, because every view field used below stays null until
        // ButterKnife.bind fills it.
        mUnbinder = ButterKnife.bind(this, getLayout());
        // login type 1: the settings button replaces the grade filter
        if (UserUtil.INSTANCE.geLoginType() == 1){
            mTvGraduate.setVisibility(View.GONE);
            mImgSetting.setVisibility(View.VISIBLE);
        }else {
            mTvGraduate.setVisibility(View.VISIBLE);
            mImgSetting.setVisibility(View.GONE);
        }

        // Creates graduateAdapter, which gradeAdapterOnItemClick dereferences on the next line, so
        // this order must stay.
        initPWGraduate();
        gradeAdapterOnItemClick();
        mImgSetting.setOnClickListener(this);
        mTvGraduate.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mAdapter = new ClassAdapter(R.layout.item_class, mDataList);
        mAdapter.clearEmpty();
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        scrollLoadMoreData();
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        // Pull-to-refresh reloads page one together with the grade list; doFinally in
        // concatInitData also finishes the refresh if it is still running.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            //刷新数据
            concatInitData(true,true);
            mSmartRefres.finishRefresh(200);
        });
    }

    private BaseRVAdapter graduateAdapter;
    private final int date_front = 0;
    private final int date_after = 1;
    /**
     * Builds the grade popup once as a flexbox list over graduateList, full width and as tall as
     * its content. Outside touches dismiss it, and the dismiss listener restores the drop-down
     * arrow and black text that onClick switches to an up arrow and yellow.
     */
    private void initPWGraduate(){
        View graduateView = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = graduateView.findViewById(R.id.rv_content);
        graduateAdapter = new BaseRVAdapter<GraduateBean.Data,BaseViewHolder>(R.layout.item_dialog,graduateList) {
            @Override
            protected void convert(BaseViewHolder helper, GraduateBean.Data item) {
                TextView tv_content = helper.findView(R.id.tv_content);
                tv_content.setText(item.getName());
                tv_content.setBackgroundResource(item.isSelected() ? R.drawable.shape_shaixuan_selected : R.drawable.shape_shaixuan_unselect);
                tv_content.setTextColor(Color.parseColor(item.isSelected() ? "#FF8C2F" : "#2D3033"));
            }

            @Override
            protected void convert(BaseViewHolder helper, GraduateBean.Data item, List<?> payloads) {
                // A non-empty payload comes from the "refresh" notifications in the click handler
                // and only restyles the selection; the name stays as bound.
                if (payloads.isEmpty()){
                    convert(helper,item);
                }else {
                    TextView tv_content = helper.findView(R.id.tv_content);
                    if (item.isSelected()){
                        tv_content.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                        tv_content.setTextColor(Color.parseColor("#FF8C2F"));
                    }else {
                        tv_content.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                        tv_content.setTextColor(Color.parseColor("#2D3033"));
                    }
                }
            }
        };
        rvContent.setLayoutManager(new MyFlexboxLayoutManager(getContext()));
        rvContent.setAdapter(graduateAdapter);
        mPWGraduate = new PopupWindow(graduateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWGraduate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvGraduate,R.mipmap.ic_drop_down,R.color.theme_black);
            }
        });
        mPWGraduate.setOutsideTouchable(true);
        mPWGraduate.setFocusable(true);
    }

    private String startDate;
    private String selectedGradeReq;
    /**
     * A grade tap closes the popup, shows the chosen name, sets the filter and reloads page one
     * without refetching grades, then moves the selection mark.
     */
    private void gradeAdapterOnItemClick() {
        graduateAdapter.addChildClickViewIds(R.id.tv_content);
        graduateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GraduateBean.Data data = (GraduateBean.Data) adapter.getItem(position);
            if (data == null) {
                return;
            }
            mPWGraduate.dismiss();
            mTvGraduate.setText(data.getName());
            // The entry inserted at index 0 in onSuccess has a name containing this text and no
            // value, so choosing it clears the grade filter.
            if (data.getName().contains("全部")){
                selectedGradeReq="";
            } else {
                selectedGradeReq=data.getValue();
            }
            concatInitData(true,false);

            // Clears the first selected entry found, then toggles the tapped one. With entry 2
            // selected, tapping entry 4 turns 2 off and 4 on. Tapping the already selected entry 4
            // turns it off in the loop and back on through the toggle, so it stays selected.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                GraduateBean.Data item = (GraduateBean.Data) adapter.getItem(i);

                if (item != null && item.isSelected()) {
                    item.setSelected(false);
                    graduateAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            data.setSelected(!data.isSelected());
            graduateAdapter.notifyItemChanged(position, "refresh");
        });
    }

    private List<GraduateBean.Data> graduateList = new ArrayList<>();
    private boolean isShowLoading;
    private Disposable mClassDisposable;

    /**
     * reSetStus true restarts at page 1 and empties the list, while false keeps the existing rows
     * for load-more. refreshDate true puts the grade request in front of the class request.
     */
    private void concatInitData(boolean reSetStus,boolean refreshDate) {
        // Disposing the previous request first keeps a slow older response from being applied
        // after a newer reload.
        if (mClassDisposable != null) mClassDisposable.dispose();
        mAdapter.clearEmpty();
        if (reSetStus){
            page=1;
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        // concat subscribes to the class request only after the grade request completes, so
        // onSuccess gets the GraduateBean before the ClassBean. page is read here, when the class
        // request is built.
        addDisposable(mClassDisposable =
                Observable.concat(refreshDate? ServiceFactory.getApiService().getGradeSelect(): Observable.empty(), ServiceFactory.getApiService().classList(page, 20,selectedGradeReq))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> Logger.e("doOnComplete"))
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger.e("doFinally");
                                // Runs on completion, error or disposal, so a pull-to-refresh
                                // spinner is stopped whatever the outcome.
                                if (mSmartRefres.isRefreshing()){
                                    mSmartRefres.finishRefresh(200);
                                }
                            }
                        })
                        .subscribeWith(new BaseObserver<Object>(){
                            @Override
                            public void onSuccess(Object objects) {
                                Logger.e("Observable.merge  onSuccess");
                                if (objects instanceof GraduateBean) {
                                    GraduateBean bean = (GraduateBean) objects;
                                    if (bean != null) {
                                        if (bean.getData()!=null){
                                            GraduateBean.Data data = new GraduateBean.Data();
                                            data.setName("全部年级");
                                            // Prepends a catch-all entry that has only a name set,
                                            // then replaces the popup's contents with the list.
                                            bean.getData().add(0, data);
                                            graduateAdapter.setList(bean.getData());
                                        }
                                    }
                                }  else if (objects instanceof ClassBean) {
                                    ClassBean bean = (ClassBean) objects;
                                    if (bean != null && bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                                        refreshData(bean.getData().getData());
                                    }else {
                                        // An empty or missing class page shows the empty-state
                                        // image and tip and ends load-more, so no further pages
                                        // are requested.
                                        mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                        mAdapter.emptyTip("当前没有任何任教班级");
                                        mAdapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                }

                            }

                            @Override
                            public void onError(int code, String msg) {
                                Logger.e("Observable.merge  onError");
                                if (!TextUtils.isEmpty(msg)){
                                    CommonUtils.showShortToast(msg);
                                }
                                // Only a failed load-more undoes its page increment. If page 3
                                // fails, page drops back to 2 and the next scroll asks for 3
                                // again; a failed full reload keeps page 1.
                                if (!reSetStus) {
                                    page--;
                                    mAdapter.getLoadMoreModule().loadMoreFail();
                                }
                            }

                            @Override
                            public void onTokenExpired() {
                                // Re-runs the same request with the same flags; that call disposes
                                // the current subscription first.
                                concatInitData(reSetStus,refreshDate);
                            }
                        })
        );
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. Load-more is then marked
     * complete so the next scroll can trigger it again.
     */
    private void refreshData(List<ClassBean.ListData> datas) {
        if (datas.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mAdapter.setList(datas);
        } else {
            mAdapter.addData(datas);
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    private void scrollLoadMoreData() {
        // Load-more does not fire while the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //滑动加载更多
                Logger.e("onLoadMore:继续");
                // The page is raised before the request is sent; onError lowers it again on
                // failure.
                page++;
                concatInitData(false,false);
            }
        });

    }

    /**
     * Taps on a row's content area open ClassHwActivity with the row passed as a Parcelable under
     * the key "ClassBean.ListData".
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.cons_content);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ClassBean.ListData data = (ClassBean.ListData) adapter.getItem(position);
            if (data == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.cons_content: //查看作业
                    Bundle bundle4 = new Bundle();
                    bundle4.putParcelable("ClassBean.ListData", data);
                    forward(ClassHwActivity.class, bundle4);
                    break;
            }
        });
    }



    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, busEvent -> {
            // Event UPDATE_CLASS_DATA reloads the class list from page 1 but keeps the grade list.
            if (busEvent.getType() == RxbusEvent.UPDATE_CLASS_DATA) {
                concatInitData(true,false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_setting:
                // The settings icon is shown only for login type 1, and this check repeats that
                // condition before opening CreateClassActivity.
                if (UserUtil.INSTANCE.geLoginType() == 1){
                    forward(CreateClassActivity.class);
                }

                break;
            case R.id.tv_graduate:
                if (mPWGraduate==null){
                    return;
                }
                if (mPWGraduate.isShowing()) {
                    mPWGraduate.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvGraduate,R.mipmap.ic_arrow_up,R.color.main_yellow);
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    // Places the popup just under the tapped view in screen coordinates; a view at
                    // x 40, y 300 that is 120 px tall puts the popup's corner at (40, 420).
                    mPWGraduate.showAtLocation(view, Gravity.NO_GRAVITY, loc[0], loc[1] + view.getHeight());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds once and clears the handle so that a later call does nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected int getHeadLayoutRes() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG+"onResume= hide="+hidden);
    }
}
