/*
 * Handwriting surface fed point by point through onDordavoEvent. Depending on the event type and
 * tool, points either draw line segments into mBitmap with mPaint or clear triangular areas of it
 * with mCircleEPaint. The page size comes from onLayout or setNewRect and must be set before a
 * bitmap is built from it. The show methods rebuild mBitmap from a file, a supplied bitmap or a
 * shifted cache, with mBGBitmap as the background layer. An OnViewStatusListener is told when
 * layout sets the size and, for ordinary pen moves, which rectangle of mBitmap changed.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dordavo.note.DordavoEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Handwriting view. Pen strokes from DordavoEvent are drawn into an offscreen ARGB_4444 bitmap,
 * which onDraw copies to the screen. A background bitmap is painted into it first.
 */
public class XingTaiNoteView extends View {
    private static final String TAG = "NoteView";
    private Canvas mCanvas = null;
    private Bitmap mBitmap = null;
    private Bitmap mBGBitmap = null;
    /**
     * Previous pen point on the drawing path. A 0 in either coordinate means there is no previous
     * point, so the next move only records its position.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private float mRenderLastX = 0;
    private float mRenderLastY = 0;
    /**
     * Corners of the triangle cleared by circleEraser: the point where the erase stroke went down,
     * the previous point and the current point.
     */
    private PointF mLineStart = new PointF(0, 0);
    private PointF mLineMiddle = new PointF(0, 0);
    private PointF mLineEnd = new PointF(0, 0);
    private Paint mPaint;
    private Paint mCircleEPaint ;
    /**
     * Page size used by every bitmap built from mViewWidth and mViewHeight; it is set by onLayout
     * or setNewRect and is 0 before either runs.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * A single dirty rectangle reused for the listener and overwritten on every ordinary move.
     */
    private Rect mRenderRect;
    private Rect mViewRect;
    private String mBackgroundPath = null;
    public static final int PEN_TYPE_DEFAULT = 0;
    public static final int PEN_WIDTH_DEFAULT = 3;
    public static final int ERASER_WIDTH_DEFAULT = 20;
    public static final int CIRCLE_ERASER_WIDTH_DEFAULT = 5;
    /**
     * Set once a stroke has been drawn or cleared; isHandwritingExist reads it.
     */
    private boolean mIsWrited = false;
    private OnViewStatusListener mOnViewStatusListener;

    public XingTaiNoteView(Context context) {
        super(context);
        initView();
    }

    public XingTaiNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        //创建画笔
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(PEN_WIDTH_DEFAULT);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        mCircleEPaint = new Paint();
        // Alpha 0 with SRC_IN makes every pixel under a filled shape transparent, because the
        // result's alpha is the source alpha times the destination alpha, so this paint erases.
        mCircleEPaint.setAlpha(0);
        mCircleEPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCircleEPaint.setStrokeJoin(Paint.Join.ROUND);
        mCircleEPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleEPaint.setStrokeWidth(CIRCLE_ERASER_WIDTH_DEFAULT);
        mCircleEPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRenderRect = new Rect(0, 0, 0, 0);
        invalidate();
    }

    public void setPaintColor(int color) {
        Log.d(TAG, "Flash test : ++++++ setPaintColor color = " + color);
        // Color 0 switches the pen to CLEAR mode, so strokes erase to transparent; any other color
        // restores normal drawing.
        if (color == 0) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mPaint.setXfermode(null);
        }
        mPaint.setColor(color);
    }

    public void onDordavoEvent(DordavoEvent event, int type) {
        float x = event.getX();
        float y = event.getY();
        Logger.d("onDordavoEvent x=" + x + "y=" + y);
        int action = event.getAction();
        float width = event.getStrokeWidth();
        int toolType = event.getToolType();
        int flags = event.getButtonState();
        // Type 4098 with a tool other than 4 takes the erasing path; every other combination
        // draws.
        if (type == 4098 && toolType != 4) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A new erase stroke collapses all three triangle corners onto the down point.
                    mLineStart.x = x;
                    mLineStart.y = y;
                    mLineMiddle.x = x;
                    mLineMiddle.y = y;
                    mLineEnd.x = x;
                    mLineEnd.y = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //上一次变为中间点  当前点为结束点
                    mLineMiddle.x = mLineEnd.x;
                    mLineMiddle.y = mLineEnd.y;
                    mLineEnd.x = x;
                    mLineEnd.y = y;
                    // Each move clears the triangle spanned by the down point and the last two
                    // points, so the area swept since the stroke began is cleared piece by piece.
                    circleEraser();
                    break;
                case MotionEvent.ACTION_UP:
                    //上一次变为中间点  当前点为结束点
                    mLineMiddle.x = mLineEnd.x;
                    mLineMiddle.y = mLineEnd.y;
                    mLineEnd.x = x;
                    mLineEnd.y = y;
                    circleEraser();
                    // In this branch only the up event invalidates, so the cleared areas appear on
                    // screen when the stroke ends.
                    mIsWrited = true;
                    //执行刷新
                    invalidate();
                    break;
            }
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                // Zeroing marks that there is no previous point, so the first move of a stroke
                // draws nothing.
                mLastX = 0;
                mLastY = 0;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (mBitmap == null) {
                    // The bitmap is created on the first drawing move, which requires a nonzero
                    // page size.
                    initBitmap();
                }
                mPaint.setStrokeWidth(width);
                // Both coordinates must be nonzero, so a segment is also skipped when the previous
                // point lay exactly on x = 0 or y = 0.
                if ((mLastX != 0) && (mLastY != 0)) {
                    mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                    mIsWrited = true;
                }
                // Type 4097, tool 4 or the stylus primary button redraws the whole view at once
                // instead of reporting a dirty rectangle.
                if ((type == 4097) || (toolType == 4) || (flags == MotionEvent.BUTTON_STYLUS_PRIMARY)) {
                    invalidate();
                    mLastX = x;
                    mLastY = y;
                    return;
                }
                // Ordinary moves only report the changed area to the listener; the view itself is
                // not invalidated here.
                renderRect(x, y, width);
                mLastX = x;
                mLastY = y;
            } else {
                // Up ends the stroke and redraws; any other action only records the position as
                // the previous point.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLastX = 0;
                    mLastY = 0;
                    invalidate();
                    return;
                }
                mLastX = x;
                mLastY = y;
            }
        }
    }


    /**
     * Bounds the segment from the previous point to (x, y), widens it by the stroke width and
     * clamps it to the view. It must run before mLastX and mLastY are updated, as the caller does.
     * With previous (10, 20), current (30, 5) and width 3, the result is left 7, top 2, right 33,
     * bottom 23. A rectangle with zero width or height is not reported, and the listener receives
     * the whole bitmap together with the rectangle.
     */
    private void renderRect(float x, float y, float width) {
        int rLeft = (int) (Math.min(mLastX, x) - width);
        int rTop = (int) (Math.min(mLastY, y) - width);
        int rRight = (int) (Math.max(x, mLastX) + width);
        int rBottom = (int) (Math.max(y, mLastY) + width);
        Logger.d("onDordavoEvent left=" + rLeft + "top=" + rTop + " right=" + rRight + " bottom=" + rBottom);
        mRenderRect.left = (rLeft <= 0 ? 0 : rLeft);
        mRenderRect.top = (rTop <= 0 ? 0 : rTop);
        mRenderRect.right = (rRight >= this.getWidth() ? this
                .getWidth() : rRight);
        mRenderRect.bottom = (rBottom >= this.getHeight() ? this
                .getHeight() : rBottom);
        int rWidth = mRenderRect.right - mRenderRect.left;
        int rHeight = mRenderRect.bottom - mRenderRect.top;
        if ((rWidth != 0) && rHeight != 0) {
            Logger.d("onDordavoEvent width=" + rWidth + "height=" + rHeight);
            Logger.d("onDordavoEvent mBitmap mViewWidth=" + mViewWidth + "mViewHeight=" + mViewHeight);
            if (mOnViewStatusListener != null) {
                mOnViewStatusListener.onRenderRect(mBitmap, mRenderRect);
            }
        }
    }

    /**
     * Builds mBitmap and its canvas at the page size when they are missing, then paints the
     * background over them. Bitmap.createBitmap rejects a zero width or height, so a size must
     * have been set. Failures while drawing the background are only logged.
     */
    private void initBitmap() {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Config.ARGB_4444);
            mCanvas = new Canvas(mBitmap);
        }
        if (mCanvas == null)
            mCanvas = new Canvas(mBitmap);
        try {
            mCanvas.drawBitmap(mBGBitmap, null, new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Replaces mBitmap with an empty one at the current page size, which drops all strokes, and
     * repaints the background unless it is missing or recycled. There is no invalidate here, so
     * the screen updates on the next draw.
     */
    public void retSetBitMap() {
        mBitmap =  Bitmap.createBitmap(mViewWidth, mViewHeight, Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);
        if (mBGBitmap != null && !mBGBitmap.isRecycled()) {
            mCanvas.drawBitmap(mBGBitmap, null, new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
        }
    }

    /**
     * Shows a supplied page image stretched to the page size. A missing mBitmap is created at the
     * view's own size, while the background is scaled to mViewWidth by mViewHeight: a 500 by 1000
     * image on a 1000 by 2000 page gets both scale factors equal to 2.
     */
    public void showCachePage(Bitmap bg) {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_4444);
        }
        mBitmap.eraseColor(0);
        if (bg == null) {
            // A null bg builds a blank background. The canvas is rebuilt but nothing is drawn, so
            // the bitmap stays erased.
            createBGBitmap(null);
            mCanvas = new Canvas(mBitmap);
            invalidate();
        } else {
            int sWidth = bg.getWidth();
            int sHeight = bg.getHeight();
            float scaleW = ((float) mViewWidth) / sWidth;
            float scaleH = ((float) mViewHeight) / sHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            // The scaled result becomes mBGBitmap, so retSetBitMap and initBitmap can paint it
            // again later.
            mBGBitmap = Bitmap.createBitmap(bg, 0, 0, sWidth, sHeight, matrix, true);
            mCanvas = new Canvas(mBitmap);
            // Black clears any CLEAR mode left by setPaintColor(0), which would otherwise wipe the
            // background as it is drawn.
            setPaintColor(Color.BLACK);
            mCanvas.drawBitmap(mBGBitmap, null, new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
            invalidate();
            return;
        }
    }

    /**
     * Sets mBGBitmap without drawing it anywhere. A null path gives a transparent bitmap at the
     * page size, or 10 by 10 while the size is still 0. A path is decoded and stretched to the
     * page size; if decoding yields null, the blank bitmap is used instead, and a missing file
     * leaves mBGBitmap as it was.
     */
    private void createBGBitmap(String path) {
        if (path == null) {
            if (0 == mViewWidth || 0 == mViewHeight) {
                mBGBitmap = Bitmap.createBitmap(10, 10, Config.ARGB_4444);
            } else {
                mBGBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Config.ARGB_4444);
            }
            Canvas can = new Canvas(mBGBitmap);
            can.drawColor(0);
        } else {
            try {
                FileInputStream in = new FileInputStream(path);
                Bitmap bgBitmap;
                try {
                    bgBitmap = BitmapFactory.decodeStream(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bgBitmap == null) {
                    createBGBitmap(null);
                } else {
                    int sWidth = bgBitmap.getWidth();
                    int sHeight = bgBitmap.getHeight();
                    float scaleW = ((float) mViewWidth) / sWidth;
                    float scaleH = ((float) mViewHeight) / sHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleW, scaleH);
                    mBGBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, sWidth, sHeight, matrix, true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live bitmap, not a snapshot. It is null until a show method, a drawing move or
     * retSetBitMap creates it, and again after exitView.
     */
    public Bitmap getCurrentNoteBitmap() {
        return this.mBitmap;
    }

    //手写数据是否存在
    public boolean isHandwritingExist() {
        return this.mIsWrited;
    }

    // Clear current note
    public void clear() {
        // Erases both strokes and background from mBitmap, then builds a blank background.
        if (mBitmap != null) {
            mBitmap.eraseColor(0);
        }
        mIsWrited = false;
        createBGBitmap(null);
        invalidate();
        mIsWrited = true;
    }

    /**
     * Recycles both bitmaps and drops the canvas. After this, onDraw draws nothing until a show
     * method or a drawing move recreates mBitmap.
     */
    public void exitView() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mBGBitmap != null) {
            mBGBitmap.recycle();
            mBGBitmap = null;
        }
        if (mCanvas != null) {
            mCanvas = null;
        }
    }

    /**
     * Loads a page background from filePath into a cleared mBitmap. A null or nonexistent path
     * gives a blank background, so the page ends up transparent.
     */
    public void showExistPage(String filePath) {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_4444);
        }
        mBitmap.eraseColor(0);
        mBackgroundPath = null;
        if (filePath != null && fileIsExists(filePath)) {
            mBackgroundPath = filePath;
        }
        createBGBitmap(mBackgroundPath);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(mBGBitmap, null, new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
        invalidate();
    }

    /**
     * Clears the triangle joining the down point, the previous point and the current point. The
     * paint's stroke width of CIRCLE_ERASER_WIDTH_DEFAULT also widens its edges. With no canvas
     * yet, nothing is cleared.
     */
    private void circleEraser() {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(mLineStart.x, mLineStart.y);
        path.lineTo(mLineMiddle.x, mLineMiddle.y);
        path.lineTo(mLineEnd.x, mLineEnd.y);
        path.lineTo(mLineStart.x, mLineStart.y);
        path.close();
        if (mCanvas == null) {
            return;
        }
        mCanvas.drawPath(path, mCircleEPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // mBitmap is drawn unscaled at the top-left, so it lines up with the screen only when
            // it was created at the view's size.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.d("NoteViewFlash test changed=" + changed + "top=" + top + " bottom=" + bottom + "left=" + left + "right=" + right);
        // The size is the visible on-screen part of the view, so a view that is partly off screen
        // gets a smaller page. The listener is told on each layout that changes the bounds.
        if (changed) {
            mViewRect = new Rect();
            getGlobalVisibleRect(mViewRect);
            mViewWidth = mViewRect.right - mViewRect.left;
            mViewHeight = mViewRect.bottom - mViewRect.top;
            Logger.d("NoteViewmViewWidth() w = " + mViewWidth + ", h = " + mViewHeight);
            if (this.mOnViewStatusListener != null) {
                this.mOnViewStatusListener.onViewInited();
            }
        }
    }

    /**
     * //设置新的显示范围
     */
    public void setNewRect(Rect newRect) {
        // Changes only the size used for later bitmaps; the current mBitmap keeps its size until
        // it is recreated.
        mViewWidth = newRect.right - newRect.left;
        mViewHeight = newRect.bottom - newRect.top;
    }

    //筛选文件是否存在
    private boolean fileIsExists(String path) {
        // Any exception while checking, such as a security failure, counts as missing.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public Bitmap getCacheBitmap() {
        return mBitmap;
    }

    public void setOnViewListener(OnViewStatusListener onViewListener) {
        this.mOnViewStatusListener = onViewListener;
    }

    /**
     * 显示老屏幕数据
     */
    public void noScaleShowCache(Bitmap cache, int Y) {
        // Draws cache unscaled into a cleared mBitmap, shifted down by Y pixels; a negative Y
        // moves it up, so Y = -200 hides its top 200 rows. The cache also becomes the background
        // source for retSetBitMap and initBitmap.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_4444);
        }
        mBitmap.eraseColor(0);
        mBGBitmap = Bitmap.createBitmap(cache);//复制图片缓存
        mCanvas = new Canvas(mBitmap);
        setPaintColor(Color.BLACK);
        mCanvas.drawBitmap(cache, 0, Y, mPaint);//纵向滚动时作出操作
        invalidate();
    }

    public void reSetCacheBitmap() {
        // Recycles only mBitmap and keeps the background. The next show method or drawing move
        // creates a new bitmap and canvas.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    //状态监听
    public interface OnViewStatusListener {
        /**
         *
         * @param bitmap 阅读的图片
         * @param rect  矩形
         */
        void onRenderRect(Bitmap bitmap, Rect rect);

        /**
         * Called from onLayout each time the bounds change, after the page size has been updated.
         */
        void onViewInited();
    }
}
