/*
 * Shows a four-column grid of ServerCodeBean.Data entries fetched from the API and lets the user
 * pick exactly one, then saves its id and opens JiaXiaoLoginActivity with the chosen entry.
 * initView binds the views and click listeners, and initData sets up the grid, the page buttons
 * and the first load. Item taps keep one entry selected and record it in data, which the submit
 * handler requires. The refresh button reloads the list and clears the current choice.
 */
package com.calnovia.xsxparent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.JiaXiaoLoginActivity;
import com.calnovia.xsxparent.adapter.JiaXiaoAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class JiaXiaoSelectFragment extends BaseFragment {

    @BindView(R.id.rl_jiaxiao)
    RecyclerView mRcy;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_selected_content)
    EditText mTvSelectedContent;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;


    /**
     * Backing list handed to the adapter. A successful load clears and refills it in place.
     */
    private List<ServerCodeBean.Data> mDataList = new ArrayList<>();
    private JiaXiaoAdapter mAdapter;
    /**
     * Adapter index of the last selected item, starting at 0. If the first tap is on position 3,
     * position 0 is deselected and redrawn, then this becomes 3.
     */
    private int oldSelectedPosition;
    /**
     * Currently chosen entry. It is null until an item is tapped and is reset on every reload, so
     * submit can tell that nothing is chosen.
     */
    private ServerCodeBean.Data data;
    private Unbinder mUnbinder;

    @Override
    protected void initView() {
        // Binding must run first, because the listener calls below dereference the bound fields.
        mUnbinder = ButterKnife.bind(this, getLayout());
        hideTitleBar();
        mTvSubmit.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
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
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the layout does not move items between columns to fill gaps
        // while scrolling.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRcy.setLayoutManager(staggeredGridLayoutManager);

        //创建适配器对象
        mAdapter = new JiaXiaoAdapter(R.layout.item_jiaxiao, mDataList);
        //设置空布局
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        // Shows the loading text in the empty view until the first response replaces the list or
        // the tip.
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        //提高RecyclerView的性能
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

        ////////////////分页

        mTvprePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "page" is one visible height of the list, not a fixed number of items. Here it
                // scrolls up by that height.
                mRcy.scrollBy(0, -mRcy.getHeight());
            }
        });

        mTvnextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRcy.scrollBy(0, mRcy.getHeight());
            }
        });

        mTvSubmit.setOnClickListener(this);
        // The first load runs without a loading indicator, since the empty view already shows the
        // loading tip.
        getJiaXiao(false);
    }

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_jiaxiao);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            data = mAdapter.getItem(position);
            if (data == null) {
                return;
            }

            if (view.getId() == R.id.tv_jiaxiao) {
                // Tapping the already-selected item does nothing, so a selection can be moved but
                // never cleared.
                if (data.isSelected()) {
                    return;
                }
                data.setSelected(true);
                //反选之前选择的item
                if (oldSelectedPosition != position) {//选择不同
                    ServerCodeBean.Data oldData = mAdapter.getItem(oldSelectedPosition);
                    if (oldData != null) {
                        oldData.setSelected(false);
                        // The "refresh" payload asks the adapter for a partial rebind of that row,
                        // not a full one.
                        mAdapter.notifyItemChanged(oldSelectedPosition, "refresh");
                    }
                }
                oldSelectedPosition = position;
                //刷新最新选择的item
                mAdapter.notifyItemChanged(position, "refresh");
                mTvSelectedContent.setText(data.getServer_name());
            }
        });
    }

    private void getJiaXiao(boolean isShowLoading) {
        // Clears the text and the chosen entry before the request, so a later submit cannot send
        // an item from the previous list.
        mTvSelectedContent.setText("");
        data = null;
        addDisposable(ServiceFactory.getApiService().getJiaXiao(), new BaseObserver<ServerCodeBean>(isShowLoading) {
            @Override
            public void onSuccess(ServerCodeBean response) {
                // On a null or empty result, the old items stay in place and only the empty tip
                // changes.
                if (response != null
                        && response.getData() != null
                        && response.getData().size() > 0) {
                    mDataList.clear();
                    mDataList.addAll(response.getData());
                    mAdapter.setList(mDataList);
                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // Uses the server message as the tip, or the no-data text if that message is
                // empty.
                mAdapter.emptyTip(TextUtils.isEmpty(msg) ? getString(R.string.no_data) : msg);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jiaxiao_selecte;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_refresh:
                getJiaXiao(true);
                break;
            case R.id.tv_submit:
                if (data == null) {
                    CommonUtils.showShortToast("请选择家校服务");
                    return;
                }
                // Stores the chosen id under "key_server_id" before going on. The whole entry also
                // travels in the bundle as a Serializable.
                SPUtils.putSPString("key_server_id", data.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("ServerCodeBean", data);
                forward(JiaXiaoLoginActivity.class, bundle);
                break;
        }
    }
}
