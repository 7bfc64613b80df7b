// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the view that draws
// pen and shape strokes, text and voice markers over a picture, with undo/redo, rotation, zoom and
// saving to a Bitmap through the listener. Written from this app's correcting screens.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * Shows the picture fitted and centred in the view, zoomable between the min and max scale, with
 * the items drawn on it. Item coordinates and sizes are pixels of the picture as shown, that is
 * after rotation. Touches go to the detector set with setDefaultTouchDetector.
 */
public class DoodleView extends View implements IDoodle {

    private final Bitmap mBitmap;
    private Bitmap mPicture;
    private int mRotation;
    private final IDoodleListener mListener;
    private boolean mReady;

    private final List<IDoodleItem> mItems = new ArrayList<>();
    /** Undone items; the last one is the next to come back. */
    private final List<IDoodleItem> mRedoItems = new ArrayList<>();
    /** A stroke being drawn; it becomes an item when the finger lifts. */
    private IDoodleItem mDrawingItem;

    private float mSize = 6f;
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private DoodleShape mShape = DoodleShape.HAND_WRITE;
    private DoodleColor mColor = new DoodleColor(Color.RED);
    private float mZoomerScale;
    private boolean mIsDrawableOutside;
    private float mMinScale = 0.25f;
    private float mMaxScale = 5f;
    private boolean mEditMode;
    private DoodleTouchDetector mTouchDetector;

    /** Zoom on top of the fitted size; 1 shows the whole picture. */
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;

    private boolean mTouching;
    private float mTouchX;
    private float mTouchY;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param bitmap          the picture to draw on
     * @param optimizeDrawing accepted for the callers; this view always draws the items directly,
     *                        which looks the same
     * @param listener        told when the view is ready and when save() has a bitmap
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mPicture = bitmap;
        mListener = listener;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFF3D8BFF);
    }

    // ---- view ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mReady && w > 0 && h > 0 && mPicture != null) {
            mReady = true;
            if (mListener != null) {
                mListener.onReady(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
        }
        if (mTouchDetector != null) {
            mTouchDetector.onTouchEvent(event);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPicture == null) {
            return;
        }
        float scale = getAllScale();
        canvas.save();
        canvas.translate(getOffsetX(), getOffsetY());
        canvas.scale(scale, scale);
        drawBoard(canvas, true);
        canvas.restore();
        if (mTouching && mDrawingItem != null && mZoomerScale > 0) {
            drawZoomer(canvas);
        }
    }

    /** Draws picture and items onto a canvas in picture pixels. */
    private void drawBoard(Canvas canvas, boolean onScreen) {
        canvas.drawBitmap(mPicture, 0, 0, mBitmapPaint);
        int count = canvas.save();
        if (!onScreen || !mIsDrawableOutside) {
            canvas.clipRect(0, 0, mPicture.getWidth(), mPicture.getHeight());
        }
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
        if (onScreen && mDrawingItem != null) {
            mDrawingItem.draw(canvas);
        }
        canvas.restoreToCount(count);
        if (onScreen) {
            float unit = getUnitSize();
            mFramePaint.setStrokeWidth(2 * unit);
            RectF bounds = new RectF();
            for (IDoodleItem item : mItems) {
                if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                    ((IDoodleSelectableItem) item).getBounds(bounds);
                    bounds.inset(-4 * unit, -4 * unit);
                    canvas.drawRect(bounds, mFramePaint);
                }
            }
        }
    }

    /** A round loupe in a top corner, away from the finger, showing the board around it. */
    private void drawZoomer(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float margin = radius / 4;
        float cx = margin + radius;
        float cy = margin + radius;
        if (mTouchX < cx + radius + margin && mTouchY < cy + radius + margin) {
            cx = getWidth() - margin - radius;
        }
        float zoom = getAllScale() * mZoomerScale;
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawColor(Color.WHITE);
        canvas.translate(cx - toX(mTouchX) * zoom, cy - toY(mTouchY) * zoom);
        canvas.scale(zoom, zoom);
        drawBoard(canvas, true);
        canvas.restore();
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(0xFF999999);
        canvas.drawCircle(cx, cy, radius, border);
    }

    // ---- coordinates ----

    private float getFitScale() {
        if (mPicture == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        return Math.min(getWidth() / (float) mPicture.getWidth(), getHeight() / (float) mPicture.getHeight());
    }

    private float getAllScale() {
        return getFitScale() * mScale;
    }

    private float getOffsetX() {
        return (getWidth() - mPicture.getWidth() * getAllScale()) / 2 + mTransX;
    }

    private float getOffsetY() {
        return (getHeight() - mPicture.getHeight() * getAllScale()) / 2 + mTransY;
    }

    /** View x to picture x. */
    float toX(float viewX) {
        return (viewX - getOffsetX()) / getAllScale();
    }

    /** View y to picture y. */
    float toY(float viewY) {
        return (viewY - getOffsetY()) / getAllScale();
    }

    /** Zooms by factor, keeping the picture point under (focusX, focusY) in place. */
    void zoomBy(float factor, float focusX, float focusY) {
        float x = toX(focusX);
        float y = toY(focusY);
        mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale * factor));
        float scale = getAllScale();
        mTransX = focusX - x * scale - (getWidth() - mPicture.getWidth() * scale) / 2;
        mTransY = focusY - y * scale - (getHeight() - mPicture.getHeight() * scale) / 2;
        keepCentredWhenSmall();
        refresh();
    }

    /** Moves the picture by (dx, dy) view pixels. */
    void translateBy(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        keepCentredWhenSmall();
        refresh();
    }

    private void keepCentredWhenSmall() {
        if (mScale <= 1f) {
            mTransX = 0;
            mTransY = 0;
        }
    }

    void setDrawingItem(IDoodleItem item) {
        mDrawingItem = item;
        refresh();
    }

    // ---- DoodleView only ----

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    /** In edit mode taps select items and drags move the selected item instead of drawing. */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        refresh();
    }

    boolean isEditMode() {
        return mEditMode;
    }

    /** The picture's area in picture pixels: (0, 0, width, height) after rotation. */
    public RectF getDoodleBound() {
        if (mPicture == null) {
            return new RectF();
        }
        return new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight());
    }

    // ---- IDoodle ----

    @Override
    public float getUnitSize() {
        return 1f / getFitScale();
    }

    @Override
    public void setSize(float paintSize) {
        mSize = paintSize;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        if (pen != null) {
            mPen = pen;
        }
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setShape(DoodleShape shape) {
        if (shape != null) {
            mShape = shape;
        }
    }

    @Override
    public DoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setColor(DoodleColor color) {
        if (color != null) {
            mColor = color;
        }
    }

    @Override
    public DoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    @Override
    public void setDoodleRotation(int degree) {
        int rotation = ((Math.round(degree / 90f) * 90) % 360 + 360) % 360;
        if (mBitmap == null || rotation == mRotation) {
            mRotation = rotation;
            return;
        }
        // Items turn with the picture: rotate about the origin, then shift back into view.
        Matrix move = new Matrix();
        move.setRotate((rotation - mRotation + 360) % 360);
        RectF area = new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight());
        move.mapRect(area);
        move.postTranslate(-area.left, -area.top);
        for (IDoodleItem item : mItems) {
            transformItem(item, move);
        }
        for (IDoodleItem item : mRedoItems) {
            transformItem(item, move);
        }
        if (mDrawingItem != null) {
            transformItem(mDrawingItem, move);
        }
        if (rotation == 0) {
            mPicture = mBitmap;
        } else {
            Matrix turn = new Matrix();
            turn.setRotate(rotation);
            mPicture = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), turn, true);
        }
        mRotation = rotation;
        mScale = 1f;
        mTransX = 0;
        mTransY = 0;
        refresh();
    }

    private static void transformItem(IDoodleItem item, Matrix matrix) {
        if (item instanceof DoodleItemBase) {
            ((DoodleItemBase) item).transform(matrix);
        }
    }

    @Override
    public int getDoodleRotation() {
        return mRotation;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        refresh();
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
        if (mScale < minScale) {
            mScale = minScale;
            keepCentredWhenSmall();
            refresh();
        }
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
        if (mScale > maxScale) {
            mScale = maxScale;
            refresh();
        }
    }

    @Override
    public void addItem(IDoodleItem item) {
        if (item == null || mItems.contains(item)) {
            return;
        }
        mItems.add(item);
        // Something new makes the undone items unreachable.
        mRedoItems.clear();
        refresh();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        if (mItems.remove(item)) {
            if (item instanceof IDoodleSelectableItem) {
                ((IDoodleSelectableItem) item).setSelected(false);
            }
            refresh();
        }
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(mItems);
    }

    @Override
    public int getRedoItemCount() {
        return mRedoItems.size();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        IDoodleItem item = mItems.remove(mItems.size() - 1);
        if (item instanceof IDoodleSelectableItem) {
            ((IDoodleSelectableItem) item).setSelected(false);
        }
        mRedoItems.add(item);
        refresh();
        return true;
    }

    @Override
    public boolean redo(int count) {
        int done = 0;
        while (done < count && !mRedoItems.isEmpty()) {
            mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
            done++;
        }
        if (done > 0) {
            refresh();
        }
        return done > 0;
    }

    @Override
    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        mDrawingItem = null;
        refresh();
    }

    @Override
    public void save() {
        if (mPicture == null) {
            return;
        }
        Bitmap result = Bitmap.createBitmap(mPicture.getWidth(), mPicture.getHeight(), Bitmap.Config.ARGB_8888);
        drawBoard(new Canvas(result), false);
        if (mListener != null) {
            mListener.onSaved(this, result, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
