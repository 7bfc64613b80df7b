/*
 * Builds, shows and returns a translucent dialog with a text field, a cancel button and a confirm
 * button, preset with the caller's text. Its theme, and extra keyboard handling, depend on whether
 * the host activity's window has the fullscreen flag. A text watcher enables the confirm button
 * only while the trimmed input is not empty. On confirm, the dialog closes and the trimmed text
 * reaches the caller through the confirm button's tag.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.hzw.doodle.util.DrawUtil;

import com.calnovia.xsxparent.R;

/**
 * 输入文本框管理类。
 */
public class MyDialogController {

    /**
     * The dialog is already showing when returned. Either listener may be null, and both buttons
     * still close the dialog.
     */
    public static Dialog showInputTextDialog(final Activity activity, final String text,
                                             final View.OnClickListener enterClick, final View.OnClickListener cancelClick) {
        // The masked compare is true only when the FLAG_FULLSCREEN bit is set on the activity's
        // window.
        final boolean isFullScreen = ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏模式

        final Dialog dialog = getDialog(activity);
        // ADJUST_RESIZE shrinks the dialog's layout when the keyboard opens, so the buttons stay
        // above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
        ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.xsx_doodle_create_text, null);
        // A tap on the root layout itself closes the dialog without calling cancelClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        if (isFullScreen) { // 全屏模式：输入法的处理。
            DrawUtil.assistActivity(dialog.getWindow());
        }
        final EditText textView = (EditText) view.findViewById(R.id.doodle_selectable_edit);
        final View cancelBtn = view.findViewById(R.id.doodle_text_cancel_btn);
        final TextView enterBtn = (TextView) view.findViewById(R.id.doodle_text_enter_btn);
        // Focus goes to the text field so typing starts there at once.
        textView.requestFocus();

        // 输入框内容改变，监听
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断输入文字是否为空,判断确定按钮是否可点击
                String msg = ("" + textView.getText()).trim();
                // Blank input, such as "   ", trims to "" and leaves the confirm button disabled
                // and grey. Any other text enables it with the dark colour.
                if (TextUtils.isEmpty(msg)){
                    enterBtn.setEnabled(false);
                    enterBtn.setTextColor(0xffb3b3b3);
                } else {
                    enterBtn.setEnabled(true);
                    enterBtn.setTextColor(0xff232323);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher is attached before this call, so the preset text also sets the button state.
        // A null or blank preset opens with confirm disabled.
        textView.setText(text == null ? "" : text);

        // 取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(cancelBtn);
                }
            }
        });

        // 确定按钮
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs, so the callback sees it already
                // dismissed.
                dialog.dismiss();
                if (enterClick != null) {
                    // The text is trimmed again at click time, so " hi " arrives as "hi". The tag
                    // is set only when enterClick exists, and the listener should read it from the
                    // view it receives.
                    enterBtn.setTag(("" + textView.getText()).trim());
                    enterClick.onClick(enterBtn);
                }
            }
        });

        return dialog;
    }

    private static Dialog getDialog(Activity activity) {
        boolean isFullScreen = ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏模式

        // Both themes are translucent without a title. The fullscreen one is chosen so the dialog
        // matches a fullscreen activity.
        return isFullScreen ? new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) // 全屏模式
                : new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }
}
