/*
 * Builds an agreement row in code: a scaled-down checkbox followed by a text view whose string
 * resource has three colored, clickable ranges. Each range opens BaseWebViewActivity on a
 * different agreement page through one of three static helpers, which other code can also call
 * with any Context. isChecked reports whether the box is ticked, and the class itself does not act
 * on it.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseWebViewActivity;

public class UserAgreementView extends LinearLayout {
    private CheckBox checkBox;
    private TextView textView;

    public UserAgreementView(Context context) {
        this(context, null);
    }

    public UserAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * The children are created in code rather than inflated and are added checkbox first.
     * setTextSize(13) is in sp.
     */
    public void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(getContext());
        checkBox.setScaleX(0.8f);
        checkBox.setScaleY(0.8f);
        textView = new TextView(getContext());
        textView.setTextSize(13);
        initProtocol(textView);
        addView(checkBox);
        addView(textView);
    }



    private void initProtocol(TextView textView) {
        // The span offsets below are character positions in this string, so any change to the text
        // must move them too. An end offset past the string's length makes setSpan throw
        // IndexOutOfBoundsException.
        String message = getResources().getString(R.string.agree_user_agreement);
        SpannableStringBuilder spannable = new SpannableStringBuilder(message);
        // The click range is [3, 7), and the color span below covers [2, 8), so the colored text
        // is one character wider than the tappable part on each side.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                userRegisterAgreeIntent(getContext());
            }

            // Not calling super skips ClickableSpan's default link color and underline, so the
            // ForegroundColorSpan's color is what shows.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        }, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The second link is clickable over [10, 16) and colored over [9, 17).
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                userInfoAgreeIntent(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The third link is clickable over [19, 27) and colored over [18, 28).
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                childrenAgreeIntent(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        }, 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 相应超链接的接口
        // A transparent highlight hides the background that LinkMovementMethod paints behind a
        // pressed link.
        textView.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets these helpers start the activity from a non-Activity Context.
     * BaseWebViewActivity reads the extras, and the three helpers differ only in the page address.
     */
    public static void userRegisterAgreeIntent(Context context) {
        Intent it = new Intent(context, BaseWebViewActivity.class);
        it.putExtra("geturl", "https://portal.example/Home/agreement1Parent");
        it.putExtra("isHideBar", true);
        it.putExtra("downReFresh", false);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void userInfoAgreeIntent(Context context) {
        Intent it = new Intent(context, BaseWebViewActivity.class);
        it.putExtra("geturl", "https://portal.example/Home/agreement3Parent");
        it.putExtra("isHideBar", true);
        it.putExtra("downReFresh", false);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    public static void childrenAgreeIntent(Context context) {
        Intent it = new Intent(context, BaseWebViewActivity.class);
        it.putExtra("geturl", "https://portal.example/Home/agreement2Parent");
        it.putExtra("isHideBar", true);
        it.putExtra("downReFresh", false);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
