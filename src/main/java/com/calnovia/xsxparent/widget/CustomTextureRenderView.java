/*
 * Renders player video on a TextureView: MeasureHelper turns the video size, rotation and scale
 * type into the measured size, and each layout that changes the frame passes the on-screen corner
 * and size to the listener. The first SurfaceTexture is kept with a Surface wrapped around it and
 * given to the player; it outlives detaching because onSurfaceTextureDestroyed leaves it alive, is
 * put back on the next attach, and is freed by release().
 */
package com.calnovia.xsxparent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;

/**
 * TextureView render target for the video player. Besides sizing itself to the video, it reports
 * its on-screen position and size after every layout change, so an overlay (the watermark) can
 * follow the picture in and out of fullscreen.
 */
@SuppressLint("ViewConstructor")
public class CustomTextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    /**
     * Reused buffer for getLocationOnScreen; the listener gets a copy, so a later layout cannot
     * change values it kept.
     */
    private final int[] mLocation = new int[2];
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private AbstractPlayer mPlayer;
    private RenderViewOnListener mListener;

    public CustomTextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setRenderViewOnListener(RenderViewOnListener listener) {
        mListener = listener;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        // Only stored: the player gets the Surface in onSurfaceTextureAvailable, so it must be
        // attached before the first texture is available.
        mPlayer = player;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, keeping the last valid measure.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        mMeasureHelper.setScreenScale(scaleType);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Bitmap doScreenShot() {
        return getBitmap();
    }

    @Override
    public void release() {
        // Both are cleared, so the next available texture is treated as new and handed to the
        // player again.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measured = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measured[0], measured[1]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mListener != null) {
            getLocationOnScreen(mLocation);
            mListener.location(mLocation.clone(), getWidth(), getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // On a later call the kept texture replaces the new one, so the player keeps drawing to
        // the same Surface.
        if (mSurfaceTexture != null) {
            // a view re-attached after fullscreen keeps showing the same frames
            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // kept for re-attachment; release() frees it
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    /**
     * Told where the picture is: location is the top-left corner on screen, width and height in px.
     */
    public interface RenderViewOnListener {
        /**
         * Called from onLayout with a copy of the location array: index 0 is x, index 1 is y.
         */
        void location(int[] location, int width, int height);
    }
}
