/*
 * A phone-and-password login screen that checks input in a fixed order, sends the credentials, and
 * routes by the reply. afterCreate binds the views, wires the secondary controls to onClick, sets
 * up the password field, then subscribes login() to taps on the login button and arms a ten-tap
 * gesture on the top view that switches between two server environments. Each accepted tap walks a
 * chain of boolean checks; if all pass, the login request goes out and onSuccess either hands the
 * account data to SelectChildrenActivity or stores it and opens MainActivity. isShowPwdText is the
 * state that onClick and changePwdState share.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.widget.ForbidCNInputFilter;
import com.calnovia.xsxparent.widget.UserAgreementView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * <p>描述：登录页面</p>
 */
public class LoginActivity extends BaseTitleActivity {

    /**
     * Whether the password shows as plain text; it starts false so the field opens masked, and
     * each img_showPw tap flips it.
     */
    private boolean isShowPwdText;
    private int MAX_COUNT_TIME = 60;

    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_pw)
    EditText mEdtPw;
    @BindView(R.id.tv_forget_pw)
    TextView mTvForgetPw;
    @BindView(R.id.img_showPw)
    ImageView mImgShowPw;
    @BindView(R.id.tl_login_type)
    TabLayout mTlLoginType;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_bind_stu)
    TextView mTvBindStu;
    @BindView(R.id.userAgreement)
    UserAgreementView mUserAgreement;

    public static final String TAG=LoginActivity.class.getSimpleName();
    public static final int LOGIN_MECHANISM = 1;//登录机构
    public static final int LOGIN_CAMPUS = 2;//登录校园
    private int selectLoginType=LOGIN_MECHANISM;
    public static final String INTENT_TYPE="intent_tyep";
    private int functionType;

    /**
     * Together with COUNTS: the top view must be tapped 10 times within 10,000 ms to switch
     * environments.
     */
    private static final long DURATION = 10 * 1000;
    private static final int COUNTS = 10;
    /**
     * Sliding window of the last COUNTS tap times from SystemClock.uptimeMillis, oldest at index 0
     * and newest at the end.
     */
    private long[] mHits = new long[COUNTS];

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; this screen calls ServiceFactory directly from login().
        return null;
    }

    @Override
    protected void afterCreate() {
        // Must run before the listener calls below, since the @BindView fields are null until
        // binding fills them.
        ButterKnife.bind(this);
        // login() later subscribes RxView.clicks to mTvLogin, which installs its own click
        // listener and replaces this one, so login taps reach the Rx chain rather than onClick;
        // moving login() above this line would reverse that.
        mTvLogin.setOnClickListener(this);
        mTvForgetPw.setOnClickListener(this);
        mImgShowPw.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvBindStu.setOnClickListener(this);

        hideTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without this extra leaves functionType at 0.
            functionType = intent.getIntExtra(INTENT_TYPE, 0);
        }

        // setRawInputType brings up a numeric keyboard without touching the transformation method,
        // so changePwdState stays in control of masking.
        mEdtPw.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Input passes through ForbidCNInputFilter and is capped at 30 characters.
        mEdtPw.setFilters(new InputFilter[]{new ForbidCNInputFilter(),
                new InputFilter.LengthFilter(30)});

        // Applies the masked state and matching icon once at start, since isShowPwdText begins
        // false.
        changePwdState(mEdtPw,isShowPwdText);

        login();

        changeApiMode();
    }

    private void changeApiMode(){
        findViewById(R.id.v_top_view).setOnClickListener(v -> {
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);  //每次点击是复制，之后在新的数组最后一位填充
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();  //获取开机到现在运行的时间
            // True only when the tap COUNTS back, now at index 0, happened within the last
            // DURATION ms; e.g. taps every 900 ms from 50,000 put the tenth at 58,100, the cutoff
            // at 48,100, and 50,000 passes it, so the switch fires.
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                // Emptying the window means another ten taps are needed for the next switch,
                // instead of every further tap toggling again.
                mHits = new long[COUNTS];
                String serverUrl = MMKVUtils.getString("key_server_url");
                // With nothing stored under key_server_url this falls back to the same base URL
                // the first branch sets, which lacks the test prefix, so the else branch runs and
                // selects the test environment.
                if(TextUtils.isEmpty(serverUrl)){
                    serverUrl = "https://app.school-portal.example/parent/";
                }
                // The target environment is decided from the URL stored under key_server_url, not
                // from any field here; each branch passes a new main base URL and a new image base
                // URL to ServiceFactory and toasts which environment is now in use.
                if(serverUrl.startsWith("https://hello")){
                    ServiceFactory.setRetrofitServiceNull("https://app.school-portal.example/parent/");
                    ServiceFactory.setImageStrongRetrofitServiceNull("https://mic.school-portal.example/");
                    CommonUtils.showShortToast("已切换至正式环境");
                }else{
                    ServiceFactory.setRetrofitServiceNull("https://hello.school-portal.example/parent/");
                    ServiceFactory.setImageStrongRetrofitServiceNull("https://ceshi.school-portal.example/");
                    CommonUtils.showShortToast("已切换至测试环境");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Base-class handling runs first for every click; the switch then covers only the four
        // secondary controls, not tv_login.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_showPw: //明文密文转换
                isShowPwdText = !isShowPwdText;
                changePwdState(mEdtPw,isShowPwdText);
                break;
            case R.id.tv_forget_pw: //忘记密码
                forward(ChangeLoginPwActivity.class, new Bundle());
                break;
            case R.id.tv_register: //注册页面
                // Register and bind both open RegisterBindStuActivity and differ only in the mode
                // stored under its INTENT_TYPE key.
                Bundle bundle = new Bundle();
                bundle.putInt(RegisterBindStuActivity.INTENT_TYPE, RegisterBindStuActivity.REGISTER);
                forward(RegisterBindStuActivity.class, bundle);
                break;
            case R.id.tv_bind_stu: //绑定页面
                Bundle bundle2 = new Bundle();
                bundle2.putInt(RegisterBindStuActivity.INTENT_TYPE, RegisterBindStuActivity.BIND);
                forward(RegisterBindStuActivity.class, bundle2);
                break;
        }
    }

    private void login() {
        // throttleFirst passes the first tap and ignores further taps for 500 ms, so a double tap
        // sends one request.
        Disposable loginDis = RxView.clicks(mTvLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    if (!mUserAgreement.isChecked()) {
                        CommonUtils.showShortToast("同意协议才可进入下一步哦！");
                    }
                    return Observable.just(mUserAgreement.isChecked());
                })
                .flatMap(o -> {
                    boolean isNetWork = CommonUtils.isNetworkAvailable();
                    if (o && !isNetWork) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(o && isNetWork);
                })
                .flatMap(o -> {
                    // Example: agreement checked and network up but phone empty, so this stage
                    // toasts and emits false; the format and password stages then see false and
                    // stay silent.
                    boolean isTextEmpty = TextUtils.isEmpty(mEdtPhone.getText().toString().trim());
                    if (o && isTextEmpty) {
                        CommonUtils.showShortToast("请输入手机号");
                    }
                    return Observable.just(o && !isTextEmpty);
                })
                .flatMap(o -> {
                    boolean isMatcher = CommonUtils.isPhoneNumber(mEdtPhone.getText().toString().trim());

                    if (o && !isMatcher) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just(o && isMatcher);
                })
                .flatMap(o -> {
                    // The password is trimmed before the check, so an entry of only spaces counts
                    // as empty.
                    boolean isTextEmpty = TextUtils.isEmpty(mEdtPw.getText().toString().trim());
                    if (o && isTextEmpty) {
                        CommonUtils.showShortToast(R.string.input_pwd);
                    }
                    return Observable.just(o && !isTextEmpty);
                })
                .subscribe(aBoolean -> {
                            if (aBoolean) {
                                // Re-read and trimmed the same way the checks read them, so the
                                // request sends exactly what was validated.
                                String phone = mEdtPhone.getText().toString().trim();
                                String password = mEdtPw.getText().toString().trim();

                                // The request's disposable is handed to addDisposable, the same
                                // helper that receives the click chain below.
                                addDisposable(ServiceFactory.getApiService().login(phone, password, "2"), new BaseObserver<MacLogin>(true, false, false) {
                                    @Override
                                    public void onSuccess(MacLogin macLogin) {
                                        if (macLogin != null && macLogin.getData() != null) {
                                            // multiple == 1 with a non-empty key and a non-null
                                            // list: the whole data object goes to
                                            // SelectChildrenActivity under "data" and no login
                                            // state is stored here.
                                            if (macLogin.getData().getMultiple() == 1 && !TextUtils.isEmpty(macLogin.getData().getKey()) && macLogin.getData()
                                                    .getList() != null) {
                                                Bundle data = new Bundle();

                                                data.putSerializable("data", macLogin.getData());
                                                forward(SelectChildrenActivity.class, data);

                                            } else if (macLogin.getData().getMultiple() == 0 && !TextUtils.isEmpty(macLogin.getData().getToken())) {
                                                // multiple == 0 with a non-empty token: the data is
                                                // saved as JSON under user_info, set as the global
                                                // user, and MainActivity replaces this screen; any
                                                // other combination, including other multiple
                                                // values, reaches the failure toast.
                                                MMKVUtils.putString("user_info", CommonUtils.getGson().toJson(macLogin.getData()));
                                                GlobalUserInfo.INSTANCE.setUserInfo(macLogin.getData());
                                                forwardAndFinish(MainActivity.class);
                                            } else {
                                                CommonUtils.showShortToast(R.string.login_fail);
                                            }
                                        } else {
                                            CommonUtils.showShortToast(R.string.login_fail);
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        // Shows the server's message when there is one, otherwise
                                        // the generic failure string.
                                        if (TextUtils.isEmpty(error)) {
                                            CommonUtils.showShortToast(R.string.login_fail);
                                        } else {
                                            CommonUtils.showShortToast(error);
                                        }
                                        Logger.d("oneClickLogin:onError:" + error);

                                    }

                                    @Override
                                    public void onTokenExpired() {

                                    }
                                });


                            }
                        }
                );

        addDisposable(loginDis);

    }

    public void changePwdState(EditText edt_password,boolean isShowPwdText) {
        // Changing the transformation method can move the cursor, so its position is saved here
        // and restored after the switch.
        int index = edt_password.getSelectionStart();
        if (isShowPwdText) {
            // HideReturnsTransformationMethod shows the text plainly; the icon is swapped in each
            // branch to match the state.
            edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mImgShowPw.setImageResource(R.mipmap.ic_showpw);
        } else {
            edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mImgShowPw.setImageResource(R.mipmap.ic_hide_pw);
        }
        edt_password.setSelection(index);
    }
}
