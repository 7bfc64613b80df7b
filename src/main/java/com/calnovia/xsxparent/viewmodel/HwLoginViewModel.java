/*
 * Runs the QR-code login for homework ("work" codes). A start request goes through the handler to
 * fetch a code, a valid code is published through liveData and stored, and its unicode is then
 * polled until user info arrives. Meanwhile a self-rescheduling runnable counts the code's
 * validity down once per second. On expiry the pending requests are cleared; on success the
 * countdown stops, the user is saved and set globally, and an RxBus event is posted. The starting
 * flag keeps a single session running at a time.
 */
package com.calnovia.xsxparent.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GetLoginQrcodeBean;
import com.calnovia.xsxparent.bean.LoginLiveDataBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class HwLoginViewModel extends ViewModel {
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    /**
     * Tags for LoginLiveDataBean: countDownView marks countdown text and boolean updates,
     * loginQrcodeInfo marks the code bean itself.
     */
    public static final int countDownView = 0x01;
    public static final int loginQrcodeInfo = 0x02;
    private static HwLoginViewModel instance;
    /**
     * Guards against a second session; only a failed fetch, expiry or cancleQrcode clears it.
     */
    private boolean starting;
    int time;
    private String imgPath = "";
    /**
     * Created on the view model's thread, so its messages and the countdown run on that thread's
     * looper.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Lowers time by one per run and reschedules while it stays above 0. With a time-out of 30,
     * the immediate first run shows 29 and the 30th run, about 29 seconds later, hits 0 and
     * expires; any time-out of 1 or less expires on the first run.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
                liveData.postValue(new LoginLiveDataBean(countDownView, String.format("二维码有效期:%ss", time)));
            } else {
                liveData.postValue(new LoginLiveDataBean(countDownView, true));
                liveData.postValue(new LoginLiveDataBean(countDownView, "二维码已过期，点击刷新"));
                // Disposing the in-flight user-info call ends the polling loop, because its
                // observer no longer receives onError to re-queue.
                claerDisposable();
                starting = false;
            }
        }
    };
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    public MutableLiveData<LoginLiveDataBean> liveData = new MutableLiveData<>();

    /**
     * Repeat calls are no-ops until the session ends; the fetch itself runs when the handler
     * processes REQUEST_QRCODE.
     */
    public void startReqQrcode() {
        if (starting) return;
        starting = true;
        handler.sendEmptyMessage(REQUEST_QRCODE);
    }

    public String getQrcodeImg() {
        return imgPath;
    }

    private void getLoginQrCode() {
        addDisposable(ServiceFactory.getApiService().getLoginQrcode("work"), new BaseObserver<GetLoginQrcodeBean>(true) {
            @Override
            public void onSuccess(GetLoginQrcodeBean bean) {
                // Without an image path there is nothing to show, and without a unicode there is
                // nothing to poll, so the session is reset and a refresh prompt is shown.
                if (TextUtils.isEmpty(bean.getImage_path()) || TextUtils.isEmpty(bean.getUnicode())) {
                    CommonUtils.showShortToast("获取二维码失败");
                    liveData.postValue(new LoginLiveDataBean(countDownView, true));
                    liveData.postValue(new LoginLiveDataBean(countDownView, "点击刷新二维码"));
                    starting = false;
                    return;
                }
                liveData.postValue(new LoginLiveDataBean(loginQrcodeInfo, bean));
                imgPath = bean.getImage_path();
                // Sending the unicode as REQUEST_USERINFO starts polling before the countdown is
                // seeded; both run on the same looper.
                android.os.Message message = new android.os.Message();
                message.what = REQUEST_USERINFO;
                message.obj = bean.getUnicode();
                handler.sendMessage(message);
                time = bean.getTime_out();
                handler.post(runnable);
            }


            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                starting = false;
                liveData.postValue(new LoginLiveDataBean(countDownView, true));
                liveData.postValue(new LoginLiveDataBean(countDownView, "点击刷新二维码"));
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showShortToast(errorMessage);
                } else {
                    CommonUtils.showShortToast("获取二维码失败");
                }
            }
        });
    }

    /**
     * Keeps only a weak reference so pending messages don't hold the view model; if it has been
     * collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HwLoginViewModel> mActivity;

        MyHandler(HwLoginViewModel activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HwLoginViewModel fragment = mActivity.get();
            if (fragment == null) return;
            switch (msg.what) {
                case REQUEST_USERINFO:
                    if (msg.obj != null)
                        fragment.getHwUserInfo((String) msg.obj);
                    break;
                case REQUEST_QRCODE:
                    fragment.getLoginQrCode();
                    break;
            }
        }
    }

    /**
     * An error sends the same unicode back through the handler straight away, so the request
     * repeats until success, expiry or onCleared disposes it.
     */
    private void getHwUserInfo(String obj) {
        addDisposable(ServiceFactory.getApiService().getHWUserInfo(obj), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean bean) {
                // Runs before the null check, so even an empty success ends the countdown and
                // frees starting.
                cancleQrcode();
                if (bean == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }
                // Saved to preferences as JSON and set on GlobalUserInfo before the event goes
                // out.
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(bean));
                GlobalUserInfo.INSTANCE.setUserInfo(bean);
                // Event code HW_QRCODE_LOGIN_SUCCESS marks the homework login, and the exam
                // variant posts EXAM_QRCODE_LOGIN_SUCCESS.
                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.HW_QRCODE_LOGIN_SUCCESS));
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                android.os.Message message = new android.os.Message();
                message.what = REQUEST_USERINFO;
                message.obj = obj;
                handler.sendMessage(message);
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showShortToast(errorMessage);
                } else {
                    CommonUtils.showShortToast("获取用户信息失败");
                }
            }
        });
    }

    /**
     * Stops the countdown and shows the expiry prompt, but leaves in-flight requests subscribed.
     */
    private void cancleQrcode() {
        handler.removeCallbacks(runnable);
        liveData.postValue(new LoginLiveDataBean(countDownView, true));
        liveData.postValue(new LoginLiveDataBean(countDownView, "二维码已过期，点击刷新"));
        starting = false;
    }

    /**
     * Subscribes on the io scheduler and delivers callbacks on the main thread, adding the
     * subscription to the set so it can be cleared; a null set is rebuilt first.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add((observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)));
    }

    /**
     * clear, unlike dispose, lets the set take new subscriptions afterwards.
     */
    public void claerDisposable() {
        if (compositeDisposable != null) compositeDisposable.clear();
        Logger.d("claerDisposable=" + compositeDisposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Passing null removes every pending message and countdown tick.
        handler.removeCallbacksAndMessages(null);
        claerDisposable();
    }
}
