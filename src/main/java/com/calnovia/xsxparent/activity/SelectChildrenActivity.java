/*
 * Shows the children carried in the launching intent's UserBean as a single-choice list and logs
 * in as the chosen child. afterCreate fills the list and wires the click handler. Each row tap
 * records that row's id and login id in selectId and selectLoginId and moves the check mark. The
 * confirm button sends those two values with the bean's key to the loginChoice request. A reply
 * that holds a token is stored as the current user before MainActivity opens, and a failure shows
 * a toast.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.InstitutionListBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要查看的孩子
 */
public class SelectChildrenActivity extends BaseTitleActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRcy;
    private ChildrenAdapter mAdapter;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    public int page = 1;
    /**
     * Starts empty so the adapter still gets a list when the intent brings no bean, or a bean with
     * no list.
     */
    private List<InstitutionListBean> adapterList = new ArrayList<>();
    private UserBean data;
    /**
     * selectId and selectLoginId stay 0 until a row is tapped, and confirm() sends whatever they
     * hold.
     */
    private int selectId;
    private int selectLoginId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_institution;
    }

    @Override
    protected void afterCreate() {
        setMiddleTitle("选择查看孩子");
        Intent intent = getIntent();
        if (intent != null) {
            data = (UserBean) intent.getSerializableExtra("data");
        }

        if (data != null && data.getList() != null) {
            adapterList = data.getList();
        }

        // Binding must come before the listener and recycler setup below, because that setup uses
        // the bound fields.
        ButterKnife.bind(this);
        mTvConfirm.setOnClickListener(this);
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mRcy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#F2F3F4"))
                .size(1).build());
        mAdapter = new ChildrenAdapter(R.layout.item_childen, adapterList);
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
    }

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.rl_check);
        // Tapping a row never clears its own mark. If row 2 is checked and is tapped again, the
        // loop unchecks it and the toggle below checks it again. Tapping row 3 instead unchecks
        // row 2 and checks row 3.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InstitutionListBean itemBean = (InstitutionListBean) adapter.getItem(position);
            if (itemBean == null) return;
            selectId = itemBean.getId();
            selectLoginId = itemBean.getLogin_id();
            // 单选：先取消之前选中的一项
            for (int i1 = 0; i1 < adapter.getItemCount(); i1++) {
                InstitutionListBean item = (InstitutionListBean) adapter.getItem(i1);
                if (item != null && item.isSelected()) {
                    item.setSelected(false);
                    mAdapter.notifyItemChanged(i1, "refresh");
                    // Stops at the first checked row, which keeps the list single-choice only
                    // while at most one row starts out selected.
                    break;
                }
            }
            itemBean.setSelected(!itemBean.isSelected());
            // The "refresh" payload routes the update to the three-argument convert, which redraws
            // just the check icon.
            mAdapter.notifyItemChanged(position, "refresh");
        });
    }


    /**
     * mAdapter滚动加载更多数据逻辑
     */
    private void scrollLoadMoreData() {
        // 不足一页时也自动加载下一页
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                page++;
            }
        });
    }

    /**
     * Rows show the name and the check icon on a full bind. Payload updates redraw only the check icon.
     */
    public static class ChildrenAdapter extends BaseRVAdapter<InstitutionListBean, BaseViewHolder> {
        private ViewGroup parent;
        public int viewType;
        public String completeStatus;
        public boolean isZhiDaHide;
        public int cotNum;

        public ChildrenAdapter(int layoutResId, List<InstitutionListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, InstitutionListBean bean) {
            holder.setText(R.id.tv_name, bean.getName());
            setSelectBg(holder.findView(R.id.img_check), bean);
        }


        @Override
        protected void convert(BaseViewHolder holder, InstitutionListBean bean, List<?> payloads) {
            // Payload updates redraw only the icon; a full bind sets it in the other convert.
            if (!payloads.isEmpty()) {
                ImageView imageView = holder.findView(R.id.img_check);
                setSelectBg(imageView, bean);
            }
        }

        /**
         * Chooses the icon only from the bean's selected flag, so after a full bind or a payload
         * update the view matches the data.
         */
        private void setSelectBg(ImageView imageView, InstitutionListBean bean) {
            if (bean.isSelected()) {
                imageView.setImageResource(R.mipmap.ic_selected);
            } else {
                imageView.setImageResource(R.mipmap.ic_unselected);
            }
        }
    }

    /**
     * The intent's UserBean supplies the key; without it the request is never sent and only the
     * failure toast shows.
     */
    private void confirm() {
        if (data == null) {
            CommonUtils.showShortToast(R.string.login_fail);
            return;
        }
        addDisposable(ServiceFactory.getApiService()
                .loginChoice(data.getKey(), selectId, selectLoginId), new BaseObserver<MacLogin>(false) {
            @Override
            public void onSuccess(MacLogin response) {
                // Accepts the reply only when it holds data with a non-empty token; anything else,
                // including a null body, shows the failure toast.
                if ((response != null && response.getData() != null) &&
                        !TextUtils.isEmpty(response.getData().getToken())) {

                    Logger.d("phonePasswordLogin:onSuccess:");
                    // Closes LoginActivity, then saves the user data as JSON under "user_info" and
                    // in GlobalUserInfo before moving to MainActivity and finishing this screen.
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    MMKVUtils.putString("user_info", CommonUtils.getGson().toJson(response.getData()));
                    GlobalUserInfo.INSTANCE.setUserInfo(response.getData());
                    forwardAndFinish(MainActivity.class);

                } else {
                    CommonUtils.showShortToast(R.string.login_fail);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Prefers the server message and falls back to the generic failure string when
                // that message is empty.
                if (TextUtils.isEmpty(message))
                    CommonUtils.showShortToast(R.string.login_fail);
                else
                    CommonUtils.showShortToast(message);
                Logger.d("oneClickLogin:onError:" + message);
            }

            @Override
            public void onTokenExpired() {
                // Sends the same request again with the same key and ids, and every further expiry
                // repeats it.
                confirm();
            }
        });
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_confirm:
                // confirm() runs only when lastClick() returns true.
                if (!lastClick()) return;
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }
}
