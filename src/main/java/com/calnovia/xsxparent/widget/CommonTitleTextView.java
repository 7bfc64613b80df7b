/*
 * Draws a rounded bar before a TextView's text: the constructor reads the bar size and title from
 * attributes and widens the start padding by bar width plus gap, and onDraw paints the bar inside
 * that extra room before the text is drawn over it.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.calnovia.xsxparent.R;

/**
 * Section title: a short rounded bar in the theme colour ("identification") in front of the
 * text. The bar size and the text come from the CommonTitleTextView attributes.
 */
public class CommonTitleTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private final int mBarWidth;
    private final int mBarHeight;
    private final int mBarGap;

    public CommonTitleTextView(Context context) {
        this(context, null);
    }

    public CommonTitleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CommonTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleTextView);
        // Without the attributes the bar is 4dp wide and 16dp tall; with density 2 that is 8 x 32
        // px, and the gap is 16 px.
        mBarWidth = ta.getDimensionPixelSize(R.styleable.CommonTitleTextView_identification_width, (int) (4 * density));
        mBarHeight = ta.getDimensionPixelSize(R.styleable.CommonTitleTextView_identification_height, (int) (16 * density));
        String title = ta.getString(R.styleable.CommonTitleTextView_title);
        ta.recycle();
        mBarGap = (int) (8 * density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
        if (title != null) {
            setText(title);
        }
        // room for the bar in front of the text
        setPaddingRelative(getPaddingStart() + mBarWidth + mBarGap, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting width and gap recovers the start padding from before the constructor widened
        // it, so any later change to the start padding must keep that extra room; with original
        // padding 0 and density 2, padding is 24 and the bar spans x 0 to 8.
        float left = getPaddingStart() - mBarWidth - mBarGap;
        float top = (getHeight() - mBarHeight) / 2f;
        mBar.set(left, top, left + mBarWidth, top + mBarHeight);
        canvas.drawRoundRect(mBar, mBarWidth / 2f, mBarWidth / 2f, mPaint);
        super.onDraw(canvas);
    }
}
