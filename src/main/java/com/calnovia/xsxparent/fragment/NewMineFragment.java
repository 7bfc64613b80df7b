/*
 * Shows the signed-in user's profile: name, school and class list from the user-info request, plus
 * entries for app update, password change, logout and account switching. initView binds the views
 * and routes their clicks to onClick, and initData sets up the class list and pull-to-refresh.
 * onResume schedules getData 20 ms later, so the profile reloads each time the fragment resumes.
 * Fetched data goes through showInfo into the text views and GradeAdapter, and onDestroy releases
 * the view bindings.
 */
package com.calnovia.xsxparent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.AppUpdateActivity;
import com.calnovia.xsxparent.activity.ChangeLoginPwActivity;
import com.calnovia.xsxparent.activity.LoginActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.SwitchAccountActivity;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.MineInfoBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class NewMineFragment extends BaseFragment {


    private Unbinder mUnbinder;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_school)
    TextView mTvSchool;
    @BindView(R.id.si_change_pw)
    SettingItemArrow siChangePw;
    @BindView(R.id.si_app_update)
    SettingItemArrow siAppUpdate;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;
    @BindView(R.id.tv_switch_account)
    TextView mTvSwitchAccount;

    @BindView(R.id.rv_grade)
    RecyclerView mRcyGrade;

    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    private GradeAdapter gradeAdapter;
    /**
     * Handed to GradeAdapter when it is created; later updates replace the adapter's list through
     * setList.
     */
    private List<String> gradeList = new ArrayList<>();

    public NewMineFragment() {

    }

    @Override
    protected void initView() {
        // Must run before the listener calls below, because the bound view fields stay null until
        // ButterKnife fills them.
        mUnbinder = ButterKnife.bind(this, getLayout());

        hideTitleBar();

        mTvLogout.setOnClickListener(this);
        siChangePw.setOnClickListener(this);
        siAppUpdate.setOnClickListener(this);
        mTvSwitchAccount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRcyGrade.setHasFixedSize(true);
        mRcyGrade.setLayoutManager(new MyFlexboxLayoutManager(getContext()));
        gradeAdapter = new GradeAdapter(R.layout.item_user_info_grade, gradeList);
        mRcyGrade.setAdapter(gradeAdapter);
        mSmartRefres.setEnableRefresh(true);
        // finishRefresh(200) is called right after the request starts, not when it returns, so the
        // spinner closes after 200 ms whatever the response.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            getData();
            mSmartRefres.finishRefresh(200);
        });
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
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view's id. Clicks on any id not listed here fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.si_app_update:
                forward(AppUpdateActivity.class);
                break;
            case R.id.si_change_pw:
                // Opens the password screen with type 1, phone editing off, and the current phone
                // number taken from the global user bean.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putBoolean("isEditPhone", false);
                bundle.putString("currentPhone",
                        GlobalUserInfo.INSTANCE.getUserBean().getPhone());
                forward(ChangeLoginPwActivity.class, bundle);
                break;
            case R.id.tv_logout:
                logOut();
                break;
            case R.id.tv_switch_account:
                forward(SwitchAccountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the profile and passes it to showInfo. A null bean or null data shows a failure toast.
     * Errors show the server message, or a fallback when it is empty. On token expiry the same
     * request is sent again.
     */
    private void getData() {
        addDisposable(ServiceFactory.getApiService().getUserInfo(), new BaseObserver<MineInfoBean>(
                false) {

            @Override
            public void onSuccess(MineInfoBean bean) {
                if (bean != null && bean.getData() != null) {
                    showInfo(bean.getData());
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }
            }

            @Override
            public void onError(int code, String s) {
                if (!TextUtils.isEmpty(s)) {
                    CommonUtils.showShortToast(s);
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }
            }

            @Override
            public void onTokenExpired() {
                getData();
            }
        });
    }

    /**
     * On success it shows the server message, resets stored user info through UserUtil, then opens
     * LoginActivity and finishes this screen. On error the user stays logged in and sees a toast.
     * Token expiry reissues the logout.
     */
    private void logOut() {
        addDisposable(ServiceFactory.getApiService().logOut(), new BaseObserver<BaseBean>(
                true) {

            @Override
            public void onSuccess(BaseBean bean) {
                CommonUtils.showShortToast(bean.getMsg());
                UserUtil.INSTANCE.reSetUsrInfoForLogOut(MainActivity.class);
                forwardAndFinish(LoginActivity.class);
            }

            @Override
            public void onError(int code, String s) {
                if (!TextUtils.isEmpty(s)) {
                    CommonUtils.showShortToast(s);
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

    /**
     * Does nothing for null data. String.format("%s", …) turns a null school into the text "null".
     * A null class list leaves the previous list on screen.
     */
    private void showInfo(MineInfoBean.Data data) {
        if (data != null) {
            mTvName.setText(data.getName());
            mTvSchool.setText(String.format("%s", data.getSchool()));
            if (data.getClass_list() != null) {
                gradeAdapter.setList(data.getClass_list());
            }
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine;
    }

    /**
     * Binds each class name string to the `tv_content` text of its row.
     */
    private static class GradeAdapter extends BaseRVAdapter<String, BaseViewHolder> {

        public GradeAdapter(int layoutResId, List<String> dataList) {
            super(layoutResId, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvContent = (TextView) helper.findView(R.id.tv_content);
            tvContent.setText(item);
        }
    }

    /**
     * Binds each string to the `tv_content` text of its row, the same way GradeAdapter does.
     */
    private static class SubjectAdapter extends BaseRVAdapter<String, BaseViewHolder> {
        public SubjectAdapter(int layoutResId, List<String> dataList) {
            super(layoutResId, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvContent = (TextView) helper.findView(R.id.tv_content);
            tvContent.setText(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on the root layout with a 20 ms delay, so the fetch starts after the resume pass
        // and repeats on every resume.
        getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        },20);
    }
}
