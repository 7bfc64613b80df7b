/*
 * Runs a phone-number and SMS-code login screen. initView binds the views and shows only the
 * code-login panel, then initData sets up two click pipelines with RxBinding and registers them
 * through addDisposable. The send-code pipeline checks the network and the phone number, requests
 * a code through captcha and runs a 60-second countdown on the button. The login pipeline checks
 * the agreement box, the network, the phone and the code before calling macLogin. A successful
 * login saves the user and opens MainActivity, while error code 201 passes the phone number on to
 * SupplementUserInfoActivity.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.SupplementUserInfoActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserFragment extends BaseFragment {

    @BindView(R.id.tv_sendVerification)
    TextView mTvSendVerification;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_cp_verification)
    EditText mEdtVerification;
    @BindView(R.id.cons_yzm_login)
    ConstraintLayout mConsYzmLogin;
    @BindView(R.id.cons_pw_login)
    ConstraintLayout mConsPwLogin;
    @BindView(R.id.tv_number_title)
    TextView mTvNumberTitle;
    @BindView(R.id.tv_userAgreement)
    TextView mTvUserAgreement;
    @BindView(R.id.cb_userAgreement)
    CheckBox mCBAgreement;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroy; nulling it there stops a
     * second onDestroy from calling unbind again, which would throw.
     */
    private Unbinder mUnbinder;
    /**
     * Countdown length in seconds; sendVerificationCode uses it both as the number of interval
     * ticks and as the base for the displayed remaining seconds.
     */
    private int MAX_COUNT_TIME = 60;
    /**
     * Holds the last COUNTS tap times for goSystemSetting, with the oldest at index 0; it starts
     * as all zeros and is replaced by a fresh array after each trigger.
     */
    private long[] mHits = new long[COUNTS];
    private static final long DURATION = 10000;//时间 10秒
    private static final int COUNTS = 10;//点击次数 10次
    @Override
    protected int getLayoutRes() {
        return R.layout.layout_login;
    }


    @Override
    protected void initView() {
        // Must run before any view field is touched, since the @BindView fields stay null until
        // bound.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvLogin.setText("登录/注册");
        mConsYzmLogin.setVisibility(View.VISIBLE);
        mConsPwLogin.setVisibility(View.GONE);
        mTvNumberTitle.setOnClickListener(v -> goSystemSetting());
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
    protected void initData() {
        hideTitleBar();
        CommonUtils.initProtocol(mTvUserAgreement);
        printLogin();
        sendVerificationCode();
    }

    private void printLogin(){
        // Each step passes a Boolean on, and once a step yields false the later steps pass false
        // and stay silent, so only the first failing check shows a toast. With the box ticked and
        // the network up but the phone invalid, step three toasts and step four passes false
        // without looking at the code.
        addDisposable(RxView.clicks(mTvLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖处理
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    if(!mCBAgreement.isChecked()){
                        CommonUtils.showShortToast("同意协议才可进入下一步哦！");
                    }
                    return Observable.just(mCBAgreement.isChecked());
                })
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    // Skips the connectivity check entirely when the agreement was not accepted.
                    if (!((boolean) o)) {
                        return Observable.just(false);
                    }
                    boolean isNetworkAvailable = CommonUtils.isNetworkAvailable();
                    if (!isNetworkAvailable){
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(isNetworkAvailable);
                })
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    boolean isPhone = CommonUtils.isPhoneNumber(mEdtPhone.getText().toString().trim());
                    if ((boolean)o && !isPhone){
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just((boolean)o && isPhone);
                })
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    boolean isEmpty = TextUtils.isEmpty(mEdtVerification.getText().toString().trim());
                    if ((boolean)o && isEmpty){
                        CommonUtils.showShortToast(R.string.input_verification_code);
                    }
                    return Observable.just((boolean)o && !isEmpty);
                })
                .subscribe(aBoolean -> {
                    if (aBoolean){
                        String phone = mEdtPhone.getText().toString().trim();
                        String yzm = mEdtVerification.getText().toString().trim();
                        // Phone and code are read again from the fields and sent with the fixed
                        // values 1 and a literal string; the reply arrives in the observer below.
                        addDisposable(ServiceFactory.getApiService().macLogin(phone,yzm,1,"电话"),new BaseObserver<MacLogin>(true,false,true,R.string.login_tip,0) {
                            @Override
                            public void onSuccess(MacLogin data) {
                                if (data == null || data.getData() == null) {
                                    CommonUtils.showShortToast(R.string.login_fail);
                                } else {
                                    Logger.d("phonePasswordLogin:onSuccess:");
                                    // Saves the login as user type 1, resets the campus sync type
                                    // to 0 and stores the user data as Gson JSON under user_info,
                                    // then mirrors it in GlobalUserInfo before leaving for
                                    // MainActivity.
                                    SPUtils.putSPInt("user_type",1);
                                    SPUtils.putSPInt("campus_sync_type",0);
                                    SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(data.getData()));
                                    GlobalUserInfo.INSTANCE.setUserInfo(data.getData());
                                    forwardAndFinish(MainActivity.class);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // Code 201 is not shown as a failure: the phone number goes to
                                // SupplementUserInfoActivity under the key tel, and no toast
                                // appears.
                                if (code == 201) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tel",phone);
                                    forward(SupplementUserInfoActivity.class, bundle);
                                } else {
                                    // Uses the login_fail text when the server sends no message.
                                    CommonUtils.showShortToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.login_fail) : message);
                                }
                                Logger.d("oneClickLogin:onError:" + message);

                            }

                            @Override
                            public void onTokenExpired() {
                            }
                        });
                    }
        }));
    }
    private void sendVerificationCode(){
        // Unlike printLogin, the phone check below runs and toasts even when the network check
        // failed, so one tap can show both toasts.
        addDisposable(RxView.clicks(mTvSendVerification)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖处理
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    boolean isNetworkAvailable = CommonUtils.isNetworkAvailable();
                    if (!isNetworkAvailable){
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(isNetworkAvailable);
                })
                .flatMap((Function<Object, Observable<Boolean>>) o -> {
                    boolean isPhone = CommonUtils.isPhoneNumber(mEdtPhone.getText().toString().trim());
                    if (!isPhone){
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just((boolean)o && isPhone);
                })
                .flatMap((Function<Object, Observable<?>>) o -> {
                    // When the checks pass, the button is disabled, greyed and shows the full
                    // count before the request is sent, so the countdown starts whatever the
                    // outcome of captcha.
                    boolean isSuccess = (boolean) o;
                    if (isSuccess) {
                        mTvSendVerification.setEnabled(false);
                        mTvSendVerification.setTextColor(getResources().getColor(R.color.unavailable));
                        RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒",MAX_COUNT_TIME));
                        captcha();
                    }

                    // interval emits 0, 1, 2 and so on, once per second. take keeps 60 ticks, and
                    // map turns tick n into 60-(n+1), so the values run from 59 down to 0 over one
                    // minute. A failed check emits false instead, which the subscriber ignores
                    // because it is not a Long.
                    return isSuccess ? Observable.interval(1, TimeUnit.SECONDS)
                            .take(MAX_COUNT_TIME)
                            .map(along -> MAX_COUNT_TIME-(along+1)) :
                            Observable.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object object) -> {
                    // The interval ticks arrive off the main thread, which is why observeOn comes
                    // first. Only Long values change the button, and 0 restores it to enabled,
                    // black text and the original label.
                    if (object instanceof Long){
                        if (((Long) object).longValue() == 0){
                            mTvSendVerification.setEnabled(true);
                            mTvSendVerification.setTextColor(getResources().getColor(R.color.main_black));
                            RxTextView.text(mTvSendVerification).accept(getString(R.string.send_verification_code));
                        } else {
                            RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒",object));
                        }
                    }
                }));
    }

    private void captcha(){
        // Requests a code for the trimmed phone field. A success shows nothing, and a failure
        // toasts the server message or a fixed fallback text.
        addDisposable(ServiceFactory.getApiService().getVerifyCode(mEdtPhone.getText().toString().trim(),"公网"),new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(object));
                    jsonObject.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                CommonUtils.showShortToast(TextUtils.isEmpty(message) ? "获取验证码失败，请重试" : message);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * 进入系统设置
     */
    private void goSystemSetting() {
        // Shifts the tap history left by one, dropping the oldest entry, and stores the current
        // uptime in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Fires when the oldest of the last ten taps is no more than DURATION old. For taps at 0
        // ms through 9000 ms, mHits[0]=0 >= 9000-10000, so the tenth tap fires.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the history means another full set of ten taps is needed before the next
            // trigger.
            mHits = new long[COUNTS];
            Logger.d("goSystemSetting="+mHits.length);
            // Settings open only when the raw, untrimmed phone field equals this fixed string;
            // otherwise the taps are used up with no effect.
            if("05920530".equals(mEdtPhone.getText().toString())){
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK lets the intent start from mContext even when that context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the fragment calls the API service directly.
        return null;
    }
}
