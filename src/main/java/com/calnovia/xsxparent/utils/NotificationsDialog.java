/*
 * Keeps one shared popup that lists status bar notifications and lets the user open them.
 * showDialog closes the popup when given no items. Otherwise it refreshes the list in a popup
 * already on screen, or builds a new popup around a RecyclerView and adapter. Tapping a row's
 * content sends that notification's content intent and cancels the notification by id. A
 * registered listener is told whenever a popup built here is dismissed. The singleton holds the
 * popup, adapter, listener and manager, so every caller shares them.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

import java.util.List;

/**
 * 第三方通知提示框
 */
public class NotificationsDialog {
    /**
     * volatile makes the double-checked locking in newInstance publish a fully built object to
     * other threads.
     */
    private static volatile NotificationsDialog instance;
    private CustomAlertDialog dialog;
    private NotifiAdapter mAdapter;
    private NotificationManager mNotificationManager;

    private ErrorAnalysisListener listener;

    /**
     * Despite its name, this creates the object only on the first call and returns that same
     * object on every later call.
     */
    public static NotificationsDialog newInstance() {
        if (instance == null) {
            synchronized (NotificationsDialog.class) {
                if (instance == null) {
                    instance = new NotificationsDialog();
                }
            }
        }
        return instance;
    }

    public void showDialog(Activity context, List<StatusBarNotification> datas) {
        // A null or empty list closes any showing popup instead of showing an empty one.
        if (datas == null || datas.size()==0){
            dismissPrintDialog();
            return;
        }
        // Refreshing in place needs both a showing popup and its adapter. In any other case,
        // including a popup that exists but is hidden, a fresh popup and adapter are built.
        if (dialog != null && dialog.isShowing() && mAdapter != null) {
            //已经显示了，就更新数据
            dialog.updateHeight(3);
            mAdapter.setList(datas);
        } else {
            mAdapter = new NotifiAdapter(R.layout.item_notifi, datas);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_notification, null);
            RecyclerView rv_notification = view.findViewById(R.id.rv_notification);
            rv_notification.setHasFixedSize(true);
            rv_notification.setLayoutManager(new LinearLayoutManager(context));
            rv_notification.setAdapter(mAdapter);
            // This must run after mAdapter is assigned, because it registers the click handling on
            // that adapter.
            adapterOnItemClick();
            (dialog = new CustomAlertDialog(context, true, false)).reset().setTitle("收到通知消息").setView(view, false).setIsCancel(false)
                    .setIsShowClose(true).show();
            dialog.setOnDismissListener(dialogInterface -> {
                // The listener is read when the dismiss happens, so one set after showDialog is
                // still notified.
                if (listener != null) {
                    listener.dismiss();
                }
            });
        }
    }

    /**
     * Only a showing popup is dismissed and its reference cleared.
     */
    public void dismissPrintDialog() {
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public void setListener(ErrorAnalysisListener listener) {
        this.listener = listener;
    }

    private void adapterOnItemClick() {
        // Registering the child id is what lets the child click listener below receive taps on
        // that view.
        mAdapter.addChildClickViewIds(R.id.line_content);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StatusBarNotification item = (StatusBarNotification) adapter.getItem(position);
            if (item == null){
                return;
            }
            if (view.getId() == R.id.line_content) {
                try {
                    PendingIntent contentIntent = item.getNotification().contentIntent;
                    // A notification without a tap action has a null contentIntent, so only the
                    // cancel step runs.
                    if (contentIntent != null) {
                        contentIntent.send();
                    }
                    // The manager is fetched once, through the context from CommonUtils, and then
                    // reused.
                    if (mNotificationManager == null) {
                        mNotificationManager = (NotificationManager) CommonUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    mNotificationManager.cancel(item.getId());
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class NotifiAdapter extends BaseRVAdapter<StatusBarNotification, BaseViewHolder> {

        public NotifiAdapter(int layoutId, List data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatusBarNotification itemBean) {
            TextView tv_content = (TextView) helper.findView(R.id.tv_content);
            TextView tv_title = (TextView) helper.findView(R.id.tv_title);

            Notification notification = itemBean.getNotification();
            Bundle extras = notification.extras;
            // A missing title or text gives null, and the TextView then shows empty text.
            tv_title.setText(extras.getCharSequence(Notification.EXTRA_TITLE));
            tv_content.setText(extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /**
     * dismiss is called from the popup's dismiss listener set in showDialog.
     */
    public interface ErrorAnalysisListener {
        // 选择了纠错
        void selectedError(String status);
        // 弹窗关闭
        void dismiss();
    }
}
