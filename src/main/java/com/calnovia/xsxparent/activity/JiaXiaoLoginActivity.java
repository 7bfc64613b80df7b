/*
 * Runs a login screen with password login, by phone number or, on proxy servers, by student
 * number, and with SMS-code login, against a server description passed in the launching Intent.
 * afterCreate reads that description and sets up the account field from its proxy flag. It then
 * builds the account-type popup, registers the change-password launcher and wires the login and
 * send-code buttons as RxJava click pipelines. Each pipeline passes a boolean through validation
 * steps, and the last step sends one of two login requests. The shared fields isPWLogin and
 * selectedAccType decide which inputs every step reads and sends.
 */
package com.calnovia.xsxparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.NanPingZhiDaLoginBean;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.bean.ZhiDaCheckJiaoCai;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class JiaXiaoLoginActivity extends BaseTitleActivity {
    @BindView(R.id.cons_yzm_login)
    ConstraintLayout mConsYzmLogin;
    @BindView(R.id.cons_pw_login)
    ConstraintLayout mConsPwLogin;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_phone_stuId)
    EditText mEdtPhoneStuId;
    @BindView(R.id.edt_cp_verification)
    EditText mEdtVerification;
    @BindView(R.id.edt_pw)
    EditText mEdtPw;
    @BindView(R.id.tv_sendVerification)
    TextView mTvSendVerification;
    @BindView(R.id.tv_switch_login)
    TextView mTvSwitchLogin;
    @BindView(R.id.tv_forgot_pw)
    TextView mTvForgotPw;
    @BindView(R.id.cb_userAgreement)
    CheckBox mCBAgreement;
    @BindView(R.id.tv_userAgreement)
    TextView mTvUserAgreement;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.edt_change_pw)
    EditText mEdiChangePw;
    @BindView(R.id.tv_change_pw_title)
    TextView mTvChangePwTitle;
    @BindView(R.id.tv_phone_stuId_title)
    TextView mTvStuIdTitle;
    @BindView(R.id.img_dropDown)
    ImageView mImgPhoneStuIdDropDown;

    //最大时间
    private int MAX_COUNT_TIME = 60;
    /**
     * Assigned by goChangeJXLoginPw during afterCreate and launched from the forgot-password
     * click, so it stays null until afterCreate has run.
     */
    private ActivityResultLauncher changePwLauncher;
    /**
     * Account-type codes kept in selectedAccType and AccTypeBean.type; PHONE_ACCOUNT also picks
     * the "电话" label that telLogin sends, and any other value sends "学号".
     */
    private int STU_ACCOUNT = 2, PHONE_ACCOUNT = 1;
    /**
     * True while the password panel is shown. tv_switch_login flips it, and every validation step
     * and telLogin read it to choose between the account/password fields and the phone/code
     * fields.
     */
    private boolean isPWLogin = true;
    private PopupWindow mPWAccountType;
    /**
     * Taken from the "ServerCodeBean" extra. getIf_daili of 0 selects direct-server behaviour and
     * 1 selects proxy behaviour. If it is null or holds another value, the field setup keeps
     * layout defaults and a valid login click sends no request.
     */
    private ServerCodeBean.Data serverData;
    /**
     * Starts as phone. It becomes student when a proxy server's name matches in afterCreate, or
     * when an entry is picked in the popup.
     */
    private int selectedAccType = PHONE_ACCOUNT;
    /**
     * Declared before accTypeAdapter so that it is already non-null when the adapter's initializer
     * captures this same list instance; initPWAccType later fills it.
     */
    private List<AccTypeBean> accTypeList = new ArrayList<>();
    private final BaseRVAdapter<AccTypeBean, BaseViewHolder> accTypeAdapter = new BaseRVAdapter<AccTypeBean, BaseViewHolder>(R.layout.spinner_region_style, accTypeList) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, AccTypeBean accountBean) {
            // Each popup row shows only the entry's display name; the type code is read back in
            // the item click listener.
            baseViewHolder.setText(R.id.tv_content, accountBean.name);
        }
    };

    /**
     * Handles the account-type title and its arrow, forgot-password and the mode switch; any other
     * clicked view only reaches the superclass handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone_stuId_title:
            case R.id.img_dropDown:
                // The title and the arrow both toggle the popup, so a second tap closes it.
                if (mPWAccountType.isShowing()) {
                    mPWAccountType.dismiss();
                } else {
                    // The popup is placed just below the title: same x, and y equal to the title's
                    // top plus its height. For example, a title at (40, 300) that is 50 high gives
                    // (40, 350).
                    int[] position = new int[2];
                    mTvStuIdTitle.getLocationOnScreen(position);
                    mPWAccountType.showAtLocation(mTvStuIdTitle, Gravity.NO_GRAVITY, position[0], position[1] + mTvStuIdTitle.getHeight());
                }
                break;

            case R.id.tv_forgot_pw:
                Intent intent = new Intent(this, ChangeLoginPwActivity.class);
                // Extra "type" is 2 for a direct server and 3 for a proxy, the same codes telLogin
                // sends as userType; with no server data the extra is left out.
                if (serverData != null && serverData.getIf_daili() == 0) {
                    intent.putExtra("type", 2);
                } else if (serverData != null && serverData.getIf_daili() == 1) {
                    intent.putExtra("type", 3);
                }
                intent.putExtra("isEditPhone", true);
                changePwLauncher.launch(intent);
                break;

            case R.id.tv_switch_login:
                // Switching copies the entered account into the other mode's field, so the user
                // need not retype it; in student mode a student number is copied into the phone
                // field.
                isPWLogin = !isPWLogin;
                if (isPWLogin) {
                    mEdtPhoneStuId.setText(mEdtPhone.getText().toString().trim());
                    mTvSwitchLogin.setText("短信验证码登录");
                    mConsYzmLogin.setVisibility(View.GONE);
                    mConsPwLogin.setVisibility(View.VISIBLE);
                    mTvForgotPw.setVisibility(View.VISIBLE);
                } else {
                    mEdtPhone.setText(mEdtPhoneStuId.getText().toString().trim());
                    mTvSwitchLogin.setText("手机账号密码登录");
                    mConsYzmLogin.setVisibility(View.VISIBLE);
                    mConsPwLogin.setVisibility(View.GONE);
                    mTvForgotPw.setVisibility(View.GONE);
                }
                Logger.d("isPWLogin=" + isPWLogin);
                break;
        }
    }

    /**
     * The callback fills the account and password fields only when the result is RESULT_OK and
     * carries data. Registration happens in afterCreate because AndroidX requires
     * registerForActivityResult to be called before the activity is started.
     */
    private void goChangeJXLoginPw() {
        changePwLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            if (data != null && resultCode == Activity.RESULT_OK) {
                mEdtPhoneStuId.setText(data.getStringExtra("phone"));
                mEdtPw.setText(data.getStringExtra("pw"));
            }
        });
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        CommonUtils.initProtocol(mTvUserAgreement);
        Intent it = getIntent();
        if (it != null) {
            serverData = (ServerCodeBean.Data) it.getSerializableExtra("ServerCodeBean");
        }

        //初始化view显示
        mTvSwitchLogin.setOnClickListener(this);
        mConsYzmLogin.setOnClickListener(this);
        mConsPwLogin.setOnClickListener(this);
        mTvForgotPw.setOnClickListener(this);

        mTvStuIdTitle.setOnClickListener(this);
        mImgPhoneStuIdDropDown.setOnClickListener(this);

        mTvSwitchLogin.setVisibility(View.VISIBLE);
        mTvForgotPw.setVisibility(View.VISIBLE);
        if (serverData != null && serverData.getIf_daili() == 0) {
            //代表直接对接的服务器
            mTvStuIdTitle.setText("手机号码");
            // A direct server accepts only digits in the account field and locks the type at
            // phone, with the title disabled and the arrow hidden.
            mEdtPhoneStuId.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
            mTvStuIdTitle.setEnabled(false);
            mImgPhoneStuIdDropDown.setVisibility(View.GONE);
        } else if (serverData != null && serverData.getIf_daili() == 1) {
            //代表代理
            if (serverData.getServer_name().contains("智达科技")) {
                selectedAccType = STU_ACCOUNT;
                mEdtPhoneStuId.setHint("请输入学生学号");
                mTvStuIdTitle.setText("学生学号");
            } else {
                mTvStuIdTitle.setText("手机号码");
            }
            // Proxy servers limit keys to the characters listed in the numeric_letter resource, so
            // both phone numbers and student numbers can be typed.
            String resultout = CommonUtils.getResString(R.string.numeric_letter);
            mEdtPhoneStuId.setKeyListener(DigitsKeyListener.getInstance(resultout));
            mTvStuIdTitle.setEnabled(true);
            mImgPhoneStuIdDropDown.setVisibility(View.VISIBLE);
        }
        // initPWAccType must run before the title or arrow can be tapped, because onClick calls
        // mPWAccountType without a null check.
        initPWAccType();
        goChangeJXLoginPw();
        printLogin();
        sendVerificationCode();
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * throttleFirst accepts one click and drops any others for the next 500 ms. Each later flatMap
     * gets the previous boolean, and a step toasts only while that boolean is still true, so only
     * the first failed check shows a message.
     */
    private void printLogin() {
        addDisposable(RxView.clicks(mTvLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(aVoid -> {
                    if (!mCBAgreement.isChecked()) {
                        CommonUtils.showShortToast("同意协议才可进入下一步哦！");
                    }
                    return Observable.just(mCBAgreement.isChecked());
                })
                //网络判断
                .flatMap(isDoNext -> {
                    if (isDoNext) {
                        // The network is checked only after the agreement passes, so an unchecked
                        // box shows one toast and not two.
                        isDoNext = CommonUtils.isNetworkAvailable();
                        if (!isDoNext) {
                            CommonUtils.showShortToast(R.string.network_error);
                        }
                    }
                    return Observable.just(isDoNext);
                })
                //手机号或学号是否有输入
                .flatMap(isDoNext -> {
                    boolean inputEmpty = false;
                    if (isPWLogin) {
                        // In password mode the account field is checked, and the message depends
                        // on the selected type: the phone resource string or a student-number
                        // prompt.
                        inputEmpty = TextUtils.isEmpty(mEdtPhoneStuId.getText().toString().trim());
                        if (isDoNext && inputEmpty) {
                            CommonUtils.showShortToast(selectedAccType == PHONE_ACCOUNT ? getString(R.string.input_valid_phone_number) : "请输入学生学号");
                        }
                    } else {
                        inputEmpty = TextUtils.isEmpty(mEdtPhone.getText().toString().trim());
                        if (isDoNext && inputEmpty) {
                            CommonUtils.showShortToast(R.string.input_valid_phone_number);
                        }
                    }
                    return Observable.just(isDoNext && !inputEmpty);
                })
                //手机号码是否正确
                .flatMap(isDoNext -> {
                    boolean validPhone = false;
                    // A student number in password mode skips phone-format validation and keeps
                    // the incoming boolean unchanged.
                    if (isPWLogin && selectedAccType == PHONE_ACCOUNT) {
                        validPhone = CommonUtils.isPhoneNumber(mEdtPhoneStuId.getText().toString().trim());
                        if (isDoNext && !validPhone) {
                            CommonUtils.showShortToast(R.string.input_valid_phone_number);
                        }
                        isDoNext = isDoNext && validPhone;
                    } else if (!isPWLogin) {
                        validPhone = CommonUtils.isPhoneNumber(mEdtPhone.getText().toString().trim());
                        if (isDoNext && !validPhone) {
                            CommonUtils.showShortToast(R.string.input_valid_phone_number);
                        }
                        isDoNext = isDoNext && validPhone;
                    }
                    return Observable.just(isDoNext);
                })
                //判断密码是否为空或是验证码是否为空
                .flatMap(isDoNext -> {
                    boolean inputEmpty = false;
                    if (isPWLogin) {
                        inputEmpty = TextUtils.isEmpty(mEdtPw.getText().toString().trim());
                        if (isDoNext && inputEmpty) {
                            CommonUtils.showShortToast(R.string.input_pwd);
                        }
                    } else {
                        inputEmpty = TextUtils.isEmpty(mEdtVerification.getText().toString().trim());
                        if (isDoNext && inputEmpty) {
                            CommonUtils.showShortToast(R.string.input_verification_code);
                        }
                    }
                    return Observable.just(isDoNext && !inputEmpty);
                })
                .subscribe(isGo -> {
                    if (isGo) {
                        String phone = mEdtPhone.getText().toString().trim();
                        String phoneOrStuId = mEdtPhoneStuId.getText().toString().trim();
                        String verification = mEdtVerification.getText().toString().trim();
                        String pw = mEdtPw.getText().toString().trim();
                        // Dispatch: a direct server uses telLogin with userType 2, a proxy with
                        // the matching name uses zhiDaLogin, and any other proxy uses telLogin
                        // with userType 3.
                        if (serverData != null && serverData.getIf_daili() == 0) {
                            telLogin(phone, phoneOrStuId, verification, pw, 2);
                        } else if (serverData != null && serverData.getIf_daili() == 1) {
                            if (serverData.getServer_name().contains("智达科技")) {
                                zhiDaLogin(phoneOrStuId, pw);
                            } else {
                                telLogin(phone, phoneOrStuId, verification, pw, 3);
                            }
                        }
                    }
                })
        );
    }

    private void telLogin(String phone, String phoneOrStuId, String verification, String pw, int userType) {
        // Sends the account field and password in password mode, or the phone and code in SMS
        // mode. The unused credential goes as null, and the final argument labels the account as
        // phone or student number.
        addDisposable(ServiceFactory.getApiService().macLogin(isPWLogin ? phoneOrStuId : phone, isPWLogin ? null : verification, userType, serverData.getId(), isPWLogin ? pw : null, selectedAccType == PHONE_ACCOUNT ? "电话" : "学号"),
                new BaseObserver<MacLogin>(true, false, true, R.string.login_tip, 0) {
                    @Override
                    public void onError(int errCode, String msg) {
                        // For proxy servers, code 201 shows the server message or a default
                        // failure text, and code 203 opens the phone-binding screen with the
                        // entered account and server id. Every other case only toasts.
                        if (errCode == 201 && serverData != null && serverData.getIf_daili() == 1) {
                            String verificationPhone = !isPWLogin ?
                                    phone : (selectedAccType == PHONE_ACCOUNT ? phoneOrStuId : "");
                            Bundle bundle = new Bundle();
                            bundle.putString("tel", verificationPhone);
                            bundle.putString("serverId", serverData.getId());
                            CommonUtils.showShortToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.login_fail) : msg);
                        } else if (errCode == 203 && serverData != null && serverData.getIf_daili() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("unum", phoneOrStuId);
                            bundle.putString("serverId", serverData.getId());
                            forward(DlsPhoneBindActivity.class, bundle);
                        } else {
                            CommonUtils.showShortToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.login_fail) : msg);
                        }
                        Logger.d("oneClickLogin:onError:" + msg);
                    }

                    @Override
                    public void onSuccess(MacLogin loginBean) {
                        if (loginBean != null && loginBean.getData() != null) {
                            Logger.d("phonePasswordLogin:onSuccess:");
                            int campusUserType = loginBean.getData().getUserType();
                            // Stores the userType given by the caller (2 or 3) next to the sync
                            // type returned by the server, then saves the serialized user data so
                            // the session can be restored.
                            SPUtils.putSPInt("user_type", userType);
                            SPUtils.putSPInt("campus_sync_type", campusUserType);
                            SPUtils.putSPString("key_server_id", serverData.getId());
                            SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(loginBean.getData()));
                            GlobalUserInfo.INSTANCE.setUserInfo(loginBean.getData());
                            // Closes LoginMainActivity before leaving, so going back does not
                            // return to the login flow.
                            AppManager.getAppManager().finishActivity(LoginMainActivity.class);

                            // A non-empty edujson list goes straight to the main screen. Otherwise
                            // a grade-selection screen opens with flags that forbid leaving it or
                            // changing grade.
                            if (loginBean.getData().getEdujson() != null && loginBean.getData().getEdujson().size() > 0) {
                                forwardAndFinish(MainActivity.class);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("functionType", 1);
                                bundle.putBoolean("forbidExit", true);
                                bundle.putBoolean("isForbidGrade", true);
                                forwardAndFinish(ModifyGradeActivity.class, bundle);
                            }
                        } else {
                            CommonUtils.showShortToast(R.string.login_fail);
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    // 代理服务器学号登录
    private void zhiDaLogin(String stuId, String pw) {
        // Hashes the password with MD5 and builds an 8-digit random nonce such as "40718263". It
        // then signs account, hash, timestamp, nonce and key together, and sends the same
        // timestamp, nonce and hash so the server can recompute the signature.
        String md5Pw = CommonUtils.MD5(pw);
        StringBuilder uuidStr = new StringBuilder();
        Random uuid = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            uuidStr.append(uuid.nextInt(10));
        }
        // Integer division turns milliseconds into whole seconds; for example 12345678 ms becomes
        // "12345".
        long nextLong = System.currentTimeMillis() / 1000;
        final String second = String.valueOf(nextLong);
        Logger.d("second=" + second);
        final String sign = CommonUtils.createNormalSign(new String[]{stuId, md5Pw, second, uuidStr.toString(), "YOUR_SIGN_KEY"});
        addDisposable(ServiceFactory.getZhiDaApiService().login("YOUR_APP_ID", second, uuidStr.toString(), stuId, md5Pw, sign), new BaseObserver<NanPingZhiDaLoginBean>(true, false, true, R.string.login_tip, 0) {
            @Override
            public void onError(int errCode, String msg) {
                CommonUtils.showShortToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.login_fail) : msg);
                Logger.d("oneClickLogin:onError:" + msg);
            }

            @Override
            public void onSuccess(NanPingZhiDaLoginBean loginBean) {
                if (loginBean != null && loginBean.getResult() != null) {
                    Logger.d("phonePasswordLogin:onSuccess:");
                    // A successful login still needs a second request for textbook data before any
                    // session is saved.
                    checkZhiDaJiaoCai(loginBean);
                } else {
                    CommonUtils.showShortToast(R.string.login_fail);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void checkZhiDaJiaoCai(NanPingZhiDaLoginBean loginBean) {
        // Copies the login result into a UserBean, using the student id as both jx_unum and
        // mac_unum. Both outcomes store user type 3 and sync type 1; they differ only in whether
        // textbook fields are filled and which screen follows.
        addDisposable(ServiceFactory.getApiService().checkZDEdition(loginBean.getResult().getStuId(), UserUtil.INSTANCE.getServerId()), new BaseObserver<ZhiDaCheckJiaoCai>(false) {
            @Override
            public void onSuccess(ZhiDaCheckJiaoCai checkJiaoCai) {
                UserBean userBean = new UserBean();
                userBean.setClassx(loginBean.getResult().getClassId());
                userBean.setGrade(loginBean.getResult().getGradeName());
                userBean.setSchool(loginBean.getResult().getSchName());
                userBean.setJx_unum(loginBean.getResult().getStuId());
                userBean.setMac_unum(loginBean.getResult().getStuId());
                userBean.setName(loginBean.getResult().getStuName());
                userBean.setJiaXiaoContent(serverData.getServer_name());
                userBean.setGradeSection(loginBean.getResult().getGradeSection());
                userBean.setActiveState(loginBean.getResult().getActiveState());
                if (checkJiaoCai != null && checkJiaoCai.getEdujson() != null && checkJiaoCai.getEdujson().size() > 0) {
                    userBean.setSemester(checkJiaoCai.getSemester());
                    userBean.setEdujson(checkJiaoCai.getEdujson());
                    userBean.setEdu_sys(checkJiaoCai.getEdu_sys());
                    GlobalUserInfo.INSTANCE.setUserInfo(userBean);
                    int campusUserType = 1;
                    SPUtils.putSPInt("user_type", 3);
                    SPUtils.putSPInt("campus_sync_type", campusUserType);
                    SPUtils.putSPString("key_server_id", serverData.getId());
                    SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));
                    forwardAndFinish(MainActivity.class);
                } else {
                    // Without textbook data the session is still saved, and the user must pick a
                    // grade on a screen they cannot exit.
                    GlobalUserInfo.INSTANCE.setUserInfo(userBean);
                    int campusUserType = 1;
                    SPUtils.putSPInt("user_type", 3);
                    SPUtils.putSPInt("campus_sync_type", campusUserType);
                    SPUtils.putSPString("key_server_id", serverData.getId());
                    SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionType", 1);
                    bundle.putBoolean("forbidExit", true);
                    bundle.putBoolean("isForbidGrade", true);
                    forwardAndFinish(ModifyGradeActivity.class, bundle);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast("获取教材失败，请重试");
                } else {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    //发送验证码
    private void sendVerificationCode() {
        // Runs the network, empty and phone-format checks on the phone field. On success it
        // disables the button, starts the request and counts down. The button stays disabled for
        // the whole countdown, so no second countdown can start.
        addDisposable(RxView.clicks(mTvSendVerification)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(aVoid -> {
                    boolean isDoNext = CommonUtils.isNetworkAvailable();
                    if (!isDoNext) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(isDoNext);
                })
                .flatMap(isDoNext -> {
                    boolean inputEmpty = TextUtils.isEmpty(mEdtPhone.getText().toString().trim());
                    if (isDoNext && inputEmpty) {
                        CommonUtils.showShortToast("请输入手机号");
                    }
                    return Observable.just(isDoNext && !inputEmpty);
                })
                .flatMap(isDoNext -> {
                    boolean validPhone = CommonUtils.isPhoneNumber(mEdtPhone.getText().toString().trim());
                    if (isDoNext && !validPhone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just(isDoNext && validPhone);
                })
                        //获取验证码
                .flatMap(isDoNext -> {
                    if (isDoNext) {
                        mTvSendVerification.setEnabled(false);
                        mTvSendVerification.setTextColor(getResources().getColor(R.color.unavailable));
                        RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒", MAX_COUNT_TIME));
                        captcha();
                    }
                    // interval emits 0, 1, … each second, and take(60) stops after sixty ticks, so
                    // the map gives 59, 58, … down to 0. A failed check emits Boolean false in its
                    // place.
                    return isDoNext ?
                            Observable.interval(1, TimeUnit.SECONDS)
                                    .take(MAX_COUNT_TIME)
                                    .map(aLong -> MAX_COUNT_TIME - (aLong + 1))
                            : Observable.just(false);
                })
                //定时器
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The Boolean false from a failed check is not a Long, so it is ignored here.
                    if (aLong instanceof Long) {
                        // The last tick, 0, re-enables the button and restores its color and text;
                        // every other tick shows the seconds left.
                        if ((Long) aLong == 0) {
                            mTvSendVerification.setEnabled(true);
                            mTvSendVerification.setTextColor(getResources().getColor(R.color.main_black));
                            RxTextView.text(mTvSendVerification).accept(getString(R.string.send_verification_code));
                        } else {
                            RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒", aLong));
                        }
                    }
                }));
    }

    /**
     * 获取验证码请求
     */
    private void captcha() {
        // With no server data no request is sent, though the caller has already disabled the
        // button and started the countdown.
        if (null == serverData) {
            return;
        }
        // Reads the phone field again at request time. The empty second argument and the server id
        // go with it, and only failures are shown to the user.
        addDisposable(ServiceFactory.getApiService()
                        .getVerifyCode(mEdtPhone.getText().toString().trim(), "", serverData.getId()),
                new BaseObserver<Object>() {
                    @Override
                    public void onError(int errCode, String msg) {
                        CommonUtils.showShortToast(TextUtils.isEmpty(msg) ? "获取验证码失败，请重试" : msg);
                    }

                    @Override
                    public void onSuccess(Object loginBean) {
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_jiaxiao_login;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // Has no presenter; all requests go straight through ServiceFactory with observers added
        // through addDisposable.
        return null;
    }


    /**
     * One entry in the account-type popup: the display name shown in the row and the account-type
     * code stored in selectedAccType.
     */
    private static class AccTypeBean {
        public AccTypeBean(String name, int type) {
            this.name = name;
            this.type = type;
        }

        String name;
        int type;
    }

    /**
     * Adds the phone and student entries, inflates the list layout and attaches the shared
     * adapter. It then wraps the list in a popup sized to its content. It must run exactly once,
     * because each call appends two more entries.
     */
    private void initPWAccType() {
        accTypeList.add(new AccTypeBean("手机号码", PHONE_ACCOUNT));
        accTypeList.add(new AccTypeBean("学生学号", STU_ACCOUNT));
        View viewRv = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView rvSearch = viewRv.findViewById(R.id.rv_content);
        LinearLayoutManager lmKecheng = new LinearLayoutManager(this);
        accTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bounds check ignores a position outside the adapter's data.
                if (position < adapter.getData().size()) {
                    AccTypeBean accountBean = (AccTypeBean) adapter.getData().get(position);
                    mTvStuIdTitle.setText(accountBean.name);
                    mEdtPhoneStuId.setHint(String.format("请输入%s", accountBean.name));
                    // The two entries have different types, so this loop sets selectedAccType to
                    // the clicked entry's type.
                    for (AccTypeBean item : accTypeList) {
                        if (item.type == accountBean.type) {
                            selectedAccType = item.type;
                            break;
                        }
                    }
                    mPWAccountType.dismiss();
                }
            }
        });
        rvSearch.setLayoutManager(lmKecheng);
        rvSearch.setAdapter(accTypeAdapter);
        mPWAccountType = new PopupWindow(viewRv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches plus focus let a tap elsewhere dismiss the popup, as well as the toggle
        // in onClick.
        mPWAccountType.setOutsideTouchable(true);
        mPWAccountType.setFocusable(true);
    }
}
