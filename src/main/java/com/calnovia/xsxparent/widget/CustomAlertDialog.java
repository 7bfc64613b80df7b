package com.calnovia.xsxparent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

/**
 * Fluent alert built on a Dialog with the a_widget_customalertdialog layout: title, message or a
 * custom view, up to two buttons and a close icon. Every setter returns this dialog, so a call
 * chain usually starts with reset() and ends with show().
 */
public class CustomAlertDialog {
    private static final int DEFAULT_LEFT_TEXT_COLOR = Color.parseColor("#999999");

    private final Dialog mDialog;
    private final View mDialogView;
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final LinearLayout mLlInput;
    private final LinearLayout mLlButtons;
    private final TextView mTvLeftButton;
    private final TextView mTvRightButton;
    private final View mViewMiddle;
    private final ImageView mIvClose;
    /**
     * Window width in px, kept so updateHeight changes only the height.
     */
    private final int mWidth;
    private final int mScreenHeight;

    public CustomAlertDialog(Context context) {
        this(context, false);
    }

    /**
     * @param isWide true for content dialogs (images, lists, QR codes): 90% of the screen's short
     *               side instead of 75%
     */
    public CustomAlertDialog(Context context, boolean isWide) {
        this(context, isWide, true);
    }

    /**
     * @param dimBehind false leaves the screen behind the dialog undimmed
     */
    public CustomAlertDialog(Context context, boolean isWide, boolean dimBehind) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = LayoutInflater.from(context).inflate(R.layout.a_widget_customalertdialog, null);
        mTvTitle = mDialogView.findViewById(R.id.tv_title);
        mTvMessage = mDialogView.findViewById(R.id.tvMessage);
        mLlInput = mDialogView.findViewById(R.id.llInput);
        mLlButtons = mDialogView.findViewById(R.id.llButtons);
        mTvLeftButton = mDialogView.findViewById(R.id.tvLeftButton);
        mTvRightButton = mDialogView.findViewById(R.id.tvRightButton);
        mViewMiddle = mDialogView.findViewById(R.id.view_middle);
        mIvClose = mDialogView.findViewById(R.id.iv_close);
        mDialog.setContentView(mDialogView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mWidth = (int) (Math.min(dm.widthPixels, dm.heightPixels) * (isWide ? 0.9f : 0.75f));
        Window window = mDialog.getWindow();
        if (window != null) {
            // The card background comes from the layout; the window itself stays transparent.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        reset();
    }

    /**
     * Back to the empty state: no title, message, view or buttons, default button colours, a
     * visible close icon that dismisses, and cancelable.
     */
    public CustomAlertDialog reset() {
        mTvTitle.setText("");
        mTvTitle.setVisibility(View.GONE);
        mTvMessage.setText("");
        mTvMessage.setVisibility(View.GONE);
        mLlInput.removeAllViews();
        mLlInput.setVisibility(View.GONE);
        mTvLeftButton.setVisibility(View.GONE);
        mTvRightButton.setVisibility(View.GONE);
        setLeftButtonColor(DEFAULT_LEFT_TEXT_COLOR, R.drawable.shape_common_unselected);
        setRightButtonColor(Color.WHITE, R.drawable.shape_common_selected);
        updateButtons();
        mIvClose.setVisibility(View.VISIBLE);
        mIvClose.setOnClickListener(v -> dismiss());
        setIsCancel(true);
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        mTvMessage.setMovementMethod(null);
        mTvMessage.setText(message);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Spans with click handlers (for example agreement links) react to taps.
     */
    public CustomAlertDialog setMessageSpan(SpannableStringBuilder message) {
        mTvMessage.setText(message);
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mTvMessage.setHighlightColor(Color.TRANSPARENT);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setView(View view) {
        return setView(view, true);
    }

    /**
     * Replaces the custom content with view, at full dialog width.
     *
     * @param withMargin true keeps the usual side margins (for an input field); false lets a
     *                   complete layout fill the card edge to edge
     */
    public CustomAlertDialog setView(View view, boolean withMargin) {
        mLlInput.removeAllViews();
        int h = withMargin ? dp(20) : 0;
        int v = withMargin ? dp(10) : 0;
        mLlInput.setPadding(h, v, h, v);
        mLlInput.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLlInput.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Both back and a tap outside follow this flag.
     */
    public CustomAlertDialog setIsCancel(boolean isCancel) {
        mDialog.setCancelable(isCancel);
        mDialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public CustomAlertDialog setIsShowClose(boolean isShowClose) {
        mIvClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomAlertDialog setImageClose(int visibility) {
        mIvClose.setVisibility(visibility);
        return this;
    }

    /**
     * Replaces the close icon's default action (dismiss).
     */
    public CustomAlertDialog setImageClose(View.OnClickListener listener) {
        mIvClose.setOnClickListener(listener);
        return this;
    }

    /**
     * The listener runs on tap; the dialog stays open unless the listener dismisses it.
     */
    public CustomAlertDialog setLeftButton(String text, View.OnClickListener listener) {
        mTvLeftButton.setText(text);
        mTvLeftButton.setOnClickListener(listener);
        mTvLeftButton.setVisibility(View.VISIBLE);
        updateButtons();
        return this;
    }

    public CustomAlertDialog setRightButton(String text, View.OnClickListener listener) {
        mTvRightButton.setText(text);
        mTvRightButton.setOnClickListener(listener);
        mTvRightButton.setVisibility(View.VISIBLE);
        updateButtons();
        return this;
    }

    /**
     * A single button across the bottom, in the right button's style.
     */
    public CustomAlertDialog showOneButton(String text, View.OnClickListener listener) {
        mTvLeftButton.setVisibility(View.GONE);
        return setRightButton(text, listener);
    }

    public CustomAlertDialog setLeftButtonColor(int textColor, int backgroundRes) {
        mTvLeftButton.setTextColor(textColor);
        mTvLeftButton.setBackgroundResource(backgroundRes);
        return this;
    }

    public CustomAlertDialog setRightButtonColor(int textColor, int backgroundRes) {
        mTvRightButton.setTextColor(textColor);
        mTvRightButton.setBackgroundResource(backgroundRes);
        return this;
    }

    private void updateButtons() {
        boolean left = mTvLeftButton.getVisibility() == View.VISIBLE;
        boolean right = mTvRightButton.getVisibility() == View.VISIBLE;
        mViewMiddle.setVisibility(left && right ? View.VISIBLE : View.GONE);
        mLlButtons.setVisibility(left || right ? View.VISIBLE : View.GONE);
    }

    /**
     * Fixes the window height to 1/part of the screen height (3 gives a third), for content that
     * grows while the dialog is showing; the content scrolls inside it.
     */
    public void updateHeight(int part) {
        Window window = mDialog.getWindow();
        if (window != null && part > 0) {
            window.setLayout(mWidth, mScreenHeight / part);
        }
    }

    /**
     * The root of the card, which carries the white rounded background.
     */
    public View getDialogView() {
        return mDialogView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    private int dp(int dp) {
        return (int) (dp * mDialogView.getResources().getDisplayMetrics().density + 0.5f);
    }
}
