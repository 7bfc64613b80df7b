/*
 * Shows a QR-code login panel for the exam module or the homework module and switches to the
 * logged-in state once user info is obtained. initData first looks for saved user_info JSON and
 * logs in from it. If there is none, it sends REQUEST_QRCODE to MyHandler, which fetches the code
 * image. Once the image is shown, a REQUEST_USERINFO message starts the module's user-info
 * request, and a one-second countdown begins. A failed user-info request re-sends the same
 * message, so the call is retried right away. Success stores the user as JSON, sets GlobalUserInfo
 * and hides the panel, and a matching logout event on the RxBus reverses this.
 */
package com.calnovia.xsxparent.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GetLoginQrcodeBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

public class BaseQrCodeLoginFragment extends BaseFragment {
    public static final String TAG = "BaseQrCodeLoginFragment";
    /**
     * Values for module: the same string is sent to the server as the module type when a QR code
     * is requested, and it picks which user-info call MyHandler makes.
     */
    public static final String MODULE_EXAM = "exam";
    public static final String MODULE_WORK = "work";

    View mQrCodeLoginView;
    private Unbinder mUnbinder;
    LinearLayout mLineQrCodeLogin;
    TextView mTvContent;
    TextView mTvTimeOut;
    private ImageView qrcodeImg;
    /**
     * The what codes MyHandler understands: 1 fetches a new QR code, and 2 asks for user info with
     * the code's unicode carried in obj.
     */
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    /**
     * Seconds left before the shown QR code expires. It is set from the server's time_out once the
     * image loads and decremented by runnable.
     */
    int time;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs it. The
     * countdown and all messages go through it, which lets onDestroy cancel everything with one
     * call.
     */
    private MyHandler handler = new MyHandler(this);
    // 页面类型   exam 考试页面;work 作业页面
    String module = "";
    /**
     * Set by loginSuccess and cleared by the logout handler, so a repeated logout event does not
     * request another QR code.
     */
    protected boolean isLogin;

    /**
     * Countdown tick, first posted right after the QR image loads. For example, time_out 60 gives
     * 59 on the first run and then one tick per second. The run that brings time to 0 does not
     * repost; it re-enables the refresh text and calls claerDisposable.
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
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
     * Messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        //持有弱引用，gc回收
        private final WeakReference<BaseQrCodeLoginFragment> mActivity;

        MyHandler(BaseQrCodeLoginFragment fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            //避免内存泄漏
            BaseQrCodeLoginFragment fragment = mActivity.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_QRCODE:
                    // Disabled so taps cannot request another code while one is loading or
                    // counting down. Each failure path and the countdown's end enable it again.
                    fragment.mTvTimeOut.setEnabled(false);
                    fragment.getLoginQrCode(fragment.module);
                    break;
                case REQUEST_USERINFO:
                    Object object = msg.obj;
                    if (object != null) {
                        String unicode = (String) object;
                        // A module value other than the two constants drops the message without
                        // making any request.
                        if (fragment.module.equals(MODULE_EXAM)) {
                            fragment.getExamUserInfo(unicode);
                        } else if (fragment.module.equals(MODULE_WORK)) {
                            fragment.getHwUserInfo(unicode);
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected int getLayoutRes() {
        // No layout of its own: initView inflates the QR panel into mLlContainer instead.
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mQrCodeLoginView = View.inflate(getActivity(), R.layout.layout_qrcode_login, mLlContainer);
        mLineQrCodeLogin = mQrCodeLoginView.findViewById(R.id.line_qrcode_login);
        mTvContent = mQrCodeLoginView.findViewById(R.id.tv_content);
        mTvTimeOut = mQrCodeLoginView.findViewById(R.id.tv_time_out);
        qrcodeImg = mQrCodeLoginView.findViewById(R.id.img_qrcode);

        mTvTimeOut.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_time_out) {
            // A refresh goes through the handler like the first request, so the text is disabled
            // before the fetch starts.
            handler.sendEmptyMessage(REQUEST_QRCODE);
        }
    }

    @Override
    protected void initData() {
        // Acts only for the two module values; with the default empty module nothing is loaded or
        // shown.
        if (module.equals(MODULE_EXAM)) {
            String user_info = SPUtils.getSPString("user_info", "");
            if (TextUtils.isEmpty(user_info)) {
                mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有考试数据");
                handler.sendEmptyMessage(REQUEST_QRCODE);

            } else {
                Logger.e("BaseQrCodeLoginFragment" + "本地用户信息：" + user_info);
                // A saved user skips the QR code entirely: the JSON written after an earlier login
                // is parsed back and handled like a fresh login.
                UserBean userInfo = CommonUtils.getGson().fromJson(user_info, UserBean.class);
                GlobalUserInfo.INSTANCE.setUserInfo(userInfo);
                loginSuccess();
            }
        } else if (module.equals(MODULE_WORK)) {
            String user_info = SPUtils.getSPString("user_info", "");
            if (TextUtils.isEmpty(user_info)) {
                mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有作业数据");
                handler.sendEmptyMessage(REQUEST_QRCODE);

            } else {
                Logger.e("BaseQrCodeLoginFragment" + "本地用户信息：" + user_info);
                UserBean userInfo = CommonUtils.getGson().fromJson(user_info, UserBean.class);
                GlobalUserInfo.INSTANCE.setUserInfo(userInfo);
                loginSuccess();
            }
        }

    }

    /**
     * Shared end of every login path. Stopping the countdown here keeps it from reaching zero
     * later and switching the hidden panel to its expired text.
     */
    protected void loginSuccess() {
        isLogin = true;
        handler.removeCallbacks(runnable);
        mLineQrCodeLogin.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Passing null removes both the countdown runnable and any queued fetch or user-info
        // messages, so none of them touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getLoginQrCode(String module_type) {
        addDisposable(ServiceFactory.getApiService().getLoginQrcode(module_type), new BaseObserver<GetLoginQrcodeBean>(true) {
            @Override
            public void onSuccess(GetLoginQrcodeBean o) {

                // Both values are needed, the image to scan and the unicode to ask for the user,
                // so a missing one is handled like a failed request.
                if (TextUtils.isEmpty(o.getImage_path()) || TextUtils.isEmpty(o.getUnicode())) {
                    mTvTimeOut.setEnabled(true);
                    mTvTimeOut.setText("点击刷新二维码");
                    CommonUtils.showShortToast("获取登录二维码失败");
                    return;
                }
                ImgLoader.displayImg(getActivity(), o.getImage_path()
                        , qrcodeImg, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e
                                    , Object model, Target<Drawable> target, boolean b) {
                                mTvTimeOut.setEnabled(true);
                                mTvTimeOut.setText("点击刷新二维码");
                                // Returning false lets Glide go on with its normal failure
                                // handling for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model,
                                    Target<Drawable> target, DataSource dataSource,
                                    boolean b) {

                                // The user-info request and the countdown start only after the
                                // image is shown, so a code that failed to display starts neither.
                                Message message = new Message();
                                message.what = REQUEST_USERINFO;
                                message.obj = o.getUnicode();
                                handler.sendMessage(message);

                                time = o.getTime_out();

                                // Posted rather than run directly: the first tick runs on a later
                                // loop pass and shows time_out minus one.
                                handler.post(runnable);
                                return false;
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mTvTimeOut.setEnabled(true);
                mTvTimeOut.setText("点击刷新二维码");
                // A message from the server is shown in preference to the generic toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取登录二维码失败");
            }

            @Override
            public void onTokenExpired() {


            }

        });
    }

    // 获取用户信息 考试
    private void getExamUserInfo(String unicode) {
        // Each error re-queues this same call for the same unicode with no delay, so it keeps
        // repeating until a call reaches onSuccess.
        addDisposable(ServiceFactory.getApiService().getExamUserInfo(unicode), new BaseObserver<UserBean>(false) {

            @Override
            public void onSuccess(UserBean o) {
                // A null body counts as a failure but, unlike onError, is not retried.
                if (o == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }

                // Saved so the next initData can log in without a QR code.
                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(o));
                GlobalUserInfo.INSTANCE.setUserInfo(o);

                loginSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Message message = new Message();
                message.what = REQUEST_USERINFO;
                message.obj = unicode;
                handler.sendMessage(message);
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取用户信息失败");
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    // 获取用户信息 作业
    private void getHwUserInfo(String unicode) {
        // Same flow as getExamUserInfo, including the immediate retry on error, but calls
        // getHWUserInfo.
        addDisposable(ServiceFactory.getApiService().getHWUserInfo(unicode), new BaseObserver<UserBean>(false) {

            @Override
            public void onSuccess(UserBean o) {
                if (o == null) {
                    CommonUtils.showShortToast("获取用户信息失败");
                    return;
                }

                SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(o));
                GlobalUserInfo.INSTANCE.setUserInfo(o);

                loginSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Message message = new Message();
                message.what = REQUEST_USERINFO;
                message.obj = unicode;
                handler.sendMessage(message);
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                    return;
                }
                CommonUtils.showShortToast("获取用户信息失败");
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        /**
         * 收到事件后重置登录状态，重新显示扫码登录
         */
        addRxBusEvent(RxbusEvent.class, event -> {
            // Each module reacts only to its own logout event, and the isLogin check makes the
            // reset run once per login.
            if (event.getType() == RxbusEvent.EVENT_EXAM_LOGOUT && module.equals(MODULE_EXAM)) {

                if (mLlContainer != null && isLogin) {
                    isLogin = false;
                    // after_login_content is looked up inside mLlContainer and may be absent,
                    // hence the null check before hiding it.
                    View include = mLlContainer.findViewById(R.id.after_login_content);
                    if (include != null) {
                        include.setVisibility(View.GONE);
                    }
                    mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有考试数据");
                    // A fresh code is requested and the panel shown again; from here the flow is
                    // the same as a first login.
                    handler.sendEmptyMessage(REQUEST_QRCODE);
                    mLineQrCodeLogin.setVisibility(View.VISIBLE);
                }
            }else if (event.getType() == RxbusEvent.EVENT_HW_LOGOUT && module.equals(MODULE_WORK)) {
                if (mLlContainer != null && isLogin) {
                    isLogin = false;
                    View include = mLlContainer.findViewById(R.id.after_login_content);
                    if (include != null) {
                        include.setVisibility(View.GONE);
                    }
                    mTvContent.setText("进入微信家校-点击扫码登录\n即可同步家校平台所有作业数据");
                    handler.sendEmptyMessage(REQUEST_QRCODE);
                    mLineQrCodeLogin.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
