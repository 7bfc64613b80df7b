/*
 * Shows a QR code login panel for one module ("exam" by default, or "work") and logs the user in
 * once the code has been scanned. initData posts REQUEST_QRCODE to the fragment's own Handler,
 * which fetches a QR image and unicode token. Once the image is shown, the fragment starts a
 * one-second countdown and sends REQUEST_USERINFO with the token. The user-info callbacks either
 * save the returned user and call loginSuccess, or resend the same message so the request repeats.
 * The Runnable, the Handler and the network callbacks share the time and module fields and the
 * bound views.
 */
package com.calnovia.xsxparent.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.bean.GetLoginQrcodeBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * 考试扫码登录
 */
public class ExamQrCodeLoginFragment extends BaseFragment {
    public static final String TAG = "ExamQrCodeLoginFragment";
    /**
     * Message codes read by MyHandler: REQUEST_QRCODE starts a QR fetch, and REQUEST_USERINFO
     * carries the unicode token as a String in msg.obj.
     */
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    /**
     * Values for module that pick the user-info endpoint in handleMessage; with any other value,
     * REQUEST_USERINFO does nothing.
     */
    public static final String MODULE_EXAM = "exam";
    public static final String MODULE_WORK = "work";
    @BindView(R.id.line_qrcode_login)
    LinearLayout mLineQrCodeLogin;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time_out)
    TextView mTvTimeOut;
    @BindView(R.id.img_qrcode)
    ImageView qrcodeImg;

    View mQrCodeLoginView;
    /**
     * Set only in loginSuccess.
     */
    protected boolean isLogin;
    /**
     * Built during field initialisation with this fragment, which it holds through a
     * WeakReference.
     */
    private MyHandler handler = new MyHandler(this);
    private Unbinder mUnbinder;
    /**
     * Filled lazily by getExamQrCodeLoginFragment; newInstance always returns a separate object
     * and leaves this field alone.
     */
    private static ExamQrCodeLoginFragment instance;
    String module = MODULE_EXAM;

    /**
     * Countdown for the QR code's validity. Each run decrements time before checking it, so a
     * time_out of 60 first shows 59s, then reposts itself every 1000 ms while time stays above 0.
     * At 0 it re-enables the timeout text, calls claerDisposable and shows the expired message.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
                mTvTimeOut.setText(String.format("二维码有效期:%ss", time));
            } else {
                mTvTimeOut.setEnabled(true);
                claerDisposable();
                mTvTimeOut.setText("二维码已过期，点击刷新");
            }
        }
    };
    /**
     * Seconds left before the QR code expires; set from getTime_out() when the image has loaded.
     */
    int time;

    /**
     * Returns one cached instance, creating it on first call; unlike newInstance, it sets no
     * arguments Bundle.
     */
    public static ExamQrCodeLoginFragment getExamQrCodeLoginFragment() {
        if (instance == null) {
            instance = new ExamQrCodeLoginFragment();
        }
        return instance;
    }

    public static ExamQrCodeLoginFragment newInstance() {
        ExamQrCodeLoginFragment fragment = new ExamQrCodeLoginFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_qrcode_login;
    }

    @Override
    protected void initView() {
        hideTitleBar();
        // Binding has to happen before the listener calls below, because the view fields stay null
        // until bind assigns them.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvTimeOut.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        Logger.d("ExamQrCodeLoginFragment initView");
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks on the timeout text and the image only get
        // BaseFragment's handling.
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    protected void initData() {
        initLiveData();
        mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有考试数据");
        // The first fetch goes through the Handler, so it runs the REQUEST_QRCODE branch, which
        // also disables the timeout text.
        handler.sendEmptyMessage(REQUEST_QRCODE);
    }

    private void setQrcodeImg(String url) {
        // Both callbacks return false, so Glide goes on with its own handling of success and
        // failure.
        ImgLoader.displayImg(getActivity(), url, qrcodeImg, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Stops the countdown and hides the panel; queued REQUEST_USERINFO messages are not removed
     * here.
     */
    protected void loginSuccess() {
        isLogin = true;
        handler.removeCallbacks(runnable);
        mLineQrCodeLogin.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every queued message and Runnable, so neither the countdown nor the
        // user-info requests reach the views after unbind clears them.
        handler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


    private void getLoginQrCode(String module) {
        addDisposable(ServiceFactory.getApiService().getLoginQrcode(module), new BaseObserver<GetLoginQrcodeBean>(true) {
            @Override
            public void onSuccess(GetLoginQrcodeBean bean) {
                // Both the image path and the token must be non-empty; otherwise the code is
                // treated as a failed fetch and the refresh prompt is shown.
                if (!TextUtils.isEmpty(bean.getImage_path()) && !TextUtils.isEmpty(bean.getUnicode())) {
                    ImgLoader.displayImg(getActivity(), bean.getImage_path(), qrcodeImg, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            mTvTimeOut.setEnabled(true);
                            mTvTimeOut.setText("点击刷新二维码");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The user-info request and the countdown start only after the image
                            // has loaded; a failed image load leaves both unstarted.
                            Message message = new Message();
                            message.what = REQUEST_USERINFO;
                            message.obj = bean.getUnicode();
                            handler.sendMessage(message);
                            // time is assigned before the Runnable is posted, so its first
                            // decrement starts from the server's timeout.
                            time = bean.getTime_out();
                            handler.post(runnable);
                            return false;
                        }
                    });
                } else {
                    mTvTimeOut.setEnabled(true);
                    mTvTimeOut.setText("点击刷新二维码");
                    CommonUtils.showShortToast("获取登录二维码失败");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Any fetch error re-enables the timeout text with the refresh prompt; a non-empty
                // server message is shown in place of the default toast.
                mTvTimeOut.setEnabled(true);
                mTvTimeOut.setText("点击刷新二维码");
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                } else {
                    CommonUtils.showShortToast("获取登录二维码失败");
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void getExamUserInfo(String unicode) {
        // User-info request for MODULE_EXAM: on success it saves the user and logs in, and on
        // error it asks again with the same token.
        addDisposable(ServiceFactory.getApiService().getExamUserInfo(unicode), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }
                // The user is stored as Gson JSON under "user_info" and set on GlobalUserInfo
                // before loginSuccess hides the panel.
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(bean));
                GlobalUserInfo.INSTANCE.setUserInfo(bean);
                loginSuccess();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Resends REQUEST_USERINFO with no delay, so the next request for this token is
                // issued as soon as the Handler processes the message.
                Message msg = new Message();
                msg.what = REQUEST_USERINFO;
                msg.obj = unicode;
                handler.sendMessage(msg);
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                } else {
                    CommonUtils.showShortToast("获取用户信息失败");
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void getHwUserInfo(String unicode) {
        // Same flow as getExamUserInfo but through getHWUserInfo; handleMessage calls it when
        // module is MODULE_WORK.
        addDisposable(ServiceFactory.getApiService().getHWUserInfo(unicode), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(bean));
                GlobalUserInfo.INSTANCE.setUserInfo(bean);
                loginSuccess();
            }

            @Override
            public void onError(int errorCode, String message) {
                Message msg = new Message();
                msg.what = REQUEST_USERINFO;
                msg.obj = unicode;
                handler.sendMessage(msg);
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                } else {
                    CommonUtils.showShortToast("获取用户信息失败");
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void initLiveData() {

    }

    /**
     * A static class holding only a WeakReference, so a queued message never keeps the fragment
     * strongly reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ExamQrCodeLoginFragment> mActivity;

        MyHandler(ExamQrCodeLoginFragment handlerActivity) {
            mActivity = new WeakReference<ExamQrCodeLoginFragment>(handlerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExamQrCodeLoginFragment examQrCodeLoginFragment = mActivity.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (examQrCodeLoginFragment == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_QRCODE:
                    // The timeout text stays disabled while a fetch is in flight; the error,
                    // failed-load and expiry paths re-enable it.
                    examQrCodeLoginFragment.mTvTimeOut.setEnabled(false);
                    examQrCodeLoginFragment.getLoginQrCode(examQrCodeLoginFragment.module);
                    break;
                case REQUEST_USERINFO:
                    // A REQUEST_USERINFO message with a null obj is ignored.
                    if (msg.obj != null) {
                        String unicode = (String) msg.obj;
                        if (examQrCodeLoginFragment.module.equals(MODULE_EXAM)) {
                            examQrCodeLoginFragment.getExamUserInfo(unicode);
                        } else if (examQrCodeLoginFragment.module.equals(MODULE_WORK)) {
                            examQrCodeLoginFragment.getHwUserInfo(unicode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
