/*
 * Lists the child accounts linked to the signed-in parent's phone number and lets the parent
 * switch, delete, add children or log out. getData fetches the list and refreshData fills the
 * adapter, flagging the entry whose mac_unum matches the current user. A delete mode, toggled by
 * updateViewState, is kept in isDeleteState and mirrored into the adapter's deleteState; per-row
 * selection lives in each UserBean's selected flag. Adding opens SupplementUserInfoActivity
 * through a result launcher that reloads the list on success. Leaving is blocked unless the list
 * is empty or still contains the current user.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.bean.StudentsBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.fragment.PaiZhaoZhenTiFragment;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublicSwitchAccountActivity extends BaseTitleActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRcy;

    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    @BindView(R.id.tv_delete_children)
    TextView mTvDeleteChildren;

    @BindView(R.id.tv_add_children)
    TextView mTvAddChildren;

    @BindView(R.id.tv_delete_children_submit)
    TextView mTvDeleteChildrenSubmit;

    private SwitchAccountAdapter mAdapter;
    /**
     * Registered in afterCreate, because androidx result launchers must be registered before the
     * activity reaches STARTED.
     */
    private ActivityResultLauncher addChildrenLauncher;
    /**
     * Not reassigned within this class, so refreshData takes its replace-the-list branch.
     */
    public int page = 1;
    /**
     * Handed to the adapter as its initial, empty data set.
     */
    private List<UserBean> mDataList = new ArrayList<>();
    /**
     * Starts false; flipped only by updateViewState, which copies it into the adapter.
     */
    private boolean isDeleteState;

    private Map<Integer, Boolean> selectedStateMap = new ArrayMap<>();


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_public_switch_account;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);

        hideTitleBar();
        mTvLogout.setOnClickListener(this);
        mTvDeleteChildren.setOnClickListener(this);
        mTvAddChildren.setOnClickListener(this);
        mTvDeleteChildrenSubmit.setOnClickListener(this);
        // Done during creation, as required for registerForActivityResult, before any add-child
        // click can call launch.
        addChildrenLauncher();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcy.setLayoutManager(linearLayoutManager);
        mAdapter = new SwitchAccountAdapter(R.layout.item_accounts, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        // The empty view shows a loading hint until getData's callbacks replace it with no-data or
        // the server message.
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        mRcy.setAdapter(mAdapter);
        getData();
    }


    private void addChildrenLauncher() {
        addChildrenLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    int resultCode = result.getResultCode();
                    if (data != null && resultCode == RESULT_OK) {
                        getData();
                    }
                });
    }

    /**
     * Returns silently when no user is stored or the parent has no phone number, leaving the
     * loading hint in place.
     */
    private void getData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean == null) {
            return;
        }
        String parentPhoneNum = userBean.getTel();
        if (TextUtils.isEmpty(parentPhoneNum)) {
            return;
        }
        // The request sends the parent's phone number and user type; the response arrives through
        // the observer registered with addDisposable.
        addDisposable(ServiceFactory.getApiService().getPublicStuList(parentPhoneNum, userBean.getUserType()), new BaseObserver<StudentsBean>(false) {
            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onSuccess(StudentsBean bean) {
                // A non-empty list goes to refreshData; a null or empty one only changes the empty
                // hint and ends load-more, leaving any rows already in the adapter.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    refreshData(bean.getData());
                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // The server's message is shown in the empty view when there is one, otherwise
                    // the generic no-data text.
                    mAdapter.emptyTip(msg);
                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                }
            }
        });

    }

    //提交删除
    private void delete() {
        // Collects the rows currently selected; the delete-mode check handler refuses the last
        // unselected row, so at least one row stays unselected.
        List<UserBean> selectList = new ArrayList<>();
        boolean hasSelected = false;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            UserBean userBean = mAdapter.getData().get(i);
            if (userBean.isSelected()) {
                selectList.add(userBean);
                hasSelected = true;
            }
        }
        if (!hasSelected) {
            // Toast shown when nothing is selected; no dialog appears and nothing is sent.
            CommonUtils.showShortToast("请选择要删除的孩子");
            return;
        }

        String parentPhoneNum = GlobalUserInfo.INSTANCE.getUserBean().getTel();
        if (TextUtils.isEmpty(parentPhoneNum)) {
            return;
        }


        // The dialog can't be dismissed by tapping outside; the left button confirms the deletion
        // and the right one only closes the dialog.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.reset()
                .setTitle(getResources().getString(R.string.tip))
                .setIsCancel(false)
                .setMessage("删除后本孩子所有学习数据将全部清空？")
                .setLeftButton("继续删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the selected mac_unum values with commas and none after the last;
                        // picking rows with u1, u2 and u3 sends "u1,u2,u3".
                        for (int i = 0; i < selectList.size(); i++) {
                            UserBean userBean = selectList.get(i);
                            if (userBean.isSelected()) {
                                if (i != selectList.size() - 1) {
                                    stringBuilder.append(userBean.getMac_unum()).append(",");
                                } else {
                                    stringBuilder.append(userBean.getMac_unum());
                                }
                            }
                        }

                        addDisposable(ServiceFactory.getApiService().deletePublicStu(parentPhoneNum, stringBuilder.toString()), new BaseObserver<StudentsBean>(false) {
                            @Override
                            public void onSuccess(StudentsBean bean) {
                                //刷新删除
                                updateViewState();
                                getData();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                if (!TextUtils.isEmpty(msg)) {
                                    // Failures leave delete mode and the selections unchanged, so
                                    // the parent can retry.
                                    CommonUtils.showLongToast(msg);
                                } else {
                                    CommonUtils.showLongToast(getString(R.string.resp_data_err));
                                }
                            }

                            @Override
                            public void onTokenExpired() {

                            }
                        });

                    }
                }).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).setIsCancel(false).setIsShowClose(true).show();


    }

    /**
     * Returns the current user's mac_unum, or an empty string when there is no user or the value
     * is empty; it never returns null, so callers can call equals on the result.
     */
    private String getUnum() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        String userUnum;
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getMac_unum())) {
                userUnum = userBean.getMac_unum();
                return userUnum;
            }
        }
        return "";
    }


    private void refreshData(List<UserBean> dataList) {
        if (dataList.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            String userUnum = getUnum();

            // Marks only the first entry whose non-empty mac_unum equals the current user's; when
            // getUnum gives an empty string, no entry is marked.
            for (int i = 0; i < dataList.size(); i++) {
                if (!TextUtils.isEmpty(dataList.get(i).getMac_unum()) && dataList.get(i).getMac_unum().equals(userUnum)) {
                    dataList.get(i).setCurrentUser(true);
                    break;
                }
            }

            // Page 1 replaces the adapter's rows with the new list; other pages would be appended.
            if (page == 1) {
                mAdapter.setList(dataList);
            } else {
                mAdapter.addData(dataList);
            }
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    private void adapterOnItemClick() {
        // Clicks on these two row areas reach the child-click listener below; other taps on a row
        // do not.
        mAdapter.addChildClickViewIds(R.id.rl_content, R.id.rl_check);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserBean userBean = (UserBean) adapter.getItem(position);
            if (userBean == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.rl_check:
                    // The check area only reacts in delete mode.
                    if (!isDeleteState) {
                        return;
                    }
                    // Before selecting a row, counts the unselected rows; if this row is the only
                    // one left, selection is refused. Example: three children with two already
                    // selected gives a count of 1, so a toast appears and nothing changes.
                    // Deselecting skips the count.
                    if (!userBean.selected) {
                        int selectSize = 0;
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (!mAdapter.getData().get(i).isSelected()) {
                                selectSize++;
                            }
                        }
                        if (selectSize == 1) {
                            CommonUtils.showShortToast("至少保留1个孩子！");
                            return;
                        }
                    }

                    userBean.setSelected(!userBean.isSelected());
                    // Passing a payload makes the adapter run its payload convert, which redraws
                    // only the check icon and not the whole row.
                    mAdapter.notifyItemChanged(position, "refresh");

                    break;
                case R.id.rl_content:
                    if (!isDeleteState) {
                        // Switching is only offered outside delete mode, and never for a row whose
                        // selected flag is set.
                        if (userBean.isSelected()) {
                            return;
                        }
                        CustomAlertDialog dialog = new CustomAlertDialog(this);
                        dialog.reset()
                                .setTitle(getResources().getString(R.string.tip))
                                .setIsCancel(false)
                                .setMessage("账号发生变更后，相关模块会显示对应的数据内容，原有数据不会丢失，切回后仍可查看。")
                                .setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // The chosen child's bean takes the parent's phone number
                                        // before it is saved as JSON under user_info, with its
                                        // user type saved alongside, and set as the global user.
                                        userBean.setTel(GlobalUserInfo.INSTANCE.getUserBean().getTel());
                                        ResetMainFragmentBean resetMainFragmentBean = new ResetMainFragmentBean();
                                        resetMainFragmentBean.setFragment(PaiZhaoZhenTiFragment.class);
                                        SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));
                                        SPUtils.putSPInt("campus_sync_type", userBean.getUserType());
                                        GlobalUserInfo.INSTANCE.setUserInfo(userBean);
                                        // Event UPDATE_USERINFO is sticky, so later subscribers
                                        // still get it. Events UPDATA_USER_EXAM and
                                        // WITCH_TO_MAIN_FRAGMENT reach only current subscribers.
                                        RxBus.getInstance().postSticky(new RxbusEvent<Object>(RxbusEvent.UPDATE_USERINFO));
                                        RxBus.getInstance().post(new RxbusEvent<Object>(RxbusEvent.UPDATA_USER_EXAM));
                                        // Asks subscribers to show PaiZhaoZhenTiFragment on the
                                        // main screen; finish then closes this list.
                                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, resetMainFragmentBean));
                                        finish();
                                    }
                                }).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }).setIsCancel(false).setIsShowClose(true).show();
                    }
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the cases below handle this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            //退出账号
            case R.id.tv_logout:
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.reset()
                        .setTitle(getResources().getString(R.string.tip))
                        .setIsCancel(false)
                        .setMessage("确认退出账号？")
                        .setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Clears the stored user data, then opens LoginMainActivity and
                                // closes this screen.
                                UserUtil.INSTANCE.reSetUsrInfoForLogOut(PublicSwitchAccountActivity.class);
                                forwardAndFinish(LoginMainActivity.class);
                            }
                        }).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).setIsCancel(false).setIsShowClose(true).show();
                break;
            //删除学生
            case R.id.tv_delete_children:
                // The same button enters and leaves delete mode; leaving also clears every
                // selection.
                updateViewState();
                //刷新视图展示删除状态
                mAdapter.notifyDataSetChanged();
                break;
            //保存删除结果
            case R.id.tv_delete_children_submit:
                delete();
                break;
            //添加孩子
            case R.id.tv_add_children:
                // With three or more rows listed, adding is refused with a toast.
                if (mAdapter != null && mAdapter.getData().size() >= 3) {
                    CommonUtils.showShortToast("目前最多添加3个孩子！");
                    return;
                }

                String parentPhoneNum = GlobalUserInfo.INSTANCE.getUserBean().getTel();
                if (TextUtils.isEmpty(parentPhoneNum)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The child screen gets registerType 1 and the parent's phone number; its result
                // reaches the callback registered in addChildrenLauncher.
                bundle.putInt("registerType", 1);
                bundle.putString("tel", parentPhoneNum);

                Intent intent = new Intent(this, SupplementUserInfoActivity.class);
                intent.putExtras(bundle);
                addChildrenLauncher.launch(intent);
                break;
        }
    }

    /**
     * Flips delete mode and swaps the bottom buttons: in delete mode only submit shows, otherwise
     * logout and add show. It does not redraw rows; callers either notify the adapter or reload
     * the list.
     */
    private void updateViewState() {
        isDeleteState = !isDeleteState;
        if (isDeleteState) {
            mAdapter.setDeleteState(true);
            mTvDeleteChildrenSubmit.setVisibility(View.VISIBLE);
            mTvLogout.setVisibility(View.GONE);
            mTvAddChildren.setVisibility(View.GONE);
        } else {
            mAdapter.setDeleteState(false);
            // Leaving delete mode clears every row's selected flag, so no stale selection reaches
            // the next deletion or the switch handler.
            for (UserBean bean : mAdapter.getData()) {
                bean.setSelected(false);
            }
            mTvDeleteChildrenSubmit.setVisibility(View.GONE);
            mTvLogout.setVisibility(View.VISIBLE);
            mTvAddChildren.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBack(View view) {
        // Back is only allowed while isSelectedUser holds; otherwise a toast asks the parent to
        // pick the current user.
        boolean selectedUser = isSelectedUser();
        if (selectedUser) {
            super.onBack(view);
        } else {
            CommonUtils.showShortToast("请选择当前用户");
        }
    }

    @Override
    public void onBackPressed() {
        boolean selectedUser = isSelectedUser();
        if (selectedUser) {
            super.onBackPressed();
        } else {
            CommonUtils.showShortToast("请选择当前用户");
        }
    }

    /**
     * True when the adapter has no rows, or when some row's mac_unum equals getUnum; rows with a
     * null mac_unum never match.
     */
    private boolean isSelectedUser() {
        if (mAdapter.getData().size() == 0) {
            return true;
        } else {
            String unum = getUnum();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                String userUnum = mAdapter.getData().get(i).getMac_unum();
                if (unum.equals(userUnum)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Renders one child per row; deleteState decides whether every row shows its check icon.
     */
    public static class SwitchAccountAdapter extends BaseRVAdapter<UserBean, BaseViewHolder> {

        public boolean deleteState;

        public SwitchAccountAdapter(int layoutResId, @Nullable List<UserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, UserBean userBean) {
            FrameLayout mFlLayoutCurrent = holder.findView(R.id.fl_current);
            // The current-user marker is worked out at bind time against the global user's
            // mac_unum, so it follows a switch without a reload.
            UserBean currentUser = GlobalUserInfo.INSTANCE.getUserBean();
            boolean isCurrent = currentUser != null && !TextUtils.isEmpty(userBean.getMac_unum())
                    && userBean.getMac_unum().equals(currentUser.getMac_unum());
            mFlLayoutCurrent.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

            setCheckView(holder, userBean);
            holder.setText(R.id.tv_school, userBean.getGrade());
            TextView mTvName = holder.findView(R.id.tv_name);
            mTvName.setText(userBean.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, UserBean backData, @NonNull List<?> payloads) {
            // An empty payload list means a full bind; any payload, such as the one sent from the
            // check click, redraws just the check icon.
            if (payloads.isEmpty()) {
                convert(holder, backData);
            } else {
                setCheckView(holder, backData);
            }
        }

        public void setDeleteState(boolean state) {
            deleteState = state;
        }

        /**
         * The icon is visible only in delete mode, and its image shows the row's selected flag.
         */
        private void setCheckView(@NonNull BaseViewHolder holder, UserBean userBean) {
            ImageView mImgCheck = holder.findView(R.id.img_check);
            mImgCheck.setVisibility(deleteState ? View.VISIBLE : View.GONE);
            if (userBean.isSelected()) {
                mImgCheck.setImageDrawable(CommonUtils.getResDrawable(R.mipmap.ic_children_select));
            } else {
                mImgCheck.setImageDrawable(CommonUtils.getResDrawable(R.mipmap.ic_children_unselect));
            }
        }
    }


}
