/*
 * Greys and rounds a bitmap for Glide: transform builds a zero-saturation colour filter and passes
 * it with the radius and margin to RoundedCornersTransformation.drawRounded, which does the
 * drawing. Radius, margin and corner type identify the transformation, so equals, hashCode and the
 * disk cache key all use those three values.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that turns the image grey (saturation 0) and rounds its corners the same
 * way as RoundedCornersTransformation.
 */
public class ColorfulToGrey extends BitmapTransformation {
    private static final String ID = "com.calnovia.xsxparent.widget.ColorfulToGrey";

    private final int mRadius;
    private final int mMargin;
    private final RoundedCornersTransformation.CornerType mCornerType;

    public ColorfulToGrey(Context context, int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return RoundedCornersTransformation.drawRounded(pool, toTransform, mRadius, mMargin, new ColorMatrixColorFilter(matrix));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorfulToGrey)) {
            return false;
        }
        ColorfulToGrey other = (ColorfulToGrey) o;
        return other.mRadius == mRadius && other.mMargin == mMargin && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // For radius 10, margin 2 and the first corner type this gives ID.hashCode() + 10020.
        return ID.hashCode() + mRadius * 1000 + mMargin * 10 + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must differ whenever equals does, or the disk cache could return a bitmap made
        // with other settings; radius 10 and margin 2 give ID followed by "10_2_" and then the
        // corner type.
        messageDigest.update((ID + mRadius + "_" + mMargin + "_" + mCornerType).getBytes(CHARSET));
    }
}
