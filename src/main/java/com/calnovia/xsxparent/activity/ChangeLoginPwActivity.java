/*
 * Resets the login password from a phone number, an SMS verification code and a new password,
 * serving both the change-password and forgot-password entry points. afterCreate reads the Intent,
 * sets the title and phone field and configures the password field. It then subscribes two click
 * pipelines: the send button requests a code through captcha and runs a 60-second countdown on
 * itself, and the change button checks the inputs in order before calling changePw. On success the
 * stored user info is reset and LoginActivity replaces this screen. The eye icon is handled in
 * onClick through changePwdState.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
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

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ForbidCNInputFilter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPwActivity extends BaseTitleActivity {

    @BindView(R.id.edt_change_pw)
    EditText mEdiChangePw;
    @BindView(R.id.tv_sendVerification)
    TextView mTvSendVerification;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_cp_verification)
    EditText mEdtVerification;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_showPw)
    ImageView mImgShowPw;
    /**
     * When true, the password is shown as plain text; it starts false, so the password is masked.
     */
    private boolean isShowPwdText;
    /**
     * Countdown length in seconds before another code can be requested.
     */
    private int MAX_COUNT_TIME = 60;
    /**
     * Value of the "type" extra: 1 selects the change-password title, and any other value (0 when
     * absent) selects the forgot-password title.
     */
    private int type;
    /**
     * Whether the phone field can be edited; this is true when the extra is missing.
     */
    private boolean isEditPhone;
    /**
     * Phone number prefilled into the phone field; it is null when the extra is absent.
     */
    private String currentPhone;
    private int functionType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forget_pw;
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
        // Only the eye icon is routed through onClick; the send and change buttons are observed
        // with RxView below.
        mImgShowPw.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            isEditPhone = intent.getBooleanExtra("isEditPhone", true);
            currentPhone = intent.getStringExtra("currentPhone");
        }
        if (type == 1) {
            setMiddleTitle("修改密码");
        } else {
            setMiddleTitle("忘记密码");
        }
        mEdtPhone.setEnabled(isEditPhone);
        mEdtPhone.setText(currentPhone);

        // setRawInputType asks for a numeric keyboard without installing a digits-only key
        // listener, so other characters can still be typed.
        mEdiChangePw.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Input passes through ForbidCNInputFilter and is capped at 30 characters.
        mEdiChangePw.setFilters(new InputFilter[]{new ForbidCNInputFilter(), new InputFilter.LengthFilter(30)});
        //默认字段隐藏
        changePwdState(mEdiChangePw, isShowPwdText);


        // Both pipelines observe bound views, so they must be set up after ButterKnife.bind;
        // addDisposable holds their subscriptions.
        changePw();

        sendVerificationCode();
    }

    /**
     * 修改密码
     */
    private void changePw() {
        // throttleFirst drops further clicks within 500 ms of one that passed, so a double tap
        // submits once.
        addDisposable(RxView.clicks(mTvChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    boolean networkAvailable = CommonUtils.isNetworkAvailable();
                    if (!networkAvailable) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(networkAvailable);
                })
                .flatMap(o -> {
                    String phoneNumber = mEdtPhone.getText().toString().trim();
                    boolean phone = CommonUtils.isPhoneNumber(phoneNumber);
                    if (o && !phone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just(o && phone);
                })
                .flatMap(o -> {
                    boolean isEmptyCode = TextUtils.isEmpty(mEdtVerification.getText().toString().trim());
                    if (o && isEmptyCode) {
                        CommonUtils.showShortToast(R.string.input_verification_code);
                    }
                    return Observable.just(o && !isEmptyCode);
                })
                .flatMap(o -> {
                    // In this step, newPw is true when the new password field is empty.
                    boolean newPw = TextUtils.isEmpty(mEdiChangePw.getText().toString().trim());
                    if (o && newPw) {
                        CommonUtils.showShortToast(R.string.input_new_pwd);
                    }
                    return Observable.just(o && !newPw);
                })
                .subscribe(o -> {
                    // The fields are read again here, trimmed, and the trimmed password is what
                    // gets sent.
                    if (o) {
                        String phone = mEdtPhone.getText().toString().trim();
                        changePw(mEdtVerification.getText().toString().trim(), phone, mEdiChangePw.getText().toString().trim());
                    }
                }));
    }

    private void sendVerificationCode() {
        addDisposable(RxView.clicks(mTvSendVerification)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    boolean networkAvailable = CommonUtils.isNetworkAvailable();
                    if (!networkAvailable) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(networkAvailable);
                })
                .flatMap(o -> {
                    String phoneNumber = mEdtPhone.getText().toString().trim();
                    boolean phone = CommonUtils.isPhoneNumber(phoneNumber);
                    // The phone toast here does not depend on the network result, so with no
                    // network and a bad number both toasts appear.
                    if (!phone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just(o && phone);
                })
                .flatMap(o -> {
                    // When the checks pass, the button is disabled and greyed, shows the full
                    // count, and the code request is sent before the countdown begins.
                    if (o) {
                        mTvSendVerification.setEnabled(false);
                        mTvSendVerification.setTextColor(getResources().getColor(R.color.unavailable));
                        Consumer<? super String> text = RxTextView.text(mTvSendVerification);
                        text.accept(String.format("重新获取(%s)秒", MAX_COUNT_TIME));
                        captcha();
                    }
                    // interval emits 0, 1, 2 and so on each second, take stops after 60 values,
                    // and map turns n into 60-(n+1), so the button counts 59 down to 0. When a
                    // check fails, a single false is emitted instead and the subscriber ignores
                    // it.
                    return o ? Observable.interval(1, TimeUnit.SECONDS).take(MAX_COUNT_TIME).map(aLong -> MAX_COUNT_TIME - (aLong + 1)) : Observable.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // interval ticks arrive off the main thread, hence the observeOn above; only
                    // Long values update the button, and 0 restores the enabled state, the colour
                    // and the default text.
                    if (o instanceof Long) {
                        if ((long) o == 0) {
                            mTvSendVerification.setEnabled(true);
                            mTvSendVerification.setTextColor(getResources().getColor(R.color.main_black));
                            Consumer<? super String> consumer = RxTextView.text(mTvSendVerification);
                            consumer.accept(getString(R.string.send_verification_code));
                        } else {
                            Consumer<? super String> text = RxTextView.text(mTvSendVerification);
                            text.accept(String.format("重新获取(%s)秒", o));
                        }
                    }
                }));
    }

    private void captcha() {
        // Requests a code for the trimmed phone number and toasts the reply's "msg" if it is
        // non-empty; on token expiry the same request is simply sent again.
        addDisposable(ServiceFactory.getApiService().getVerifyCode(mEdtPhone.getText().toString().trim()), new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(o));
                    // getString throws JSONException when "msg" is absent; the exception is then
                    // only printed.
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                captcha();
            }
        });
    }

    /**
     * Sends the phone, new password and code to the server; the number is checked again here
     * because onTokenExpired calls this method again.
     */
    private void changePw(String code, String phone, String pw) {
        if (CommonUtils.isPhoneNumber(phone)) {
            addDisposable(ServiceFactory.getApiService().changePw(phone, pw, code), new BaseObserver<BaseBean>(true) {

                @Override
                public void onSuccess(BaseBean baseBean) {
                    CommonUtils.showShortToast(baseBean.getMsg());

                    // Stored user info is reset through reSetUsrInfoForLogOut before LoginActivity
                    // replaces this screen.
                    UserUtil.INSTANCE.reSetUsrInfoForLogOut(ChangeLoginPwActivity.class);
                    forwardAndFinish(LoginActivity.class);
                }

                @Override
                public void onError(int code, String msg) {
                    // Falls back to a fixed password-change-failed message when the server sends
                    // none.
                    if (TextUtils.isEmpty(msg)) msg = "修改密码失败";
                    CommonUtils.showShortToast(msg);
                }

                @Override
                public void onTokenExpired() {
                    // Repeats the same request with the same code, phone and password.
                    changePw(code, phone, pw);
                }
            });
        } else {
            CommonUtils.showShortToast(R.string.input_valid_phone_number);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_showPw:
                // Each tap on the eye icon switches between masked and plain text.
                isShowPwdText = !isShowPwdText;
                changePwdState(mEdiChangePw, isShowPwdText);
                break;
        }
    }

    /**
     * 根据点击的状态  切换 密码的显示方式 （普通文本  or 加密文本）
     * 手机号和验证码不隐藏
     */
    public void changePwdState(EditText editText, boolean isHide) {
        int eyeCurrentId = R.mipmap.ic_hide_pw;
        // The cursor position is saved here and restored after the transformation method is
        // swapped, so toggling does not move the cursor.
        int index = editText.getSelectionStart();

        if (isHide) {
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            eyeCurrentId = R.mipmap.ic_showpw;
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        mImgShowPw.setImageResource(eyeCurrentId);
        editText.setSelection(index);
    }
}
