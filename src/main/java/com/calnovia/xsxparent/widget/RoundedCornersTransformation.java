/*
 * Rounds an image for Glide: transform passes the settings to the static drawRounded, which paints
 * the source through a rounded-rect shader into a pooled bitmap of the same size. equals, hashCode
 * and the disk cache key are all built from radius, margin and corner type, so Glide treats
 * instances with equal settings as the same transformation and can reuse their cached results.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the image with radius px, inset by margin px
 * on every side (the inset area stays transparent).
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Prefix of both the hash and the disk cache key, which keeps them apart from other
     * transformations' keys.
     */
    private static final String ID = "com.calnovia.xsxparent.widget.RoundedCornersTransformation";

    public enum CornerType {
        ALL
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight play no part here, so the result keeps the size of toTransform.
        return drawRounded(pool, toTransform, mRadius, mMargin, null);
    }

    /**
     * Shared with ColorfulToGrey: draws source into a same-sized bitmap through a rounded-rect
     * clip, with the optional paint filter applied.
     */
    static Bitmap drawRounded(BitmapPool pool, Bitmap source, int radius, int margin, ColorFilter filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 together with setHasAlpha(true) lets the area outside the rounded rect stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps each source pixel to the same point of the result, so the rect only cuts
        // away the border. Example: a 100x80 source with margin 4 and radius 10 is drawn in
        // (4,4)-(96,76) with 10 px corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setColorFilter(filter);
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the canvas from the result before the bitmap is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.mRadius == mRadius && other.mMargin == mMargin && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 10, margin 2 and ALL give ID.hashCode() + 10000 + 20 + 0.
        return ID.hashCode() + mRadius * 1000 + mMargin * 10 + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + "_" + mMargin + "_" + mCornerType).getBytes(CHARSET));
    }
}
