/*
 * Draws a bitmap stretched over the view, dims everything outside a crop frame and lets touches
 * move or resize that frame. The frame is stored as fractions in mFraction and turned into pixels
 * in mFrame by updateFrame before each draw and each touch-down, measured against an extent that
 * is a share of the view's size. onTouchEvent picks a mode with hitTest on a touch-down, applies
 * each move delta through moveFrame, which clamps in pixels and writes fractions back, and reports
 * copies of the fractions to the watcher.
 */
package com.calnovia.xsxparent.activity.releasehw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calnovia.xsxparent.R;

/**
 * Shows a bitmap stretched over the whole view with a crop frame on top. The frame is kept as
 * fractions (0..1) of the crop extent and can be moved by dragging inside it or resized by
 * dragging an edge or corner; the watcher gets the fractions while dragging and on release.
 */
public class NewCropImageView extends View {
    /**
     * Edge modes are bit flags so a corner combines two (LEFT|TOP = 3); MOVE is only used alone.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchSlop;
    private final float mMinSize;
    private final float mCornerLength;

    private Bitmap mBitmap;
    private final Rect mDst = new Rect();
    /**
     * The frame as fractions of the crop extent.
     */
    private final RectF mFraction = new RectF(0, 0, 1, 1);
    /**
     * The part of the view the fractions refer to: (1, 1) is the whole view.
     */
    private final PointF mExtent = new PointF(1, 1);
    /**
     * Pixel form of mFraction; rebuilt from it by updateFrame and written directly by moveFrame
     * during a drag.
     */
    private final RectF mFrame = new RectF();
    private CropAreaRectWatcher mWatcher;
    private int mTouchMode = NONE;
    /**
     * Last touch position; each move is applied as the delta from it.
     */
    private float mLastX, mLastY;

    public NewCropImageView(Context context) {
        this(context, null);
    }

    public NewCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 24 dp grab distance, 48 dp minimum frame side and 18 dp corner marks, in pixels; at
        // density 3 the grab distance is 72 px.
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 48 * density;
        mCornerLength = 18 * density;
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
        mCornerPaint.setStrokeWidth(3 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * @param fraction the frame as fractions 0..1 of the extent
     * @param extent   the share of the view width (x) and height (y) the fractions refer to
     */
    public void setCropAreaRect(RectF fraction, PointF extent) {
        // The values are copied in, so the caller may reuse its objects.
        mFraction.set(fraction);
        mExtent.set(extent);
        invalidate();
    }

    public void setCropAreaRectWatcher(CropAreaRectWatcher watcher) {
        mWatcher = watcher;
    }

    private float extentWidth() {
        return getWidth() * mExtent.x;
    }

    private float extentHeight() {
        return getHeight() * mExtent.y;
    }

    private void updateFrame() {
        // Example: a view 1000 px wide with extent x 0.8 gives an 800 px extent, and a left
        // fraction of 0.25 lands at 200 px.
        mFrame.set(mFraction.left * extentWidth(), mFraction.top * extentHeight(),
                mFraction.right * extentWidth(), mFraction.bottom * extentHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The whole bitmap stretches to the view bounds, so its aspect ratio is not kept.
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBitmap, null, mDst, mBitmapPaint);
        }
        updateFrame();
        int w = getWidth();
        int h = getHeight();
        // dim everything outside the frame
        canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
        // Side bands span only between the frame's top and bottom, so they do not overlap the top
        // and bottom bands and darken the corners twice.
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame, mFramePaint);
        // Corner marks shrink to half the shorter side so they do not cross on a small frame; a 30
        // px tall frame gets 15 px marks.
        float c = Math.min(mCornerLength, Math.min(mFrame.width(), mFrame.height()) / 2);
        drawCorner(canvas, mFrame.left, mFrame.top, c, c);
        drawCorner(canvas, mFrame.right, mFrame.top, -c, c);
        drawCorner(canvas, mFrame.left, mFrame.bottom, c, -c);
        drawCorner(canvas, mFrame.right, mFrame.bottom, -c, -c);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        // The signs of dx and dy point both strokes inward from the corner.
        canvas.drawLine(x, y, x + dx, y, mCornerPaint);
        canvas.drawLine(x, y, x, y + dy, mCornerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The frame is recomputed first because the view size may have changed since the
                // last draw.
                updateFrame();
                mTouchMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                if (mTouchMode != NONE) {
                    // Keeps parent views from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touches outside every grab zone are not consumed, so they reach views beneath.
                return mTouchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == NONE) {
                    return false;
                }
                moveFrame(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                if (mWatcher != null) {
                    // A copy is sent so the watcher cannot alter mFraction.
                    mWatcher.onMove(new RectF(mFraction));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchMode != NONE && mWatcher != null) {
                    mWatcher.onUp(new RectF(mFraction));
                }
                mTouchMode = NONE;
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is on.
                return mTouchMode != NONE;
        }
    }

    /**
     * Which edges a touch at (x, y) grabs; inside the frame away from the edges it moves the
     * whole frame.
     */
    private int hitTest(float x, float y) {
        // A box grown by the grab distance on every side; touches outside it grab nothing.
        boolean inX = x > mFrame.left - mTouchSlop && x < mFrame.right + mTouchSlop;
        boolean inY = y > mFrame.top - mTouchSlop && y < mFrame.bottom + mTouchSlop;
        if (!inX || !inY) {
            return NONE;
        }
        int mode = NONE;
        // With else-if, a frame narrower than twice the grab distance puts both edges in range and
        // the left one wins; top likewise wins over bottom.
        if (Math.abs(x - mFrame.left) < mTouchSlop) {
            mode |= LEFT;
        } else if (Math.abs(x - mFrame.right) < mTouchSlop) {
            mode |= RIGHT;
        }
        if (Math.abs(y - mFrame.top) < mTouchSlop) {
            mode |= TOP;
        } else if (Math.abs(y - mFrame.bottom) < mTouchSlop) {
            mode |= BOTTOM;
        }
        // Example: grab distance 72 px and frame 100..500 in x and y; a touch at (300, 300) is
        // MOVE, (110, 300) grabs LEFT, (110, 490) grabs LEFT|BOTTOM.
        if (mode == NONE && mFrame.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void moveFrame(float dx, float dy) {
        float maxX = extentWidth();
        float maxY = extentHeight();
        RectF r = new RectF(mFrame);
        if (mTouchMode == MOVE) {
            // The delta is clamped so the frame stays inside 0..extent; with right at 780 of 800,
            // a drag of +50 moves only 20.
            dx = Math.max(-r.left, Math.min(dx, maxX - r.right));
            dy = Math.max(-r.top, Math.min(dy, maxY - r.bottom));
            r.offset(dx, dy);
        } else {
            if ((mTouchMode & LEFT) != 0) {
                // Dragged edges stop at the extent bounds and at mMinSize from the opposite edge.
                r.left = Math.max(0, Math.min(r.left + dx, r.right - mMinSize));
            }
            if ((mTouchMode & RIGHT) != 0) {
                r.right = Math.min(maxX, Math.max(r.right + dx, r.left + mMinSize));
            }
            if ((mTouchMode & TOP) != 0) {
                r.top = Math.max(0, Math.min(r.top + dy, r.bottom - mMinSize));
            }
            if ((mTouchMode & BOTTOM) != 0) {
                r.bottom = Math.min(maxY, Math.max(r.bottom + dy, r.top + mMinSize));
            }
        }
        // A zero extent, before layout or from setCropAreaRect, leaves the fractions unchanged
        // instead of dividing by zero.
        if (maxX <= 0 || maxY <= 0) {
            return;
        }
        mFraction.set(r.left / maxX, r.top / maxY, r.right / maxX, r.bottom / maxY);
        mFrame.set(r);
    }

    /**
     * onMove gets the fractions after each drag step; onUp gets them once on release or cancel,
     * only if a drag was on.
     */
    public interface CropAreaRectWatcher {
        void onMove(RectF rectF);

        void onUp(RectF rectF);
    }
}
