/*
 * Runs a QR-code login for exams. startReqQrcode queues a code fetch on the handler, a valid code
 * is published through liveData, and its unicode is then polled for user info while a one-second
 * countdown shows how long the code stays valid. The handler, the starting flag, time and the
 * disposable set are shared by these steps. Expiry clears the pending requests, and a user-info
 * success stops the countdown, stores the user and posts a login event on RxBus.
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

public class ExamLoginViewModel extends ViewModel {
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    /**
     * Kinds put into each LoginLiveDataBean: countDownView for countdown text and boolean updates,
     * loginQrcodeInfo for the fetched code bean.
     */
    public static final int countDownView = 0x01;
    public static final int loginQrcodeInfo = 0x02;
    private static ExamLoginViewModel instance;
    /**
     * Set by startReqQrcode and reset by a failed fetch, expiry or a user-info success; while it
     * is set, further starts are ignored.
     */
    private boolean starting;
    /**
     * Seconds left on the current code, seeded from the server time-out and lowered by runnable.
     */
    int time;
    private String imgPath = "";
    /**
     * Bound to the creating thread's looper; fetches and countdown ticks all run through it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Each tick lowers time and either reschedules itself a second later with new text or ends the
     * session. With a time-out of 60, the first, immediate run shows 59 and the 60th run, about 59
     * seconds later, reaches 0. A time-out of 0 or 1 expires on the first run.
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
                // Once the pending user-info request is disposed, its observer gets no onError, so
                // it stops re-queuing polls.
                claerDisposable();
                starting = false;
            }
        }
    };
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    public MutableLiveData<LoginLiveDataBean> liveData = new MutableLiveData<>();

    /**
     * The fetch goes through the handler instead of being called here, and repeat calls before a
     * result are ignored.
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
        addDisposable(ServiceFactory.getApiService().getLoginQrcode("exam"), new BaseObserver<GetLoginQrcodeBean>(true) {
            @Override
            public void onSuccess(GetLoginQrcodeBean bean) {
                // The image path is needed to show the code and the unicode to poll with; if
                // either is empty, starting is reset so a refresh can begin again.
                if (TextUtils.isEmpty(bean.getImage_path()) || TextUtils.isEmpty(bean.getUnicode())) {
                    starting = false;
                    CommonUtils.showShortToast("获取二维码失败");
                    liveData.postValue(new LoginLiveDataBean(countDownView, true));
                    liveData.postValue(new LoginLiveDataBean(countDownView, "点击刷新二维码"));
                    return;
                }
                liveData.postValue(new LoginLiveDataBean(loginQrcodeInfo, bean));
                imgPath = bean.getImage_path();
                // Queuing the unicode as REQUEST_USERINFO starts the polling loop in
                // getExamUserInfo.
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
     * Holds the view model weakly so queued messages do not keep it reachable; once it is
     * collected, every message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ExamLoginViewModel> mActivity;

        MyHandler(ExamLoginViewModel activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExamLoginViewModel fragment = mActivity.get();
            if (fragment == null) return;
            switch (msg.what) {
                case REQUEST_USERINFO:
                    if (msg.obj != null)
                        fragment.getExamUserInfo((String) msg.obj);
                    break;
                case REQUEST_QRCODE:
                    fragment.getLoginQrCode();
                    break;
            }
        }
    }

    /**
     * Each error re-queues the same unicode at once, so polling goes on until a success or until
     * expiry or onCleared disposes the request.
     */
    private void getExamUserInfo(String obj) {
        addDisposable(ServiceFactory.getApiService().getExamUserInfo(obj), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean bean) {
                // Called before the null check, so any success stops the countdown and resets
                // starting, even without a user.
                cancleQrcode();
                if (bean == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(bean));
                GlobalUserInfo.INSTANCE.setUserInfo(bean);
                // Event code EXAM_QRCODE_LOGIN_SUCCESS tells subscribers that the exam login
                // finished. The Hw variant posts HW_QRCODE_LOGIN_SUCCESS.
                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EXAM_QRCODE_LOGIN_SUCCESS));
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

    private void cancleQrcode() {
        handler.removeCallbacks(runnable);
        liveData.postValue(new LoginLiveDataBean(countDownView, true));
        liveData.postValue(new LoginLiveDataBean(countDownView, "二维码已过期，点击刷新"));
        starting = false;
    }

    /**
     * Subscribes on the io scheduler and delivers callbacks on the main thread, keeping the
     * subscription so it can be cleared; a null set is recreated.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add((observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)));
    }

    /**
     * clear disposes the held subscriptions but, unlike dispose, keeps the set usable for later
     * requests.
     */
    public void claerDisposable() {
        if (compositeDisposable != null) compositeDisposable.clear();
        Logger.d("claerDisposable=" + compositeDisposable);
    }

    @Override
    protected void onCleared() {
        // A null token removes every queued message and tick, so no fetch or countdown runs
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        claerDisposable();
        super.onCleared();
    }
}
