/*
 * Manages one shared loading dialog through static state. alertDialog holds the current dialog,
 * and dialogView holds the inflated view of the animated variant so its text can change later.
 * Every show method first cancels any existing dialog, then builds a new one: a horizontal
 * spinner, a vertical icon, or an inflated layout with a GIF and optional progress bar. The dialog
 * is shown only if the activity is not finishing. cancelDialog resets both fields, so
 * updateProgress does nothing after it or after a non-animated dialog is shown.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.TextProgressBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DialogLoading {

    private static final String TAG = "DialogLoading";
    /**
     * Style codes for createDialog: VER selects the vertical icon layout, and HOR or any other
     * value selects the horizontal spinner.
     */
    public static final int HOR = 1;
    public static final int VER = 2;
    /**
     * The single tracked dialog; each show call replaces it and cancelDialog nulls it.
     */
    public static AlertDialog alertDialog;
    /**
     * Set only by createAVDialog; updateProgress writes into its tv_content view.
     */
    private static View dialogView;

    /**
     * Cancellable dialog with the default waiting text.
     */
    public static void showDialog(Context context) {
        showDialog(context, true);
    }

    /**
     * No icon, default waiting text, horizontal style.
     */
    public static void showDialog(Context context, boolean isCancel) {
        showDialog(context, 0, R.string.waiting, isCancel, HOR);
    }

    /**
     * context must be an Activity, since it is cast for the isFinishing check.
     */
    public static void showDialog(Context context, int iconRes, int msgRes, boolean isCancel, int style) {
        // Cancelling first keeps only one dialog tracked; otherwise the old one would stay up with
        // no reference left to close it.
        cancelDialog();
        alertDialog = createDialog(context, iconRes, msgRes, isCancel, style);
        if (alertDialog.getWindow() != null) {
            // The window is not focusable while show() attaches it; focusability is restored right
            // after show returns.
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // When the activity is finishing, the dialog is built but not shown; alertDialog still
        // points to it and isShowing reports false.
        if (!((Activity) context).isFinishing()) {
            // Exceptions from show() are swallowed, leaving alertDialog set but not showing.
            try {
                alertDialog.show();
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } catch (Exception e){

            }
        }
    }

    public static void showAVDialog(Context context, boolean isCancel) {
        cancelDialog();
        // Default waiting text and loading image, no progress bar.
        alertDialog = createAVDialog(context, context.getString(R.string.waiting), isCancel, false, 0, R.mipmap.ic_loading);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (!((Activity) context).isFinishing()) {
            try {
                alertDialog.show();
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } catch (Exception e){

            }
        }
    }

    public static void showAVDialog(Context context, boolean isCancel, boolean showProgress, int progress, int msgRes, int imgRes) {
        cancelDialog();
        // A msgRes or imgRes of zero or less falls back to the default: msgRes 0 shows the waiting
        // string.
        alertDialog = createAVDialog(context, context.getString(msgRes > 0 ? msgRes : R.string.waiting), isCancel, showProgress, progress, imgRes > 0 ? imgRes : R.mipmap.ic_loading);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (!((Activity) context).isFinishing()) {
            try {
                alertDialog.show();
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } catch (Exception e){

            }
        }
    }

    /**
     * Text changes only while an animated dialog is showing; after the spinner or icon styles
     * dialogView is null and the call does nothing.
     */
    public static void updateProgress(String text) {
        if (alertDialog != null && alertDialog.isShowing() && dialogView != null) {
            TextView txt_text = dialogView.findViewById(R.id.tv_content);
            txt_text.setText(text);
        }
    }

    public static void cancelDialog() {
        // Only a showing dialog is cancelled; one built but never shown is simply dropped.
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.cancel();
                alertDialog = null;

            } catch (Exception e) {

            }
        }
        // Both fields are reset even when nothing was showing, so updateProgress never touches a
        // stale view.
        dialogView = null;
        alertDialog = null;
    }

    private static AlertDialog createDialog(Context context, int iconRes, int msgRes, boolean isCancel, int style) {
        // Example: style 2 builds the vertical layout with iconRes; style 1, 0 or any other value
        // builds the horizontal spinner and ignores iconRes.
        switch (style) {
            case VER:
                return createVerticalDialog(context, iconRes, context.getString(msgRes), isCancel);
            default:
                return createHorizontalDialog(context, context.getString(msgRes), isCancel);
        }
    }

    /**
     * Rounded box with a 50dp spinner beside 16sp text, 20dp apart; the dialog_icon and
     * dialog_text ids tag the two views.
     */
    private static AlertDialog createHorizontalDialog(Context context, String msg, boolean isCancel) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.drawable.shape_dialog_box_8dp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        MaterialProgressBar progressBar = new MaterialProgressBar(context);
        progressBar.setId(R.id.dialog_icon);
        LinearLayout.LayoutParams lp = new LayoutParams(dip2px(context, 50), dip2px(context, 50));
        lp.setMargins(dip2px(context, 20), dip2px(context, 20), dip2px(context, 20), dip2px(context, 20));
        layout.addView(progressBar, lp);

        TextView textView = new TextView(context);
        textView.setId(R.id.dialog_text);
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpContent.setMargins(dip2px(context, 20), 0, 0, 0);
        layout.addView(textView, lpContent);
        textView.setTextSize(16);
        textView.setText(msg);

        return new AlertDialog.Builder(context)
                .setCancelable(isCancel)
                .setView(layout)
                .create();
    }

    /**
     * Inflates toast_layout and stores it in dialogView for updateProgress, then sets the message.
     * The progress bar is made visible at the given value only when showProgress is true.
     */
    private static AlertDialog createAVDialog(Context context, String msg, boolean isCancel, boolean showProgress, int progress, int imgRes) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView txt_text = dialogView.findViewById(R.id.tv_content);
        if (showProgress) {
            TextProgressBar textProgressBar = dialogView.findViewById(R.id.pb_progressBar);
            textProgressBar.setProgress(progress);
            textProgressBar.setVisibility(View.VISIBLE);
        }
        txt_text.setText(msg);
        ImageView iv_test = dialogView.findViewById(R.id.img);
        // Loads the loading GIF into the image view; context is cast to Activity for the loader.
        ImgLoader.loadGif((Activity) context, R.drawable.loading, -1, false, iv_test, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(isCancel)
                .setView(dialogView)
                .create();
        // Transparent window background, so only the inflated layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Stacks the icon above 20sp text, with 30dp above the icon, 12dp between, and 30dp below the
     * text.
     */
    private static AlertDialog createVerticalDialog(Context context, int iconRes, String msg, boolean isCancel) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.drawable.shape_dialog_box_8dp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.dialog_icon);
        imageView.setImageResource(iconRes);
        LinearLayout.LayoutParams lp = new LayoutParams(dip2px(context, 50), dip2px(context, 50));
        lp.setMargins(0, dip2px(context, 30), 0, dip2px(context, 12));
        layout.addView(imageView, lp);

        TextView textView = new TextView(context);
        textView.setId(R.id.dialog_text);
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpContent.setMargins(0, 0, 0, dip2px(context, 30));
        layout.addView(textView, lpContent);
        textView.setTextSize(20);
        textView.setText(msg);
        // Works on AppManager's current activity, not the passed context: clears its not-focusable
        // flag and hides its navigation bar through CommonUtils, using its present system UI
        // flags.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            CommonUtils.hideNavigationBar(activity.getWindow(),
                    activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        return new AlertDialog.Builder(context)
                .setCancelable(isCancel)
                .setView(layout)
                .create();
    }

    /**
     * Converts dp to pixels rounding to nearest: at density 2.0, 50dp gives 100.5, truncated to
     * 100; at 1.5 it gives 75.5, so 75.
     */
    private static int dip2px(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * true shows a cancellable default dialog, replacing any current one; false cancels it.
     */
    public static void updateDialog(Context context, boolean book) {
        if (book) {
            showDialog(context);
        } else {
            cancelDialog();
        }
    }
}
