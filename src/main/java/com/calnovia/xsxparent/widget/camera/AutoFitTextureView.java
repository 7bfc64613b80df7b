/*
 * Sizes a TextureView to a width:height ratio set by the caller. With no ratio it takes the full
 * size the parent offers; with a ratio it fills one side and scales the other, so that side may
 * exceed the offered space. setAspectRatio stores the ratio and requests a layout so onMeasure
 * applies it.
 */
package com.calnovia.xsxparent.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    /**
     * Ratio terms set by setAspectRatio; while either is zero, onMeasure applies no ratio.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero is accepted and turns the ratio off; only negative values are rejected.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();//从新测量
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Compares the offered width with the width the ratio gives at the offered height. For
            // example, offered 1080x1920 with ratio 4:3 gives 1920*4/3 = 2560, which is not below
            // 1080, so the else branch measures 2560x1920. Integer division truncates.
            if (width > height * mRatioWidth / mRatioHeight) {//宽 大于 高，取宽的一边等比设置高。超出隐藏
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {//宽 小于 高，取高的一边等比设置宽。超出隐藏
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }

        }
    }
}
