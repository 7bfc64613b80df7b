/*
 * Fragment that shows error-book subjects in a three-column grid and reloads them from the API on
 * each resume and on pull-to-refresh. getData refills mSubjectList in place, the same list the
 * adapter is built over in initView. Tapping a subject opens ErrorListActivity for that subject,
 * and tapping topView opens TakePhotoActivity in collect-error mode.
 */
package com.calnovia.xsxparent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.collecterror.ErrorListActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.adapter.ClassAdapter;
import com.calnovia.xsxparent.adapter.ErrorBookAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.ErrorSubject;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {
    /**
     * Prefixes the resume log line.
     */
    private final static String TAG = "ClassFragment";

    private Unbinder mUnbinder;
    /**
     * Owned by this fragment and shared with errorBookAdapter, so it must be changed in place,
     * never replaced.
     */
    private List<ErrorSubject> mSubjectList = new ArrayList<>();
    private ErrorBookAdapter errorBookAdapter;
    private ClassAdapter mAdapter;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.rcy)
    RecyclerView mRcy;

    /**
     * Puts both dates in the arguments under "starDate" and "endDate".
     */
    public static IndexFragment newInstance(String startDate, String endDate) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("starDate", startDate);
        args.putString("endDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getHeadLayoutRes() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData() {
        hideTitleBar();
    }

    private void initAdapter() {
        errorBookAdapter = new ErrorBookAdapter(getContext(), mSubjectList);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRcy.setLayoutManager(manager);
        mRcy.setAdapter(errorBookAdapter);
        // The position indexes mSubjectList directly, which is valid because the adapter displays
        // that same list.
        errorBookAdapter.setOnOperaListener(position -> {
            Bundle bundle = new Bundle();
            bundle.putString("subject", mSubjectList.get(position).getSubject());
            forward(ErrorListActivity.class, bundle);
        });

    }

    @Override
    protected void initView() {
        // Binding must come first, since the refresh listener and initAdapter use the bound
        // fields.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            getData();
            // Ends the refresh indicator after a 200 ms delay without waiting for the request, so
            // a slow response arrives after the spinner is gone.
            mSmartRefres.finishRefresh(200);
        });
        initAdapter();
    }

    private void getData() {
        addDisposable(ServiceFactory.getApiService().getError(), new BaseObserver<BaseEntity<List<ErrorSubject>>>(true){
            @Override
            public void onSuccess(BaseEntity<List<ErrorSubject>> response) {
                if (response!=null){
                    List<ErrorSubject> data = response.getData();
                    // Null data leaves the previous list on screen instead of clearing
                    // it.
                    if (data!=null){
                        // Clear then addAll keeps the adapter's list reference, so
                        // notifyDataSetChanged shows the new items.
                        mSubjectList.clear();
                        mSubjectList.addAll(data);
                        errorBookAdapter.notifyDataSetChanged();
                    }
                }
                if (mSmartRefres.isRefreshing()){
                    mSmartRefres.finishRefresh(200);
                }
            }
            @Override
            public void onError(int code,String msg){
                // A non-empty server message is shown as is; otherwise a fixed retry prompt is
                // shown. Only this empty-message branch finishes a running refresh.
                if (!TextUtils.isEmpty(msg)){
                    CommonUtils.showShortToast(msg);
                }else {
                    CommonUtils.showShortToast("请重试");
                    if (mSmartRefres.isRefreshing()){
                        mSmartRefres.finishRefresh(200);
                    }
                }
            }

            @Override
            public void onTokenExpired() {
                getData();
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            int type = event.getType();
        });
    }

    @Override
    @OnClick({R.id.topView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topView:
                Bundle bundle = new Bundle();
                // The flag tells TakePhotoActivity it was opened from the error book.
                bundle.putBoolean("isCollectError",true);
                forward(TakePhotoActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ErrorListActivity or TakePhotoActivity reloads
        // the grid.
        getData();
        Logger.d(TAG + "onResume= hide=" + hidden);
    }
}
