/*
 * Keeps an end compound drawable in step with the text. afterTextChanged, focus changes and the
 * setters all call updateIcon, which shows the padded clear icon when there is text and, if set,
 * only while focused. onTouchEvent treats an ACTION_UP inside the end drawable's width as a tap on
 * it and clears the text. Clearing in turn hides the icon through the text watcher.
 */
package com.calnovia.xsxparent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.calnovia.xsxparent.R;

/**
 * EditText with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class ClearAbleEditText extends AppCompatEditText {
    /**
     * May be null; then mShownIcon is null and updateIcon never changes the drawables.
     */
    private final Drawable mClearIcon;
    /**
     * The icon wrapped with the chosen insets. Its bounds are set by hand because compound
     * drawables are drawn at their existing bounds.
     */
    private Drawable mShownIcon;
    private boolean mDismissCleanWhenUnFocus;

    public ClearAbleEditText(Context context) {
        this(context, null);
    }

    public ClearAbleEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearAbleEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearIcon = ContextCompat.getDrawable(context, R.mipmap.ic_clear);
        setIconPadding(0, 0, 0, 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Covers text the super constructor already set, before the watcher was added.
        updateIcon();
    }

    /**
     * true hides the clear icon while the field does not have focus.
     */
    public void setDismissCleanWhenUnFocus(boolean dismiss) {
        mDismissCleanWhenUnFocus = dismiss;
        updateIcon();
    }

    /**
     * Extra space in px around the clear icon, on its left, top, right and bottom; a larger right
     * value moves the icon away from the field's end.
     */
    public void setPaddingEnd(int left, int top, int right, int bottom) {
        setIconPadding(left, top, right, bottom);
        updateIcon();
    }

    private void setIconPadding(int left, int top, int right, int bottom) {
        if (mClearIcon == null) {
            mShownIcon = null;
            return;
        }
        mShownIcon = new InsetDrawable(mClearIcon, left, top, right, bottom);
        // The bounds grow by the insets: a 48 px icon with right inset 20 gives a 68 px wide
        // drawable.
        mShownIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth() + left + right,
                mClearIcon.getIntrinsicHeight() + top + bottom);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    private void updateIcon() {
        if (mShownIcon == null) {
            return;
        }
        // Shown when there is text, and also only while focused if mDismissCleanWhenUnFocus is
        // set.
        boolean show = getText() != null && getText().length() > 0 && (!mDismissCleanWhenUnFocus || hasFocus());
        Drawable[] current = getCompoundDrawablesRelative();
        // Replaces only the end slot, keeping any start, top and bottom drawables.
        setCompoundDrawablesRelative(current[0], current[1], show ? mShownIcon : null, current[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end slot, whatever drawable sits there.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The edge of the icon nearest the text, from the padding and the icon's bounds. LTR
            // example: width 600, right padding 20 and a 68 px icon give 512, so a release at x
            // 512 or more clears.
            int iconStart = rtl ? getPaddingLeft() + end.getBounds().width() : getWidth() - getPaddingRight() - end.getBounds().width();
            boolean onIcon = rtl ? event.getX() <= iconStart : event.getX() >= iconStart;
            if (onIcon) {
                setText("");
                // Consumed, so the release does not also reach the normal text handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
