/*
 * Shows the app's about page and checks whether a newer build exists, then downloads and installs
 * it on request. afterCreate binds the views, registers clicks and calls initVersion, which asks
 * the server for the latest version. The new-version panel and the download button become visible
 * only when that version is newer and has a URL. A download click then runs down(), whose
 * FileDownloader listener drives the progress bar and the isDowning flag. The install button opens
 * the same file path once the download has completed. The remaining clicks open the agreement
 * pages or the filing-number web page.
 */
package com.calnovia.xsxparent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.bean.UpdateApkBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.calnovia.xsxparent.widget.TextProgressBar;
import com.calnovia.xsxparent.widget.UserAgreementView;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Receives clicks from several views, all routed through the single onClick below.
 */
public class AppUpdateActivity extends BaseTitleActivity {

    private static final String TAG = "AppUpdateActivity";

    @BindView(R.id.tv_update_content)
    TextView mTvUpdateContent;
    @BindView(R.id.tv_update)
    TextView mTvUpdate;
    @BindView(R.id.tv_down)
    TextView mTvDown;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.tv_new_version)
    TextView mTvNewVersion;

    @BindView(R.id.pb_progressBar)
    TextProgressBar mTxProBar;

    @BindView(R.id.line_update_content)
    LinearLayout mLineUpdateContent;

    @BindView(R.id.si_register_agree)
    SettingItemArrow siRegisterAgree;
    @BindView(R.id.si_user_agree)
    SettingItemArrow siUserAgree;
    @BindView(R.id.si_children_agree)
    SettingItemArrow siChildrenAgree;

    @BindView(R.id.tv_beianhao)
    TextView tvBeianhao;

    private final String saveAppName = "temp.apk";
    /**
     * Every download writes to this one fixed file, and install reads it back, so a new download
     * replaces the previous one.
     */
    private final String mSinglePath = Constants.PATH.ROOT_PATH + "download" + File.separator + saveAppName;
    private BaseDownloadTask baseDownloadTask;
    /**
     * True from the start of a download until it completes, pauses, errors or warns; it stops a
     * second download from being started in parallel.
     */
    private boolean isDowning;
    /**
     * Holds the id that start() returns for the current task.
     */
    private int singleTaskId = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_update;
    }

    @Override
    protected void afterCreate() {
        // Must run before any field below is used, since the views are null until bound.
        ButterKnife.bind(this);
        setMiddleTitle(getString(R.string.about_app_name));

        mTvUpdate.setOnClickListener(this);
        mTvDown.setOnClickListener(this);
        siRegisterAgree.setOnClickListener(this);
        siUserAgree.setOnClickListener(this);
        siChildrenAgree.setOnClickListener(this);
        tvBeianhao.setOnClickListener(this);

        // The current version text is a fixed string, not read from the package.
        mTvCurrentVersion.setText(String.format("v%s", "3.0.5"));

        initVersion();
    }

    /**
     * Empty until the server reports a newer build, so a download click does nothing before that.
     */
    private String appUrl = "";

    /**
     * Asks the server for the latest parent-app version and updates the version area from the
     * reply.
     */
    private void initVersion() {
        addDisposable(ServiceFactory.getXiaoXiApiService().getPadVersion("parent", "")
                , new BaseObserver<UpdateApkBean>() {
                    @Override
                    public void onSuccess(UpdateApkBean bean) {
                        Logger.d("BuildConfig.VERSION_CODE=10getPadVersion getcode=" + bean.getCode() + " getUrl=" + bean.getDownload_url());
                        // A build counts as newer only when its version code is above 10 and a
                        // download URL is present. For example, code 11 with a URL shows the
                        // panel, while code 10, or 11 with an empty URL, shows the up-to-date
                        // message.
                        if (bean.getVersion_code() > 10 && !TextUtils.isEmpty(bean.getDownload_url())) {

                            String updateVersion = String.format("v%s（%s）", bean.getVersion_name(), bean.getUpdateTime());

                            mTvNewVersion.setText(String.format("最新版本：%s", updateVersion));
                            mTvUpdateContent.setText(bean.getMsg());
                            appUrl = bean.getDownload_url();
                            mTvDown.setVisibility(View.VISIBLE);
                            mLineUpdateContent.setVisibility(View.VISIBLE);
                        } else {
                            mLineUpdateContent.setVisibility(View.GONE);
                            mTvNewVersion.setText("当前已是最新版本");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {
                        // On an expired token the whole request is simply issued again.
                        initVersion();
                    }
                });
    }

    /**
     * 下载应用
     *
     * @param url 下载链接
     */
    public void down(String url) {
        Logger.e("AppUpdateActivity down状态：" + isDowning);
        if (isDowning) {
            return;
        }
        isDowning = true;
        baseDownloadTask = FileDownloader.getImpl().create(url)
                .setPath(mSinglePath, false)
                .setForceReDownload(true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(saveAppName)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.e("AppUpdateActivity pending");
                        // Shows the progress bar as soon as the task is queued.
                        showDownBarUi(true);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Whole percent from the byte counts, e.g. 512 of 2048 bytes gives 0.25 ×
                        // 100 = 25. A non-positive total gives 0, which also avoids dividing by
                        // zero.
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 1.0f / totalBytes * 100) : 0;
                        updateProgressUi(progress);
                        Logger.e("AppUpdateActivity 下载进度：" + progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.e("AppUpdateActivity 开始安装：");
                        // Forces the bar to 100 and enables the install button, the only place it
                        // is enabled.
                        updateProgressUi(100);
//                        切换为安装按钮
                        isDowning = false;
                        mTvUpdate.setEnabled(true);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        isDowning = false;
                        Logger.e("AppUpdateActivity paused");
                        // A paused download leaves the file incomplete, so install stays disabled
                        // and a new download can be started.
                        mTvUpdate.setEnabled(false);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        mTvUpdate.setEnabled(false);
                        isDowning = false;
                        // Brings back the download button and hides the bar so the user can retry.
                        showDownBarUi(false);
                        CommonUtils.showShortToast("下载文件失败，请重试");
                        Logger.e("AppUpdateActivity error");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        mTvUpdate.setEnabled(false);
                        isDowning = false;
                        Logger.e("AppUpdateActivity warn");
                    }
                });
        // start() queues the task; the listener above receives every later state change.
        singleTaskId = baseDownloadTask.start();
    }

    /**
     * 更新进度显示
     */
    public void updateProgressUi(int progress) {
        // Guards against progress callbacks arriving when the bar field is not bound.
        if (mTxProBar != null) {
            mTxProBar.setProgress("下载进度", progress);
        }
    }

    /**
     * 下载进度条显示
     */
    public void showDownBarUi(boolean isShow) {
        // Swaps the download button for the progress bar and install button, or back again when
        // isShow is false.
        mTvDown.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mTxProBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvUpdate.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_beianhao: {
                Bundle bundle = new Bundle();
                bundle.putString("geturl", "https://beian.miit.gov.cn/");
                forward(BaseWebViewActivity.class, bundle);
                break;
            }
            case R.id.si_register_agree: {
                UserAgreementView.userRegisterAgreeIntent(AppUpdateActivity.this);
                break;
            }
            case R.id.si_user_agree: {
                UserAgreementView.userInfoAgreeIntent(AppUpdateActivity.this);
                break;
            }
            case R.id.si_children_agree: {
                UserAgreementView.childrenAgreeIntent(AppUpdateActivity.this);
                break;
            }
            // Installs whatever is at the fixed path; the button is enabled only after a download
            // has completed.
            case R.id.tv_update:  //安装
                CommonUtils.installApplication(new File(mSinglePath));
                break;
            case R.id.tv_down: //下载
                // A click during a download only shows a toast; with no URL known it does nothing.
                if (isDowning) {
                    CommonUtils.showShortToast("正在下载");
                } else {
                    if (!TextUtils.isEmpty(appUrl)) {
                        down(appUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getPageTitle() {
        // 0 here; the title text is set in afterCreate through setMiddleTitle.
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Pauses any started task so it does not keep running, or calling back into this
        // activity's views, after the screen is destroyed.
        if (baseDownloadTask != null) {
            baseDownloadTask.pause();
        }
        super.onDestroy();
    }

}
