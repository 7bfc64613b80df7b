/*
 * Drives a QR-code login: initData queues REQUEST_QRCODE on the handler, which fetches a login
 * code image for the current module and shows it. Once the image has loaded, the returned unicode
 * is queued as REQUEST_USERINFO and a one-second countdown starts from the server's time_out.
 * Every error callback of the user lookup re-queues that same message, so a failure leads straight
 * to another attempt. For the work module a successful lookup stores the user, stops the countdown
 * and hides the login panel. The handler, the countdown runnable and the time counter are shared
 * state, and onDestroy clears the handler queue.
 */
package com.calnovia.xsxparent.fragment;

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
import com.calnovia.xsxparent.viewmodel.HwLoginViewModel;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

public class HWQrCodeLoginFragment extends BaseFragment {
    public static final String TAG = "BaseQrCodeLoginFragment";
    @BindView(R.id.line_qrcode_login)
    LinearLayout mLineQrCodeLogin;
    @BindView(R.id.img_qrcode)
    ImageView qrcodeImg;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time_out)
    TextView mTvTimeOut;
    private Unbinder mUnbinder;
    private HwLoginViewModel qrcodeLoginUtil;
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    /**
     * Holds the fragment only weakly; its messages run on the handler's looper, and onDestroy
     * drops all that are still pending.
     */
    private MyHandler handler = new MyHandler(this);
    protected boolean isLogin;
    /**
     * Selects which API MyHandler uses for the user lookup; only MODULE_EXAM and MODULE_WORK lead
     * to a request, and any other value makes REQUEST_USERINFO do nothing.
     */
    String module = MODULE_WORK;
    /**
     * Seconds left on the current code; it is set from the server's time_out and decremented by
     * runnable.
     */
    int time;
    public static final String MODULE_EXAM = "exam";
    public static final String MODULE_WORK = "work";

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
        // Binds the annotated views to the layout root; the Unbinder is kept so that onDestroy can
        // release them.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvTimeOut.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        Logger.d("BaseQrCodeLoginFragment initView");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_time_out:
                break;
            case R.id.img_qrcode:
                break;
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initLiveData();
        mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有作业数据");
        // Goes through the handler rather than calling getLoginQrCode directly, so the request
        // starts in handleMessage, which first disables the refresh text.
        handler.sendEmptyMessage(REQUEST_QRCODE);
    }

    private void setQrcodeImg(String url) {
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
     * Marks the login as done and stops the countdown; removeCallbacks drops only the runnable, so
     * any other messages queued on the handler stay pending.
     */
    protected void loginSuccess() {
        isLogin = true;
        handler.removeCallbacks(runnable);
        mLineQrCodeLogin.setVisibility(View.GONE);
    }

    private void getLoginQrCode(String module) {
        addDisposable(ServiceFactory.getApiService().getLoginQrcode(module), new BaseObserver<GetLoginQrcodeBean>(true) {
            @Override
            public void onSuccess(GetLoginQrcodeBean o) {
                // Both values are needed: the image is what the user scans, and the unicode is
                // what the later user lookup sends.
                if (!TextUtils.isEmpty(o.getImage_path()) && !TextUtils.isEmpty(o.getUnicode())) {
                    ImgLoader.displayImg(getActivity(), o.getImage_path(), qrcodeImg, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            mTvTimeOut.setEnabled(true);
                            mTvTimeOut.setText("点击刷新二维码");
                            CommonUtils.showShortToast("获取登录二维码失败");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Polling and the countdown start only after the image has actually
                            // been displayed, so a code that failed to load never starts the
                            // timer.
                            Message msg = new Message();
                            msg.what = REQUEST_USERINFO;
                            msg.obj = o.getUnicode();
                            handler.sendMessage(msg);
                            // Example: a time_out of 60 makes the runnable, posted at once, show
                            // 59s, then count down once a second to 1s, and show the expired text
                            // about 59 seconds after the start.
                            time = o.getTime_out();
                            handler.post(runnable);
                            return false;
                        }
                    });
                } else {
                    // Same recovery as a failed image load: the refresh text is enabled again and
                    // a generic failure toast is shown.
                    mTvTimeOut.setEnabled(true);
                    mTvTimeOut.setText("点击刷新二维码");
                    CommonUtils.showShortToast("获取登录二维码失败");
                }

            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Re-enables the refresh text and shows the server's message when there is one,
                // otherwise the generic toast.
                mTvTimeOut.setEnabled(true);
                mTvTimeOut.setText("点击刷新二维码");
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取登录二维码失败");

            }
        });
    }

    private void getExamUserInfo(final String unicode) {
        // Exam variant of the lookup: on success it only checks for a null result and does not
        // call loginSuccess, so the panel and the countdown stay as they are.
        addDisposable(ServiceFactory.getApiService().getExamUserInfo(unicode), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean o) {
                if (o == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                }
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Re-queues the same unicode at once, so every error leads straight to another
                // request, with no delay between attempts.
                Message msg = new Message();
                msg.what = REQUEST_USERINFO;
                msg.obj = unicode;
                handler.sendMessage(msg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取用户信息失败");
            }
        });
    }

    private void getHwUserInfo(final String unicode) {
        addDisposable(ServiceFactory.getApiService().getHWUserInfo(unicode), new BaseObserver<UserBean>(false) {
            @Override
            public void onSuccess(UserBean o) {
                if (o == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }
                // Persists the user as Gson JSON under user_info and sets the in-memory user
                // before loginSuccess updates the view.
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(o));
                GlobalUserInfo.INSTANCE.setUserInfo(o);
                loginSuccess();
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onError(int code, String errorMsg) {
                // As in getExamUserInfo, every error re-sends REQUEST_USERINFO immediately; this
                // is how the code keeps checking until the lookup succeeds.
                Message msg = new Message();
                msg.what = REQUEST_USERINFO;
                msg.obj = unicode;
                handler.sendMessage(msg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取用户信息失败");
            }
        });
    }

    private void initLiveData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止倒计时和轮询，避免视图解绑后仍被访问
        handler.removeCallbacksAndMessages(null);
        // Unbinding sets the bound views to null; clearing mUnbinder keeps a second onDestroy from
        // calling unbind again, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep a destroyed fragment
     * reachable; handleMessage returns early once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HWQrCodeLoginFragment> mActivity;

        MyHandler(HWQrCodeLoginFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HWQrCodeLoginFragment theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_QRCODE:
                    // Disables the refresh text while a new code is being fetched; the failure
                    // paths in getLoginQrCode enable it again.
                    theActivity.mTvTimeOut.setEnabled(false);
                    theActivity.getLoginQrCode(theActivity.module);
                    break;
                case REQUEST_USERINFO:
                    // A message without obj is ignored; obj carries the unicode that came with the
                    // QR code.
                    if (msg.obj != null) {
                        String unicode = (String) msg.obj;
                        if (theActivity.module.equals(MODULE_EXAM)) {
                            theActivity.getExamUserInfo(unicode);
                        } else if (theActivity.module.equals(MODULE_WORK)) {
                            theActivity.getHwUserInfo(unicode);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the handler once a second. It re-posts itself before updating the text, and the loop
     * stops when time reaches zero or when loginSuccess removes it.
     */
    private final Runnable runnable = new Runnable() {//二维码有效期倒计时
        @Override
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
                mTvTimeOut.setText(String.format("二维码有效期:%ss", time));
            } else {
                // On expiry the refresh text is enabled again and the base class's claerDisposable
                // is called before the expired message is shown.
                mTvTimeOut.setEnabled(true);
                claerDisposable();
                mTvTimeOut.setText("二维码已过期，点击刷新");
            }
        }
    };
}
