package com.calnovia.scanprint.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calnovia.scanprint.ext.DownloadResultState;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

/**
 * Downloads a file with FileDownloader and reports each state through getDownloadData.
 */
public class DownloadLibraryViewModel extends ViewModel {
    private static final String TAG = "DownloadLibraryViewModel";

    private final MutableLiveData<DownloadResultState> downloadData = new MutableLiveData<>();
    private BaseDownloadTask mTask;

    public LiveData<DownloadResultState> getDownloadData() {
        return downloadData;
    }

    /**
     * Saves url to destPath, a file path. Posts Pending, Progress (when postProgress), then
     * Success, Pause or Error.
     *
     * @param forceReDownload download again even when destPath already holds the finished file
     * @param postProgress    whether Progress states are posted
     * @param tag             tag of the download task
     */
    public void downloadApkByLibrary(String destPath, String url, boolean forceReDownload, boolean postProgress, String tag) {
        mTask = FileDownloader.getImpl().create(url)
                .setPath(destPath, false)
                .setForceReDownload(forceReDownload)
                .setTag(tag)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downloadData.postValue(new DownloadResultState.Pending());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // totalBytes is -1 when the server gives no length.
                        if (totalBytes > 0) {
                            downloadData.postValue(new DownloadResultState.Progress((int) (soFarBytes * 100L / totalBytes)));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downloadData.postValue(new DownloadResultState.Success(task.getTargetFilePath()));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downloadData.postValue(new DownloadResultState.Pause());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.e(TAG + " error: " + e);
                        downloadData.postValue(new DownloadResultState.Error("下载文件失败，请重试"));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // The same file is already being downloaded. That earlier task reports its
                        // own result; this request ends here so its caller stops waiting.
                        Logger.e(TAG + " warn: " + task.getUrl());
                        downloadData.postValue(new DownloadResultState.Error("文件正在下载中，请稍候"));
                    }
                });
        if (!postProgress) {
            mTask.setCallbackProgressIgnored();
        }
        mTask.start();
    }

    /**
     * The screen is gone for good, so a running download is stopped.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (mTask != null) {
            mTask.pause();
        }
    }
}
