package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.AddStuActivity;
import com.calnovia.xsxparent.activity.ClassHwDetailActivity;
import com.calnovia.xsxparent.activity.StuZuoDaDataActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.bean.RemainData;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewRemainFragment extends BaseFragment {

    private Unbinder mUnbinder;

    @BindView(R.id.tvRefresh)
    TextView mTvReFresh;

    @BindView(R.id.rcyRemain)
    RecyclerView mRcy;

    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    @BindView(R.id.il_tip)
    ConstraintLayout mConsRemainAlert;

    private TodoDataAdapter mAdapter;
    /**
     * One-based. onLoadMore increments it before the request, and a failed load-more decrements
     * it, so the next scroll asks for the same page again.
     */
    public int page = 1;

    private static final String TAG = "NewRemainFragment";


    /**
     * Given to the adapter at construction. getData(true) clears both this list and the adapter's
     * data before reloading.
     */
    private List<RemainData.Data> mDataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        hideBackIcon();
        setMiddleTitle("待办");
        mUnbinder = ButterKnife.bind(this, getLayout());
        // Observes with this fragment as lifecycle owner, so banner updates arrive only while the
        // fragment is active.
        initLiveData();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mAdapter = new TodoDataAdapter(R.layout.item_app_remain, mDataList);
        // Load-more and click setup both use mAdapter, so they must follow its creation above.
        scrollLoadMoreData();
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(refreshLayout -> getData(true));
        mTvReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * An empty page ends load-more and leaves the content unchanged. Page 1 replaces the list, and
     * later pages append. For example, page 3 with 20 items is appended, and loadMoreComplete lets
     * the next scroll request page 4.
     */
    private void refreshData(List<RemainData.Data> data) {
        if (data.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            if (page == 1) {
                mAdapter.setList(data);
            } else {
                mAdapter.addData(data);
            }
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tvGoCorrect, R.id.cons_content, R.id.tv_chengjidan,
                R.id.tv_zuoye_jiangping);
        // getItem can return null. The detail and grading branches skip in that case.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RemainData.Data data = (RemainData.Data) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.cons_content:
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("school", data.getSchool());
                        bundle.putString("classx", data.getClassx());
                        bundle.putString("workId", String.valueOf(data.getId()));
                        bundle.putInt("whocorrect", data.getWho_correct());
                        bundle.putString("subject", data.getSubject());
                        bundle.putString("grade", data.getGrade());
                        bundle.putString("graduate", data.getGraduate());
                        forward(ClassHwDetailActivity.class, bundle);
                    }
                    break;
                case R.id.tv_chengjidan:
                    // The score flag sent is "1" only when isscore is exactly "true"; "false",
                    // empty or null all send "0".
                    ApiRequest.intentH5Report("transcript", "成绩单",
                            !TextUtils.isEmpty(data.getIsscore()) &&
                                    data.getIsscore().equals("true") ? "1" : "0",
                            data.getClassx(), data.getSubject(), data.getGrade(),
                            data.getGraduate(), String.valueOf(data.getId()),
                            data.getSchool(), NewRemainFragment.this);
                    break;
                case R.id.tv_zuoye_jiangping:
                    ApiRequest.intentH5Report("commentary", "作业讲评",
                            !TextUtils.isEmpty(data.getIsscore()) &&
                                    data.getIsscore().equals("true") ? "1" : "0",
                            data.getClassx(), data.getSubject(), data.getGrade(),
                            data.getGraduate(), String.valueOf(data.getId()),
                            data.getSchool(), NewRemainFragment.this);
                    break;
                case R.id.tvGoCorrect:
                    // Needs at least one template id. Each id is wrapped in a
                    // ClassHwTopicBean.Info in order. Two ids give a two-item list, whose first id
                    // is also sent as `tmpid`. The ArrayList is passed as a Serializable extra.
                    if (data != null && data.getTmp_ids() != null && data.getTmp_ids().size() > 0) {
                        List<ClassHwTopicBean.Info> data1 = new ArrayList<>();
                        for (int i = 0; i < data.getTmp_ids().size(); i++) {
                            ClassHwTopicBean.Info info = new ClassHwTopicBean.Info();
                            info.setTmp_id(data.getTmp_ids().get(i));
                            data1.add(info);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("workId", String.valueOf(data.getId()));
                        bundle.putString("tmpid", data1.get(0).getTmp_id());
                        bundle.putInt("whocorrect", data.getWho_correct());
                        bundle.putString("class", data.getClassx());
                        bundle.putString("selectTabType", "no");
                        bundle.putInt("currentStuListPosi", 0);
                        bundle.putSerializable("ClassHwTopicBean.Info", (Serializable) data1);
                        forward(StuZuoDaDataActivity.class, bundle);
                    }
                    break;
                default:
                    break;

            }
        });
    }

    public static class TodoDataAdapter extends BaseRVAdapter<RemainData.Data, BaseViewHolder> {
        public int cotNum;
        public boolean isZhiDaHide;
        public int viewType;
        public String completeStatus;
        private ViewGroup parent;

        public TodoDataAdapter(int layoutResId,
                               List<RemainData.Data> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one row from its item: source class, submission count, title, subject, deadline
         * and the ungraded count on the grading button.
         */
        @Override
        protected void convert(BaseViewHolder helper, RemainData.Data item) {
            helper.setText(R.id.tvClassFrom, String.format("来自：%s", item.getClass_name()));
            // Shows submitted count over class size; 12 submitted of 30 students reads 已提交12/30.
            helper.setText(R.id.tvSummitNum, String.format("已提交%s/%s",
                    item.getSum_submit(), item.getSum_student()));
            helper.setText(R.id.tvName, item.getTitle());
            helper.setText(R.id.tvSubject, item.getSubject());
            helper.setText(R.id.tvTime, String.format("截止时间：%s", item.getEnd_time()));
            TextView tvGoCorrect = (TextView) helper.findView(R.id.tvGoCorrect);
            tvGoCorrect.setText(String.format("去批改(%s)", item.getUn_correct()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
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
        // Reloads from page 1 on every resume, discarding any pages loaded before.
        getData(true);
        Logger.d(TAG + "onResume= hide=" + hidden);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_app_remain;
    }

    @Override
    protected void topRightClickAction() {
        // The top-right action opens AddStuActivity with type 2.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        forward(AddStuActivity.class, bundle);
    }

    /**
     * With reset, it empties both lists and notifies the adapter before the request, so the old
     * rows disappear while loading. Without reset, it keeps the rows and requests the current
     * `page`.
     */
    private void getData(boolean reSetStus) {
        mAdapter.clearEmpty();
        if (reSetStus) {
            page = 1;
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        addDisposable(ServiceFactory.getApiService().todoData(page, 20),
                new BaseObserver<RemainData>(false) {
                    @Override
                    public void onSuccess(RemainData bean) {
                        // A non-empty page goes to refreshData. Otherwise the empty image and tip
                        // are set and load-more ends. On a later page, that ends paging and keeps
                        // the rows already loaded.
                        if (bean.getData() != null && bean.getData().getData() != null &&
                                bean.getData().getData().size() > 0) {
                            refreshData(bean.getData().getData());
                        } else {
                            mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                            mAdapter.emptyTip("当前没有任何待办事项");
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        // Runs only after a successful load, so the banner count is refreshed
                        // alongside the list.
                        MyApplication.todoTipViewModel.getTodoNum();
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                        mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                        // Only a failed load-more undoes its page increment; a reset load stays on
                        // page 1.
                        if (!reSetStus) {
                            page--;
                        }
                        if (!TextUtils.isEmpty(s)) {
                            mAdapter.emptyTip(s);
                        } else {
                            mAdapter.emptyTip("当前没有任何待办事项");
                        }
                        CommonUtils.showShortToast(s);
                    }

                    @Override
                    public void onTokenExpired() {
                        // Retries with the same flag. For a load-more, the page already
                        // incremented is kept, so the same page is requested.
                        getData(reSetStus);
                    }
                });
    }

    private void scrollLoadMoreData() {
        // Load-more will not fire when the first page does not fill the screen. This avoids
        // requesting page 2 right after a short first page.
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

    private void initLiveData() {
        MyApplication.todoTipViewModel.liveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Logger.d("todoTipViewModel onChanged=" + integer);
                // Any count above zero shows the tip banner; zero or below hides it.
                if (integer > 0) {
                    mConsRemainAlert.setVisibility(View.VISIBLE);
                } else {
                    mConsRemainAlert.setVisibility(View.GONE);
                }
            }
        });
    }
}
