/*
 * Shows an upgrade dialog and downloads an APK into one fixed file, reporting progress in that
 * dialog. showDialog builds the dialog and wires its update button to down(url), which creates a
 * single FileDownloader task whose callbacks drive the progress bar, the dialog and the isDowning
 * flag. That flag is shared by the dialog handlers and the download callbacks: it blocks a second
 * start while a download runs, and pause, error, warn and completion each clear it. On completion
 * the dialog is dismissed and the finished task goes to the listener's completed; the close
 * buttons dismiss it and call the listener's close instead.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.TextProgressBar;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * 版本升级管理类
 */
public class DownLoadAppManager {
    private static final String TAG = "DownLoadAppManager";
    private final String saveAppName = "temp.apk";
    /**
     * Every download writes to this same temp.apk path, so a new download replaces the previous
     * file, and delete() clears it by this path.
     */
    private final String mSinglePath = Constants.PATH.ROOT_PATH + "download" + File.separator + saveAppName;
    //保存下载或安装包的文件夹
    private final String mSaveFolder = Constants.PATH.ROOT_PATH + "download";
    private BaseDownloadTask baseDownloadTask;
    /**
     * Holds the id returned by start(). It stays 0 until down() has run, and pause() and delete()
     * act on whatever id it holds.
     */
    private int singleTaskId = 0;
    private boolean isDowning;
    private TextProgressBar progressBar;
    private DownLoadListener onDownLoadListener;
    private TextView mTvContent;
    //强制升级 true 弹窗不可关闭
    private boolean forceUpgrade;

    public DownLoadAppManager(DownLoadListener listener, boolean forceUpgrade) {
        this.onDownLoadListener = listener;
        this.forceUpgrade = forceUpgrade;
    }


    public void down(String url) {
        Logger.e("DownLoadAppManager down状态：" + isDowning);
        if (isDowning)
            return;
        // The flag is set before the task is created, so a second tap while the task is still
        // pending is rejected by the guard above.
        isDowning = true;
        baseDownloadTask = FileDownloader.getImpl().create(url);
        // setPath with false treats the path as a file, not a folder. Forced re-download fetches
        // again even if the file already exists. Progress callbacks are capped at 300 per
        // download, and speed is updated at most every 400 ms.
        baseDownloadTask.setPath(mSinglePath, false)
                .setForceReDownload(true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(saveAppName)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.e("DownLoadAppManager pending");
                        // The progress bar appears only once the task is queued. error() hides it
                        // again.
                        showProgressUi(true);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Multiplying by 1f keeps the fraction, so 2,500,000 of 10,000,000 bytes
                        // gives 0.25 * 100 = 25. An unknown or zero total gives 0, which avoids
                        // dividing by zero.
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 1f / totalBytes * 100) : 0;
                        updateProgressUi(progress);
                        Logger.e("DownLoadAppManager 下载进度：" + progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.e("DownLoadAppManager 开始安装：");
                        updateProgressUi(100);
                        // The flag is cleared before the dialog is dismissed, so the dismiss
                        // listener sees no running download and shows no "downloading" toast.
                        isDowning = false;
                        dismissPrintDialog();
                        onDownLoadListener.completed(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Only the flag changes here. The progress bar stays visible, and the next
                        // tap on update starts a fresh task through down().
                        isDowning = false;
                        Logger.e("DownLoadAppManager paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        isDowning = false;
                        // The bar is hidden and the dialog's close image is made visible, so the
                        // dialog can be left after a failure.
                        showProgressUi(false);
                        CommonUtils.showShortToast("下载文件失败，请重试");
                        if (dialog != null)
                            dialog.setImageClose(View.VISIBLE);
                        Logger.e("DownLoadAppManager error");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        isDowning = false;
                        Logger.e("DownLoadAppManager warn");
                    }
                });
        // The returned id is kept for pause() and delete().
        singleTaskId = baseDownloadTask.start();
    }


    private TextView mTvUpdate;

    //升级提示窗口变量
    private CustomAlertDialog dialog;

    /**
     * The early return keeps repeated calls from stacking dialogs. Each call rebinds progressBar
     * and the text views, so download callbacks update the most recent dialog.
     */
    public void showDialog(Activity act, String url, String msg, String version) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_download, null);
        progressBar = view.findViewById(R.id.pb_progressBar);
        mTvUpdate = view.findViewById(R.id.btn_update);
        mTvContent = view.findViewById(R.id.tv_content);
        TextView tv_new_version = view.findViewById(R.id.tv_new_version);// 新版本号
        tv_new_version.setText(String.format("v%s", version));
        ImageView img_close = view.findViewById(R.id.img_close);// 关闭按钮
        // In forced-upgrade mode the layout's close button is hidden, so the dialog can only be
        // left through the download.
        img_close.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPrintDialog();
                onDownLoadListener.close(DownLoadAppManager.this);
            }
        });

        // Scrolling lets long release notes scroll inside the fixed-size text view. An empty msg
        // keeps the layout's default text.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(msg)) {
            mTvContent.setText(msg);
        }
        dialog = new CustomAlertDialog(act, false);
        // A background color of 0 is fully transparent, so only the inflated layout is drawn.
        dialog.getDialogView().setBackgroundColor(0);
        // The dialog cannot be cancelled, and its built-in close is hidden. Its close image gets
        // the same dismiss-and-notify handler as the layout's close button.
        dialog.reset().setView(view, false).setIsCancel(false).setIsShowClose(false).setImageClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPrintDialog();
                onDownLoadListener.close(DownLoadAppManager.this);
            }
        }).show();
        dialog.setOnDismissListener(dialogInterface -> {
            if (!isDowning) {
                dismissPrintDialog();
            } else {
                CommonUtils.showShortToast("正在下载");
            }
        });
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // down() has its own guard. This check adds the toast when a download is already
                // running.
                if (!isDowning) {
                    down(url);
                } else {
                    CommonUtils.showShortToast("正在下载");
                }
            }
        });
    }

    /**
     * The value is a percentage from 0 to 100. Calls made before showDialog do nothing, because
     * progressBar is still null.
     */
    public void updateProgressUi(int msg) {
        if (progressBar != null)
            progressBar.setProgress("下载进度", msg);
    }

    public void showProgressUi(boolean isShow) {
        if (progressBar != null)
            progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void dismissPrintDialog() {
        if (dialog != null && dialog.isShowing())
            this.dialog.dismiss();
    }

    //暂停下载
    public void pause() {
        // Pausing leads to the paused callback, which clears isDowning so update can start again.
        FileDownloader.getImpl().pause(singleTaskId);
    }

    //删除下载文件
    public void delete() {
        // Clears the task record for singleTaskId together with the file at mSinglePath.
        FileDownloader.getImpl().clear(singleTaskId, mSinglePath);
    }

    /**
     * close is called when the user closes the dialog. completed is called after the dialog has
     * been dismissed, with the task whose file is at mSinglePath.
     */
    public interface DownLoadListener {
        void close(DownLoadAppManager downLoadAppManager);

        void completed(BaseDownloadTask task);
    }
}
