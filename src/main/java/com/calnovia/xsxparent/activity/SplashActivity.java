/*
 * Runs the app's launch screen: once the network is up and the user has accepted the service
 * terms, it initializes the push SDK, asks the server for a newer parent-app version, and then
 * opens either the login or the main screen. onStart, a tap on the content area and the network
 * observer all lead into checkPermission, which either shows the terms dialog or posts mRunnable.
 * mRunnable runs the version check at most once per activity instance. That check ends either in
 * the update dialog, whose close callback resumes the flow, or directly in toHome, which waits 200
 * ms and routes on whether a stored user_info string exists.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.scanprint.manage.NetworkStateManager;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.NetState;
import com.calnovia.xsxparent.bean.UpdateApkBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DownLoadAppManager;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.UserAgreementView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the download listener, so a finished APK download triggers installation and a closed
 * update dialog resumes routing.
 */
public class SplashActivity extends BaseTitleActivity implements DownLoadAppManager.DownLoadListener {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.fragment_content)
    RelativeLayout mFlContent;
    @BindView(R.id.tv_version)
    TextView mtTvVersion;
    private DownLoadAppManager downLoadAppManager;
    private String jumpPage;
    private boolean hasLogin = false;

    /**
     * True when the flow was blocked by a missing or lost network; the network observer then
     * re-runs checkPermission once connectivity returns. onStart clears it when the network is up.
     */
    private boolean isImplement;

    /**
     * Set by the first run of mRunnable and never cleared, so push init and the version request
     * happen only once even if checkPermission is reached again from onStart, a tap or the network
     * observer.
     */
    private boolean isVersionChecked;

    /**
     * Keeps a second terms dialog from stacking while one is already open; once the user agrees,
     * the stored flag returns from checkPermission before this is checked.
     */
    private boolean isTermsShowing;

    private Handler mHandler = new Handler();
    /**
     * Posted through mHandler rather than run inline, so onStop can cancel it before it starts.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isVersionChecked) return;
            isVersionChecked = true;
            PushManager.getInstance().preInit(SplashActivity.this);
            PushManager.getInstance().initialize(SplashActivity.this);
            initVersion();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("SplashActivityonStart");
        // Each time the activity becomes visible, the flow restarts from checkPermission; with no
        // network, isImplement lets the network observer resume it later.
        if (CommonUtils.isNetWorkConnected()) {
            isImplement = false;
            checkPermission();
        } else {
            CommonUtils.showShort(R.mipmap.ic_net_err, R.string.network_error);
            isImplement = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a version check that has not run yet; isVersionChecked is still false then, so
        // the next onStart posts it again.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        mtTvVersion.setText(String.format("版本：v%s", "3.0.5"));
        mFlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isNetWorkConnected()) {
                    CommonUtils.showShort(R.mipmap.ic_net_err, R.string.network_error);
                } else {
                    // Tapping the screen retries the flow only when online and when lastClick()
                    // returns true.
                    if (lastClick()) {
                        checkPermission();
                    }
                }
            }
        });
        hideBackIcon();
        hideDividerLine();
        hideTitleBar();
        //拿到拉起参数
        getExtraInfo();
        /**
         * 网络监听
         */
        NetworkStateManager.Companion.getInstance().getMNetworkStateCallback()
            .observeInActivity(this, new Observer<NetState>() {
                @Override
                public void onChanged(NetState netState) {
                    Logger.d("onChanged=" + netState.isSuccess());
                    // A successful network event resumes the flow only if an earlier attempt was
                    // blocked, so a normal start does not run checkPermission twice.
                    if (netState.isSuccess()) {
                        if (isImplement) {
                            checkPermission();
                        }
                    } else {
                        // Marks the flow as blocked so the next successful network event restarts
                        // it.
                        isImplement = true;
                        CommonUtils.showShort(R.mipmap.ic_net_err, R.string.network_error);
                    }
                }
            });
    }

    /**
     * 获取拉起参数
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) return;
        jumpPage = intent.getStringExtra("type");
    }

    /**
     * 跳转首页判断
     */
    private void toHome() {
        if (isFinishing()) return;
        // The 200 ms delay runs on mHandler, so onDestroy's removeCallbacksAndMessages cancels
        // routing that is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDate();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clearing all callbacks drops both mRunnable and any pending routing post, so neither
            // runs after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initVersion() {
        // Requests the latest version for the "parent" client; every outcome except an available
        // update continues to toHome.
        addDisposable(ServiceFactory.getXiaoXiApiService().getPadVersion("parent", ""),
            new BaseObserver<UpdateApkBean>() {
                @Override
                public void onSuccess(UpdateApkBean responses) {
                    Logger.d("BuildConfig.VERSION_CODE=10getPadVersion getcode=" +
                        responses.getCode() + " getUrl=" + responses.getDownload_url());
                    // Example: a version_code of 11 with a download URL shows the update dialog; a
                    // code of 10, or any code with an empty URL, goes straight home.
                    if (responses.getVersion_code() > 10 &&
                        !TextUtils.isEmpty(responses.getDownload_url())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        String format = simpleDateFormat.format(new Date().getTime());
                        // Today's date is stored as yyyyMMdd under init_apk_version_date whenever
                        // an update is offered.
                        MMKVUtils.putString("init_apk_version_date", format);
                        // The manager is created once and reused, so its force-upgrade flag comes
                        // from the first response that offered an update.
                        if (downLoadAppManager == null) {
                            downLoadAppManager = new DownLoadAppManager(SplashActivity.this, responses.getForceUpgrade() == 1);
                        }
                        downLoadAppManager.showDialog(SplashActivity.this, responses.getDownload_url(), responses.getMsg(),
                            responses.getVersion_name());
                    } else {
                        toHome();
                    }
                }

                @Override
                public void onError(int error, String message) {
                    // Any request error still lets the user into the app.
                    toHome();
                }

                @Override
                public void onTokenExpired() {
                    // On token expiry the same request is simply issued again.
                    initVersion();
                }
            });
    }

    private void checkServiceTip() {
        mHandler.post(mRunnable);
    }

    private void checkPermission() {
        // Agreement is kept in MMKV, so after the first acceptance this returns at once while the
        // flag stays set.
        if (MMKVUtils.getBoolean("agree_service_terms", false)) {
            checkServiceTip();
            return;
        }
        if (isTermsShowing) return;
        isTermsShowing = true;
        // The dialog cannot be cancelled and has no close icon, so the user must choose one of the
        // two buttons.
        CustomAlertDialog deleteDialog = new CustomAlertDialog(SplashActivity.this, false);
        deleteDialog.reset().setTitle("服务条款和隐私政策提示")
            .setIsCancel(false)
            .setMessageSpan(initProtocolSpan())
            .setLeftButtonColor(Color.parseColor("#999999"), R.drawable.shape_common_unselected)
            .setLeftButton("暂不使用", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                    // Declining finishes the activity and then ends the whole process.
                    finish();
                    System.exit(0);
                }
            })
            .setRightButtonColor(CommonUtils.getResource().getColor(R.color.white), R.drawable.shape_common_selected)
            .setRightButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is written before continuing, so later starts skip the dialog.
                    MMKVUtils.putBoolean("agree_service_terms", true);
                    deleteDialog.dismiss();
                    checkServiceTip();
                }
            })
            .setIsCancel(false)
            .setIsShowClose(false)
            .show();
    }

    /**
     * Builds the dialog message from the service_tip string, with two clickable, non-underlined
     * links in the main color that open the service terms and privacy pages.
     */
    private SpannableStringBuilder initProtocolSpan() {
        String serviceTip = getResources().getString(R.string.service_tip);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(serviceTip);
        ClickableSpan registerSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //服务条款
                UserAgreementView.userRegisterAgreeIntent(SplashActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The first 《 starts a six-character service-terms link; for example, a 《 at index 10
        // gives a span from 10 to 16, end exclusive. The string must contain 《 with enough
        // characters after it.
        int serviceTermsIndex = serviceTip.indexOf("《");
        int serviceTermsEndIndex = serviceTermsIndex + 6;
        spannableStringBuilder
            .setSpan(registerSpan, serviceTermsIndex, serviceTermsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
            serviceTermsIndex, serviceTermsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议
                UserAgreementView.userInfoAgreeIntent(SplashActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The last 《 starts an eight-character privacy link; if the string has only one 《, both
        // links start at the same index.
        int privacyIndex = serviceTip.lastIndexOf("《");
        int privacyEndIndex = privacyIndex + 8;
        spannableStringBuilder.setSpan(privacy, privacyIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), privacyIndex,
            privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        Logger.d("installPackage task=" + task.getTargetFilePath());
        // Installs the APK from the file path the download task wrote to.
        CommonUtils.installApplication(new File(task.getTargetFilePath()));
    }

    @Override
    public void close(DownLoadAppManager manager) {
        // When the download manager reports close, startup continues to routing.
        toHome();
    }

    private void initDate() {
        // Whether stored user_info JSON is present decides the route: if it is empty, the login
        // screen opens; otherwise it is parsed into a UserBean, placed in GlobalUserInfo, and the
        // main screen opens.
        String userInfo = MMKVUtils.getString("user_info", "");
        Logger.d("userInfo=" + userInfo);
        if (TextUtils.isEmpty(userInfo)) {
            forwardAndFinish(LoginActivity.class);
        } else {
            GlobalUserInfo.INSTANCE.setUserInfo(CommonUtils.getGson().fromJson(userInfo, UserBean.class));
            forwardAndFinish(MainActivity.class);
        }
    }
}
