package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calnovia.xsxparent.R;

/**
 * A vertical SeekBar (minimum at the bottom) of a fixed size: the seekbar_vertical layout's
 * SeekBar is laid out width-for-height and turned a quarter turn anticlockwise. Touches reach it
 * through the rotation, so dragging up raises the value.
 */
public class SeekBarVertical extends FrameLayout {
    private final SeekBar mSeekBar;
    private final int mWidth;
    private final int mHeight;

    /**
     * @param width  px, across the bar
     * @param height px, along the bar
     */
    public SeekBarVertical(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        LayoutInflater.from(context).inflate(R.layout.seekbar_vertical, this, true);
        mSeekBar = findViewById(R.id.seekbar);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar runs along this view's height, so it is measured with the two sides swapped.
        mSeekBar.measure(MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY));
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mSeekBar.layout(0, 0, mHeight, mWidth);
        // Turning -90 degrees about the top-left corner puts the bar above this view; moving it
        // down by the height brings it back inside, with its start at the bottom.
        mSeekBar.setPivotX(0);
        mSeekBar.setPivotY(0);
        mSeekBar.setRotation(-90);
        mSeekBar.setTranslationY(mHeight);
    }
}
