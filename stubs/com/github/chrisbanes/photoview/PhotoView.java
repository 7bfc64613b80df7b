// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served by the registry; Central has
// only the old uk.co.senab package), written from this app's callers: an ImageView whose picture
// can be zoomed, moved and rotated.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The picture is first placed by the scale type (fit centre by default). On top of that it can be
 * zoomed between the minimum (1, as placed) and maximum (3) scale by pinching, by a double tap or
 * with setScale, moved by dragging while zoomed, and rotated with setRotationBy. A single tap
 * counts as a click. A new picture starts unzoomed; the rotation stays.
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    /** Left null by the field initialisers, since ImageView's constructor may set it first. */
    private ScaleType mScaleType;
    private Matrix mBaseMatrix;
    private Matrix mSuppMatrix;
    private float mRotation;
    private boolean mZoomable = true;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private ValueAnimator mZoomAnimator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mScaleDetector.isInProgress()) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : MID_SCALE, e.getX(), e.getY(), true);
                return true;
            }
        });
    }

    // ---- API used by the app ----

    /** The zoom on top of the placed picture; 1 when not zoomed. */
    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Zooms about the view's centre to scale, kept between the minimum and maximum. */
    public void setScale(float scale, boolean animate) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f, animate);
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /**
     * Turns the picture by degrees, adding to earlier turns; the turned picture is placed in the
     * view again by the scale type.
     */
    public void setRotationBy(float degrees) {
        mRotation = (mRotation + degrees) % 360;
        updateBaseMatrix();
    }

    /** Whether touches may zoom and move the picture; turning it off also undoes any zoom. */
    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            resetZoom();
        }
    }

    // ---- ImageView ----

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            mScaleType = scaleType;
        }
        super.setScaleType(ScaleType.MATRIX);
        if (mBaseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType == null ? ScaleType.FIT_CENTER : mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mBaseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && mBaseMatrix != null) {
            resetZoom();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // While zoomed in, a drag moves the picture rather than the pager around it.
        ViewParent parent = getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        if (event.getPointerCount() > 1 && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    // ---- matrix ----

    private void zoomTo(float scale, final float focusX, final float focusY, boolean animate) {
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        if (!animate) {
            scaleBy(target / getScale(), focusX, focusY);
            return;
        }
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), target);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleBy((Float) animation.getAnimatedValue() / getScale(), focusX, focusY);
            }
        });
        mZoomAnimator.start();
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Back to scale 1, keeping the rotation. */
    private void resetZoom() {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Turn the picture first, then place its turned bounds.
            RectF turned = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mBaseMatrix.setRotate(mRotation, turned.centerX(), turned.centerY());
            mBaseMatrix.mapRect(turned);
            mBaseMatrix.postTranslate(-turned.left, -turned.top);
            float dw = turned.width();
            float dh = turned.height();
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, vw, vh);
            Matrix place = new Matrix();
            switch (getScaleType()) {
                case CENTER:
                    place.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                    break;
                case CENTER_CROP: {
                    float s = Math.max(vw / dw, vh / dh);
                    place.postScale(s, s);
                    place.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                    break;
                }
                case CENTER_INSIDE: {
                    float s = Math.min(1f, Math.min(vw / dw, vh / dh));
                    place.postScale(s, s);
                    place.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                    break;
                }
                case FIT_START:
                    place.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    place.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    place.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    place.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
            place.postTranslate(getPaddingLeft(), getPaddingTop());
            mBaseMatrix.postConcat(place);
        }
        applyMatrix();
    }

    /**
     * Shows the picture, keeping a zoomed picture on screen (centred where it is smaller than the
     * view).
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        Matrix draw = new Matrix(mBaseMatrix);
        draw.postConcat(mSuppMatrix);
        if (getScale() <= MIN_SCALE + 0.001f) {
            // Unzoomed: the picture sits where the scale type put it.
            mSuppMatrix.reset();
            draw.set(mBaseMatrix);
        } else if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(rect);
            float dx = 0;
            float dy = 0;
            float left = getPaddingLeft();
            float top = getPaddingTop();
            float right = getWidth() - getPaddingRight();
            float bottom = getHeight() - getPaddingBottom();
            if (rect.width() <= right - left) {
                dx = (left + right - rect.width()) / 2 - rect.left;
            } else if (rect.left > left) {
                dx = left - rect.left;
            } else if (rect.right < right) {
                dx = right - rect.right;
            }
            if (rect.height() <= bottom - top) {
                dy = (top + bottom - rect.height()) / 2 - rect.top;
            } else if (rect.top > top) {
                dy = top - rect.top;
            } else if (rect.bottom < bottom) {
                dy = bottom - rect.bottom;
            }
            if (dx != 0 || dy != 0) {
                mSuppMatrix.postTranslate(dx, dy);
                draw.postTranslate(dx, dy);
            }
        }
        setImageMatrix(draw);
    }
}
