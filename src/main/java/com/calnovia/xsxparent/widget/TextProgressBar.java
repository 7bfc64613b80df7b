/*
 * Draws a white text label centered over a standard ProgressBar. setProgress(String, int) builds
 * the label from a prefix plus the whole-number percentage of the maximum, and then moves the bar.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calnovia.xsxparent.R;

/**
 * 功能描述： 自定义进度条
 */
public class TextProgressBar extends ProgressBar {

    /**
     * Starts empty, so nothing is drawn over the bar until the two-argument setProgress runs.
     * setProgress(int) keeps the previous label.
     */
    private String mTextContent = "";
    private Paint mPaint;
    private Rect rect = new Rect();

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public synchronized void setProgress(String text, int progress) {
        setText(text, progress);
        super.setProgress(progress);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(mTextContent, 0, mTextContent.length(), rect);
        // Centers the text bounds rather than the drawing origin. For example, width 200 and
        // bounds from 0 to 60 give x = 100 - 30 = 70.
        int x = getWidth() / 2 - rect.centerX();
        // Bounds are measured from the baseline, so top -20 and bottom 4 give centerY -8, and a
        // height of 40 places the baseline at 28.
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(mTextContent, x, y, mPaint);
    }

    private void initText() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
    }

    private void setText(String text, int progress) {
        // Integer division truncates, so progress 37 of max 50 gives 3700 / 50 = 74.
        int i = (progress * 100) / getMax();
        // text is kept outside the format string, so it is shown as given.
        mTextContent = text + String.format("%d%%", i);
    }
}
