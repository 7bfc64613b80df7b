/*
 * Fills the account ("mine") screen and routes its buttons, choosing its behaviour by the user
 * type read from shared preferences. Public users (type 1) are shown from the globally held
 * UserBean. School users (types 2 and 3) are shown either from that bean or from a network
 * request, depending on a marker text in the bean's home-school content. Clicks open
 * switch-account, settings, logout, textbook and grade screens. The textbook and grade screens
 * return through activity-result launchers that redraw the matching text, and a campus button
 * builds a signed third-party login URL for a web view. Views must be bound in initView before
 * initData's getData writes to them.
 */
package com.calnovia.xsxparent.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.LoginMainActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.ModifyGradeActivity;
import com.calnovia.xsxparent.activity.NewModifyJiaoCaiActivity;
import com.calnovia.xsxparent.activity.PublicSwitchAccountActivity;
import com.calnovia.xsxparent.activity.SettingActivity;
import com.calnovia.xsxparent.activity.SwitchAccountActivity;
import com.calnovia.xsxparent.adapter.ClassCourseAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassCourseSection;
import com.calnovia.xsxparent.bean.ClassGroupBean;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.MyExamUserInfoBean;
import com.calnovia.xsxparent.bean.MyHwUserInfoBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.service.NotificationListener;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.orhanobut.logger.Logger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 文件描述：我的
 */
public class AccountFragment extends BaseFragment {
    private static final String TAG = "AccountFragment";
    private Unbinder mUnbinder;

    @BindView(R.id.img_kefu_qrcode)
    ImageView mImgQrcode;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_class)
    TextView mTvGrade;
    @BindView(R.id.tv_school)
    TextView mTvSchool;

    @BindView(R.id.tv_session)
    TextView mTvSession;

    @BindView(R.id.tv_switch_account)
    TextView mTvSwitchAccount;

    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    @BindView(R.id.tv_nanping_zhida_campus)
    TextView mTvNanpingZhidaCampus;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;

    @BindView(R.id.line_vip_date)
    LinearLayout mLineVipDate;
    @BindView(R.id.line_school) //非公众才显示
            LinearLayout mLineSchool;

    @BindView(R.id.line_diqu) //非公众不显示
            LinearLayout mLineDiQu;

    @BindView(R.id.tv_diqu) //非公众不显示
            TextView mTvDiQu;

    @BindView(R.id.line_kefu)
    LinearLayout mLineKeFu;
    /**
     * Created in initData through registerForActivityResult; onClick launches them, so that
     * registration has to have happened before any textbook or grade click.
     */
    private ActivityResultLauncher modifyGradeLauncher;
    private ActivityResultLauncher modifyJiaoCaiLauncher;
    @BindView(R.id.tv_switch_jiaocai)
    TextView mTvSwitchJiaoCai;
    @BindView(R.id.tv_jiaocai)
    TextView mTvJiaoCai;

    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    /**
     * Built by initPW with the grade-group grid; stays null until that method runs.
     */
    private PopupWindow mPWWeiKePoints;
    @BindView(R.id.tv_switch_class)
    TextView mTvSwitchClass;
    /**
     * Grade names from the grade_classification array resource; initClassList indexes it from 0 to
     * 11, so the array needs at least twelve entries.
     */
    private List<String> classSource;
    /**
     * 2 and 3 are handled identically as school accounts throughout; any other value, including
     * the default 0, matches no case in getData or the click switches.
     */
    private int userType; // 1 公众
    private ClassCourseAdapter examCourseAdapter;
    /**
     * Kept as a field and not cleared by initClassList, so each call of that method appends three
     * more groups here.
     */
    private List<ClassGroupBean> beanList = new ArrayList<>();

    /**
     * Puts the module string into the fragment arguments, which Android keeps when it recreates
     * the fragment.
     */
    public static AccountFragment newInstance(String module) {
        AccountFragment fragment = new AccountFragment();

        Bundle args = new Bundle();
        args.putString("module", module);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // Returning null gives BaseFragment no presenter; this screen talks to the network
        // directly through ServiceFactory.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Reads the user type first because getData branches on it, then registers both result
     * launchers, then fills the screen.
     */
    @Override
    protected void initData() {
        hideTitleBar();
        // Defaults to 0 when the key was never written, which leaves getData doing nothing.
        userType = SPUtils.getSPInt("user_type", 0);
        modifyJCLauncher();
        modifyGradeLauncher();
        getData();
    }

    /**
     * 家校内容包含“智达科技”时显示退出账号和智达校区入口，否则显示切换账号。
     */
    private void initNanPingZhiDa() {
        // getUserBean() must not return null here, because its content is read with no check.
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // The marker case shows logout and the campus entry and fills from the local bean; any
        // other content, or null content, shows switch-account and fetches the profile from the
        // server.
        if (userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")) {
            mTvLogout.setVisibility(View.VISIBLE);
            mTvNanpingZhidaCampus.setVisibility(View.VISIBLE);
            mTvSwitchAccount.setVisibility(View.GONE);
            showZhiDaInfo();
        } else {
            mTvSwitchAccount.setVisibility(View.VISIBLE);
            mTvLogout.setVisibility(View.GONE);
            mTvNanpingZhidaCampus.setVisibility(View.GONE);
            showUserInfo();
        }
    }

    /**
     * 初始化修改教材启动器
     */
    private void modifyJCLauncher() {
        // The callback re-reads the shared UserBean rather than the returned Intent, so the
        // redrawn textbooks are whatever the textbook screen left in that bean.
        modifyJiaoCaiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            if (data != null && resultCode == Activity.RESULT_OK) {
                // Redraws only for a non-empty list; an empty or null list leaves the old text on
                // screen.
                if (userBean != null && userBean.getEdujson() != null && userBean.getEdujson().size() > 0) {
                    showJiaoCai(userBean.getEdujson());
                }
            }
        });
    }

    /**
     * 初始化修改年级启动器
     */
    private void modifyGradeLauncher() {
        // Like the textbook launcher, it redraws from the shared UserBean once the grade screen
        // returns OK with a non-null Intent.
        modifyGradeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (userBean != null) {
                    showGrade(userBean);
                }
            }
        });
    }

    /**
     * Builds "grade(class)班  semester", or "grade  semester" without a class. For example grade
     * 三年级, class 2, semester 上 gives "三年级(2)班  上". An empty semester still leaves the two trailing
     * spaces.
     */
    private void showGrade(UserBean userBean) {
        if (!TextUtils.isEmpty(userBean.getClassx())) {
            mTvGrade.setText(String.format("%s(%s)班  %s",
                    userBean.getGrade(), userBean.getClassx(),
                    !TextUtils.isEmpty(userBean.getSemester()) ? userBean.getSemester() : ""
            ));
        } else {
            mTvGrade.setText(String.format("%s  %s", userBean.getGrade(), !TextUtils.isEmpty(userBean.getSemester()) ? userBean.getSemester() : ""));
        }
    }

    /**
     * 显示教材
     *
     * @param edujson
     */
    private void showJiaoCai(List<JiaoCaiBean.JiaoCaiJson> edujson) {
        // Joins each entry as subject-edition with " | " between entries but not after the last.
        // Math/A and English/B give "Math-A | English-B", and an empty list gives an empty text.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < edujson.size(); i++) {
            if (i == edujson.size() - 1) {
                stringBuilder.append(edujson.get(i).getSubject())
                        .append("-")
                        .append(edujson.get(i).getEdition());
            } else {
                stringBuilder.append(edujson.get(i).getSubject())
                        .append("-")
                        .append(edujson.get(i).getEdition())
                        .append(" | ");
            }
        }
        mTvJiaoCai.setText(stringBuilder.toString());
    }

    @Override
    protected void initView() {
        // Binding must come before the listener calls below, which dereference the bound views;
        // onDestroy releases this binder.
        mUnbinder = ButterKnife.bind(this, getLayout());
        // Each listener is this fragment, so every click comes through onClick and is told apart
        // by view id.
        mTvSwitchAccount.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mImgQrcode.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mTvNanpingZhidaCampus.setOnClickListener(this);
        mTvSwitchJiaoCai.setOnClickListener(this);
        mTvSwitchClass.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void getData() {
        // Public users get the "modify grade" label and the region row instead of the school row.
        // School users get the "modify semester" label, and initNanPingZhiDa decides the account
        // buttons.
        switch (userType) {
            case 1: // 公众
                mTvSwitchClass.setText("修改年级");
                mLineDiQu.setVisibility(View.VISIBLE);
                mLineSchool.setVisibility(View.GONE);
                showPublicInfo();
                break;
            // Types 2 and 3 fall through to the same branch.
            case 2:
            case 3:
                mTvSwitchClass.setText("修改学期");
                mLineSchool.setVisibility(View.VISIBLE);
                initNanPingZhiDa();
                break;
        }
    }

    private void showPublicInfo() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean != null) {
            mTvName.setText(userBean.getName());
            // Region is province and area joined with no separator, e.g. 福建 + 南平 gives "福建南平".
            mTvDiQu.setText(String.format("%s%s", userBean.getProv(), userBean.getArea()));
            showGrade(userBean);
            if (userBean.getEdujson() != null) {
                showJiaoCai(userBean.getEdujson());
            }
        }
    }

    /**
     * Shows the school-account profile from the local bean only, with no network request; grade
     * and textbooks use the same helpers as the public branch.
     */
    private void showZhiDaInfo() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean != null) {
            mTvName.setText(userBean.getName());
            mTvSchool.setText(String.format("%s", userBean.getSchool()));
            showGrade(userBean);
            if (userBean.getEdujson() != null) {
                showJiaoCai(userBean.getEdujson());
            }
        }
    }

    /**
     * Requests the profile for the given claim value and the current server id. On success it sets
     * the VIP badge, name, "grade(class)班" without a semester, school and the graduate field.
     */
    private void showHWUserInfo(String claim) {
        addDisposable(ServiceFactory.getApiService().getMyHWCenterData(claim, UserUtil.INSTANCE.getServerId()), new BaseObserver<MyHwUserInfoBean>(false) {
            @Override
            public void onSuccess(MyHwUserInfoBean o) {
                if (o != null && o.getInfo() != null) {
                    if (o.getInfo().getIs_vip() == 1) {
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so the 55 dp square bounds must be set first or the badge would have no
                        // size.
                        Drawable myVipDrawable = getContext().getDrawable(R.mipmap.vip);
                        myVipDrawable.setBounds(0, 0, CommonUtils.dip2px(55), CommonUtils.dip2px(55));
                        mTvName.setCompoundDrawables(null, null, myVipDrawable, null);
                        mLineVipDate.setVisibility(View.VISIBLE);
                        mTvVipTime.setText(o.getInfo().getEndtime());
                    } else {
                        mTvName.setCompoundDrawables(null, null, null, null);
                        // Non-VIP clears the badge and hides the expiry row, so a badge left from
                        // an earlier VIP response is removed.
                        mLineVipDate.setVisibility(View.GONE);
                    }
                    mTvName.setText(o.getInfo().getName());
                    mTvGrade.setText(String.format("%s(%s)班", o.getInfo().getGrade(), o.getInfo().getClassx()));
                    mTvSchool.setText(o.getInfo().getSchool());
                    mTvSession.setText(o.getInfo().getGraduate()); //归属
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }
            }

            @Override
            public void onError(int status, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    CommonUtils.showShortToast(errMsg);
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void showExamUserInfo() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // Returns before any request when the bean has no jx_unum; the bean itself must be
        // non-null here.
        if (TextUtils.isEmpty(userBean.getJx_unum())) {
            return;
        }
        // Same success and error handling as showHWUserInfo, but it reads the profile from the
        // exam-info response's data object.
        addDisposable(ServiceFactory.getApiService().getMyExamStudentInfo(userBean.getJx_unum(), UserUtil.INSTANCE.getServerId()), new BaseObserver<MyExamUserInfoBean>(false) {
            @Override
            public void onSuccess(MyExamUserInfoBean o) {
                if (o != null && o.getData() != null) {
                    if (o.getData().getIs_vip() == 1) {
                        Drawable myVipDrawable = getContext().getDrawable(R.mipmap.vip);
                        myVipDrawable.setBounds(0, 0, CommonUtils.dip2px(55), CommonUtils.dip2px(55));
                        mTvName.setCompoundDrawables(null, null, myVipDrawable, null);
                        mLineVipDate.setVisibility(View.VISIBLE);
                        mTvVipTime.setText(o.getData().getEndtime());
                    } else {
                        mTvName.setCompoundDrawables(null, null, null, null);
                        mLineVipDate.setVisibility(View.GONE);
                    }
                    mTvName.setText(o.getData().getName());
                    mTvGrade.setText(String.format("%s(%s)班", o.getData().getGrade(), o.getData().getClassx()));
                    mTvSchool.setText(o.getData().getSchool());
                    mTvSession.setText(o.getData().getGraduate()); //归属
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }
            }

            @Override
            public void onError(int status, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    CommonUtils.showShortToast(errMsg);
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * Network profile for school accounts without the marker, also called on UPDATE_USERINFO for
     * every non-public type. It sends jx_unum, xsx_unum, server id and phone from the shared bean.
     */
    private void showUserInfo() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().getstuInfo(userBean.getJx_unum(), userBean.getXsx_unum(), UserUtil.INSTANCE.getServerId(), userBean.getTel()), new BaseObserver<MacLogin>(false) {
            @Override
            public void onSuccess(MacLogin o) {
                if (o != null && o.getData() != null) {
                    if (o.getData().getIs_vip() == 1) {
                        Drawable myVipDrawable = getContext().getDrawable(R.mipmap.vip);
                        myVipDrawable.setBounds(0, 0, CommonUtils.dip2px(55), CommonUtils.dip2px(55));
                        mTvName.setCompoundDrawables(null, null, myVipDrawable, null);
                        mLineVipDate.setVisibility(View.VISIBLE);
                        mTvVipTime.setText(o.getData().getEndtime());
                    } else {
                        mTvName.setCompoundDrawables(null, null, null, null);
                        mLineVipDate.setVisibility(View.GONE);
                    }
                    mTvName.setText(o.getData().getName());
                    // Unlike the other two fetches, this one adds the semester after the class and
                    // also redraws textbooks from the response.
                    mTvGrade.setText(String.format("%s(%s)班  %s", o.getData().getGrade(),
                            o.getData().getClassx(), TextUtils.isEmpty(o.getData().getSemester()) ? "" : o.getData().getSemester()));
                    mTvSchool.setText(o.getData().getSchool());
                    mTvSession.setText(o.getData().getGraduate()); //归属
                    if (o.getData().getEdujson() != null) {
                        showJiaoCai(o.getData().getEdujson());
                    }
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }
            }

            @Override
            public void onError(int status, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    CommonUtils.showShortToast(errMsg);
                } else {
                    CommonUtils.showShortToast("获取个人信息失败");
                }

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Only types 1, 2 and 3 open a switch screen; public and school users get separate
            // activities.
            case R.id.tv_switch_account: // 切换账号
                switch (userType) {
                    case 1:
                        forward(PublicSwitchAccountActivity.class);
                        break;
                    case 2:
                    case 3:
                        forward(SwitchAccountActivity.class);
                        break;
                }
                break;
            case R.id.tv_setting: //设置
                // The flag hides the change-password option in settings for public users and for
                // school users with the marker, and shows it for all other school users.
                Bundle bundle = new Bundle();
                switch (userType) {
                    case 1:
                        bundle.putBoolean("isShowChangePw", false);
                        forward(SettingActivity.class, bundle);
                        break;
                    case 2:
                    case 3:
                        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                        bundle.putBoolean("isShowChangePw", (userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")) ? false : true);
                        forward(SettingActivity.class, bundle);
                        break;
                }
                break;
            case R.id.tv_nanping_zhida_campus: //南平智达校区
                zhiDaThirdLogin();
                break;
            case R.id.tv_logout: //退出账号
                // The dialog cannot be cancelled by touching outside or going back, so it closes
                // only through a button or its close icon.
                CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.reset()
                        .setTitle(getResources().getString(R.string.tip))
                        .setIsCancel(false)
                        .setMessage("确认退出账号？")
                        .setLeftButton(getResources().getString(R.string.confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Clears the stored user info first, then opens the login
                                        // screen and finishes the current host.
                                        UserUtil.INSTANCE.reSetUsrInfoForLogOut(MainActivity.class);
                                        forwardAndFinish(LoginMainActivity.class);
                                    }
                                })
                        .setRightButton(getResources().getString(R.string.cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }).setIsCancel(false)
                        .setIsShowClose(true).show();
                break;
            case R.id.tv_switch_jiaocai:
                UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                Intent intent = new Intent(getActivity(), NewModifyJiaoCaiActivity.class);
                // Extras are added only in the marker case, and functionType 1 only when the user
                // already has textbooks; otherwise the textbook screen gets an empty bundle or no
                // extras.
                if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")) {
                    Bundle bundle3 = new Bundle();
                    if (userBean.getEdujson() != null && userBean.getEdujson().size() > 0) {
                        bundle3.putInt("functionType", 1);
                    }
                    intent.putExtras(bundle3);
                }
                // Goes through the launcher so that an OK result redraws the textbook line.
                modifyJiaoCaiLauncher.launch(intent);
                break;
            case R.id.tv_switch_class: // 修改年级 或学期
                Intent modifyGradeIntent = new Intent(getActivity(), ModifyGradeActivity.class);
                // School users may only change the semester, so the grade screen is told to lock
                // the grade choice.
                if (userType == 2 || userType == 3) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isForbidGrade", true);
                    modifyGradeIntent.putExtras(bundle2);
                }
                modifyGradeLauncher.launch(modifyGradeIntent);
                break;
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Refreshes the profile whenever another part of the app posts UPDATE_USERINFO; other
        // event types are ignored here.
        addRxBusEvent(RxbusEvent.class, event -> {
            switch (event.getType()) {
                case RxbusEvent.UPDATE_USERINFO:
                    if (userType == 1) { //公众
                        showPublicInfo();
                    } else {
                        showUserInfo();
                    }
                    break;
            }
        });
    }


    private void initClassGroup() {
    }

    private List<ClassCourseSection> initClassList() {
        // Splits the twelve grade names into three groups: indices 0 to 5 as primary (小学), 6 to 8
        // as junior (初中) and 9 to 11 as senior (高中).
        classSource = Arrays.asList(CommonUtils.getResStringArry(R.array.grade_classification));
        ClassGroupBean bean = new ClassGroupBean();
        bean.setTitle("小学");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(classSource.get(i));
        }
        bean.setNames(list);
        beanList.add(bean);

        ClassGroupBean bean2 = new ClassGroupBean();
        bean2.setTitle("初中");
        List<String> list2 = new ArrayList<>();
        for (int i = 6; i < 9; i++) {
            list2.add(classSource.get(i));
        }
        bean2.setNames(list2);
        beanList.add(bean2);

        ClassGroupBean bean3 = new ClassGroupBean();
        bean3.setTitle("高中");
        List<String> list3 = new ArrayList<>();
        for (int i = 9; i < 12; i++) {
            list3.add(classSource.get(i));
        }
        bean3.setNames(list3);
        beanList.add(bean3);

        // Flattens the groups into one list for a sectioned adapter: a header entry, then one
        // entry per name. After a first call this gives 3 headers plus 12 names, 15 entries.
        List<ClassCourseSection> data = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            data.add(new ClassCourseSection(true, beanList.get(i).getTitle()));
            if (beanList.get(i).getNames().size() != 0) {
                for (int j = 0; j < beanList.get(i).getNames().size(); j++) {
                    data.add(new ClassCourseSection(beanList.get(i).getNames().get(j)));
                }
            }
        }
        return data;
    }

    private void initPW() {
        View view = getLayoutInflater().inflate(R.layout.layout_group, null);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        ImageView cancel = view.findViewById(R.id.img_close);
        examCourseAdapter = new ClassCourseAdapter(R.layout.item_switch_title, R.layout.item_switch_content, new ArrayList<>());
        examCourseAdapter.setList(initClassList());
        examCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });
        // A 3-column grid, so the six primary grades take two rows and each three-grade group
        // takes one.
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvContent.setAdapter(examCourseAdapter);
        rvContent.setHasFixedSize(true);
        // Width is a fixed 800 pixels, not dp, and height wraps the content.
        mPWWeiKePoints = new PopupWindow(view, 800, ViewGroup.LayoutParams.WRAP_CONTENT);  // 宽度高度
        // With outside touches and focus both off, the close icon's dismiss below is the only way
        // this code closes the popup.
        mPWWeiKePoints.setOutsideTouchable(false); // 外部触摸
        mPWWeiKePoints.setFocusable(false); //聚焦点
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPWWeiKePoints.dismiss();
            }
        });
    }

    private void keFuQRCode() {
        // Both callbacks return false, which tells Glide the event was not handled, so it still
        // sets the image or the failure drawable on the view itself.
        ImgLoader.displayImg(getActivity(), Constants.KEFU_QRCODE, mImgQrcode, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                Logger.e("displayImg onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Logger.e("displayImg onResourceReady");
                return false;
            }
        });
    }

    /**
     * 跳转登录
     */
    public void zhiDaThirdLogin() {
        //拼接参数 appKey、timeStamp、nonce、userId、redirect、roleId、sign
        String userId = String.format("%s_%s", GlobalUserInfo.INSTANCE.getUserBean().getGradeSection(), GlobalUserInfo.INSTANCE.getUserBean().getJx_unum());
        // Eight digits, each 0 to 9, from SecureRandom; leading zeros stay, e.g. "04718263".
        StringBuilder nonceN = new StringBuilder();
        Random rand = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            nonceN.append(rand.nextInt(10));//生成8位的随机数。
        }
        // Unix time in seconds, e.g. 1234567890123 ms becomes "1234567890".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // userId is the grade section and jx_unum joined by an underscore, e.g. "X_123". The bean
        // must be non-null, as it is read twice above with no check.
        Map<String, String> map = new HashMap<>();
        map.put("timeStamp", timeStamp);
        map.put("nonce", nonceN.toString());
        map.put("userId", userId);
        map.put("redirect", "aHR0cDovL3d3dy54c3poeHkuY29tL2NvbS9iZW5uZXQvd2ViYXBwL3BhZE1nci9wYWRNYWluLnNodG1s");
        map.put("roleId", "2");

        List<String> allValueList = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        // The query string and the list of signed values come from the same pass over the same
        // map, so their orders match whatever order the HashMap gives.
        for (Map.Entry entry : map.entrySet()) {
            stringBuffer.append("&" + entry.getKey() + "=" + entry.getValue());
            allValueList.add((String) entry.getValue());
        }
        // The secret is added after all parameter values, so the sign covers the five values
        // followed by it; the secret itself is never put in the URL.
        allValueList.add("YOUR_SIGN_SECRET");
        //获取sign
        String sign = CommonUtils.createNormalSign(allValueList);

        // appKey comes first in the query, then the map's parameters, each with a leading "&",
        // then sign last.
        String url = "https://partner.example/webapp/api/thirdLogin.shtml?appKey=YOUR_APP_KEY"
                + stringBuffer.toString() + "&sign=" + sign;

        // The web view screen reads the target address from the "geturl" extra.
        Bundle bundle = new Bundle();
        bundle.putString("geturl", url);
        forward(BaseWebViewActivity.class, bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged=" + hidden);
        // Runs each time the fragment becomes visible again: it runs the inherited daily version
        // check, then getData re-applies layout and profile.
        if (!hidden) {
            initApkVersionByDay(); //版本升级
            getData(); //用户信息
        }
    }


    /**
     * Acts only when the screen is off. The ACQUIRE_CAUSES_WAKEUP flag turns the screen on when
     * the lock is acquired, and the lock is then released right away.
     */
    public void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) CommonUtils.getContext().getSystemService(Context.POWER_SERVICE);
        boolean screenState = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        if (!screenState) {
            // ACQUIRE_CAUSES_WAKEUP这个参数能从黑屏唤醒屏幕
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
            // The 10000 ms timeout would release the lock by itself if release were never reached.
            wl.acquire(10000);
            wl.release();
        }
    }

    /**
     * 判断是否开启接收状态监听服务.
     *
     * @return true是；false否
     */
    public boolean isNLServiceEnabled() {
        // The app counts as enabled when its package is in the system's list of granted
        // notification-listener packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getContext());
        if (packageNames.contains(getContext().getPackageName())) {
            return true;
        }
        return false;
    }

    public void toggleNotificationListenerService(boolean enable) {
        PackageManager pm = getContext().getPackageManager();
        // Changes only the NotificationListener component's enabled state. DONT_KILL_APP keeps the
        // running process alive through the change.
        if (enable == false) {
            pm.setComponentEnabledSetting(new ComponentName(CommonUtils.getContext(), NotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(new ComponentName(CommonUtils.getContext(), NotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public void requestPermission() {
        // When access is not granted, it opens the system notification-listener settings so the
        // user can grant it. When access is granted, it makes sure the listener component is
        // enabled.
        if (!isNLServiceEnabled()) {
            //这里可以让用户看到一个使用说明，然后点击确定跳转到设置页面
            startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), REQUEST_CODE);
        } else {
            toggleNotificationListenerService(true);
        }
    }

    /**
     * The request code that startActivityForResult in requestPermission passes, so a result
     * handler can match that settings round trip.
     */
    private static final int REQUEST_CODE = 9527;
}
