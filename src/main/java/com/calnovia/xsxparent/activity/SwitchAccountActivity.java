/*
 * Lists the accounts tied to the current user's phone number, switches to one when its row is
 * tapped, and offers logout. afterCreate builds the list and calls getData, which fetches the
 * accounts and keeps the key that confirm later sends with the chosen account's ids. A tap moves
 * the selection mark at once and starts the switch. On success the new user info is stored and the
 * screen closes; on any failure the earlier selection is restored. The fields selectId,
 * selectLoginId, key and the two remembered positions carry state from the tap to the request's
 * result.
 */
package com.calnovia.xsxparent.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.SwitchAccountAdapter;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.InstitutionListBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.fragment.HwMainFragment;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountActivity extends BaseTitleActivity {
    /**
     * Read by refreshData: 1 replaces the rows, anything higher appends. The load-more listener
     * raises it by one before each fetch.
     */
    public int page = 1;
    @BindView(R.id.recyclerview)
    RecyclerView mRcy;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;
    private SwitchAccountAdapter mAdapter;
    private List<InstitutionListBean> mDataList = new ArrayList<>();
    private int selectId;
    private int selectLoginId;
    /**
     * Rows changed by the last tap, so they can be restored if the switch fails.
     */
    private int mPendingPosition = -1;
    /**
     * Row that was selected before the last tap, or -1 when no row was. In that case
     * revertSelection has nothing to reselect.
     */
    private int mPreviousPosition = -1;
    /**
     * Key from the last successful listAllAccount response, sent by confirm with the chosen ids.
     * It stays null until getData succeeds.
     */
    private String key;


    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        mTvLogout.setOnClickListener(this);
        setMiddleTitle(getString(R.string.switch_account));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRcy.setLayoutManager(manager);
        // The adapter starts from the empty mDataList, and its empty view shows the loading tip
        // until getData changes it.
        mAdapter = new SwitchAccountAdapter(R.layout.item_accounts, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        mRcy.setAdapter(mAdapter);
        getData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_switchaccount;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    @Override
    protected int getPageTitle() {
        return 0;
    }


    /**
     * If the current user has no phone, nothing is requested and the loading tip stays. A response
     * with no data or an empty list shows the no-data tip and ends load-more; otherwise the key is
     * kept and the list goes to refreshData. Errors show the server message or the no-data tip,
     * and an expired token is ignored.
     */
    private void getData() {
        String phone = GlobalUserInfo.INSTANCE.getUserBean().getPhone();
        if (TextUtils.isEmpty(phone)) return;
        addDisposable(ServiceFactory.getApiService().listAllAccount(phone), new BaseObserver<MacLogin>(false) {
            @Override
            public void onSuccess(MacLogin response) {
                if (response.getData() == null || (response.getData() != null && (response.getData().getList() == null || response.getData().getList().size() <= 0))) {
                    mAdapter.emptyTip(getString(R.string.no_data));
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    key = response.getData().getKey();
                    refreshData(response.getData().getList());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    mAdapter.emptyTip(msg);
                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                }
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * Prefers the Jx_unum value, falls back to Xsx_unum, and returns an empty string if both are
     * empty or there is no user.
     */
    private String getUnum() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean != null && !TextUtils.isEmpty(userBean.getJx_unum())) {
            return userBean.getJx_unum();
        } else if (userBean != null && !TextUtils.isEmpty(userBean.getXsx_unum())) {
            return userBean.getXsx_unum();
        } else {
            return "";
        }
    }

    /**
     * 滑动到底部自动加载
     */
    private void scrollLoadMoreData() {
        // Load-more stays off while the loaded rows do not fill the screen. Each trigger raises
        // page by one and calls getData again.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:" + "继续");
                page++;
                getData();
            }
        });
    }

    /**
     * 刷新列表
     *
     * @param list 数据参数
     */
    private void refreshData(List<InstitutionListBean> list) {
        // An empty list ends load-more and leaves the shown rows unchanged. A non-empty one
        // replaces the rows on page 1 or appends on later pages, then marks the load complete so
        // another can start.
        if (list.size() > 0) {
            if (page == 1) {
                mAdapter.setList(list);
            } else {
                mAdapter.addData(list);
            }
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * Only taps on a row's rl_check view are handled. Taps that lastClick rejects, positions with
     * no item, and the row already selected are ignored.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.rl_check);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) {
                return;
            }
            InstitutionListBean item = (InstitutionListBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.rl_check:
                    if (item.isSelected()) {
                        return;
                    }
                    // The chosen ids and positions are kept before the list changes, so confirm
                    // and revertSelection can use them when the request returns.
                    selectId = item.getId();
                    selectLoginId = item.getLogin_id();
                    mPendingPosition = position;
                    mPreviousPosition = -1;
                    // Clears the first selected row found and remembers it. For example, with row
                    // 2 selected and row 4 tapped, mPreviousPosition becomes 2 and
                    // mPendingPosition 4, so a failure turns row 4 off and row 2 on again.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        InstitutionListBean item1 = (InstitutionListBean) adapter.getItem(i);
                        if (item1 != null && item1.isSelected()) {
                            item1.setSelected(false);
                            mPreviousPosition = i;
                            mAdapter.notifyItemChanged(i, "refresh");
                            break;
                        }
                    }
                    // The item was unselected, so this toggle selects it, and the row is redrawn
                    // before the request so the choice shows at once.
                    item.setSelected(!item.isSelected());
                    mAdapter.notifyItemChanged(position, "refresh");

                    confirm();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Positions outside the current data, such as the -1 left when no row was remembered, are
     * skipped without effect.
     */
    private void setSelectedAt(int position, boolean selected) {
        if (position < 0 || position >= mAdapter.getData().size()) return;
        InstitutionListBean bean = mAdapter.getData().get(position);
        bean.setSelected(selected);
        mAdapter.notifyItemChanged(position, "refresh");
    }

    /**
     * Undoes a tap: the tapped row is unselected again and the row selected before it, if any, is
     * reselected.
     */
    private void revertSelection() {
        setSelectedAt(mPendingPosition, false);
        setSelectedAt(mPreviousPosition, true);
    }

    /**
     * Only a response with a non-empty token counts as success. Any other response, or an error,
     * restores the previous selection and shows a toast. An expired token sends the same request
     * again with the same key and ids.
     */
    private void confirm() {
        addDisposable(ServiceFactory.getApiService().changeAccount(key, selectId, selectLoginId), new BaseObserver<MacLogin>(true) {
            @Override
            public void onSuccess(MacLogin loginBean) {
                if (loginBean != null && loginBean.getData() != null && !TextUtils.isEmpty(loginBean.getData().getToken())) {
                    Logger.d("phonePasswordLogin:onSuccess:");
                    // The new user info is saved under "user_info" and set on GlobalUserInfo
                    // before events UPDATE_USERINFO (sticky) and WITCH_TO_MAIN_FRAGMENT are posted
                    // and the screen finishes.
                    MMKVUtils.putString("user_info", CommonUtils.getGson().toJson(loginBean.getData()));
                    GlobalUserInfo.INSTANCE.setUserInfo(loginBean.getData());
                    ResetMainFragmentBean resetMainFragmentBean = new ResetMainFragmentBean();
                    resetMainFragmentBean.setFragment(HwMainFragment.class);
                    RxBus.getInstance().postSticky(new RxbusEvent<Integer>(RxbusEvent.UPDATE_USERINFO));
                    RxBus.getInstance().post(new RxbusEvent<ResetMainFragmentBean>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, resetMainFragmentBean));
                    finish();
                } else {
                    revertSelection();
                    CommonUtils.showShortToast(R.string.login_fail);
                }
            }

            @Override
            public void onError(int code, String msg) {
                revertSelection();
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(R.string.login_fail);
                } else {
                    CommonUtils.showShortToast(msg);
                }
                Logger.d("oneClickLogin:onError:" + msg);
            }

            @Override
            public void onTokenExpired() {
                confirm();
            }
        });
    }

    /**
     * The base class handles the click first. A click that lastClick rejects is then dropped, and
     * only the logout view starts a request.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!lastClick()) return;
        switch (view.getId()) {
            case R.id.tv_logout:
                logOut();
                break;
        }
    }

    /**
     * On success the steps run in this order: toast the server message, post FINISH_MAINACTIVITY
     * and close MainActivity, reset the stored user info, then open the login screen and finish
     * this one. Errors show the server message or a fixed prompt, and an expired token retries the
     * logout.
     */
    private void logOut() {
        addDisposable(ServiceFactory.getApiService().logOut(), new BaseObserver<BaseBean>(true) {
            @Override
            public void onSuccess(BaseBean baseResponse) {
                CommonUtils.showShortToast(baseResponse.getMsg());
                RxBus.getInstance().post(new RxbusEvent<String>(RxbusEvent.FINISH_MAINACTIVITY));
                AppManager.getAppManager().finishActivity(MainActivity.class);
                UserUtil.INSTANCE.reSetUsrInfoForLogOut(SwitchAccountActivity.class);
                forwardAndFinish(LoginActivity.class);
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                } else {
                    CommonUtils.showShortToast("请重试");
                }
            }

            @Override
            public void onTokenExpired() {
                logOut();
            }
        });
    }
}
