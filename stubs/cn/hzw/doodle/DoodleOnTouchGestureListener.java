// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): what taps, drags
// and pinches do on a DoodleView, written from this app's correcting screens.
package cn.hzw.doodle;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * With the brush pen outside edit mode, a drag draws a stroke in the current shape, size and
 * colour, added as an item when the finger lifts. In edit mode, or with the text or bitmap pen,
 * a tap on an item selects it (every tap reports it again), a tap elsewhere drops the selection,
 * or with the text pen and nothing selected asks the listener to create a text item there; a drag
 * that starts on the selected item moves it, other drags move the picture. Two fingers zoom and
 * move the picture.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ISelectionListener {

        /** An item was selected (selected true) or lost its selection (false). */
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        /** The user tapped an empty place at (x, y), in picture pixels, to add an item there. */
        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private DoodlePath mCurrentPath;
    private boolean mMovingItem;
    private boolean mScaling;
    /** Set by a pinch and kept until every finger is up, so a leftover finger draws nothing. */
    private boolean mPinched;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private float mLastFocusX;
    private float mLastFocusY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    /**
     * Selects item (null selects nothing). The listener hears onSelectedItem(false) for an item
     * that loses the selection and onSelectedItem(true) for the selected one.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (old != null && old != item) {
            old.setSelected(false);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, old, false);
            }
        }
        if (item != null) {
            item.setSelected(true);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, item, true);
            }
        }
        mDoodle.refresh();
    }

    private boolean canSelect() {
        return mDoodle.isEditMode() || mDoodle.getPen() == DoodlePen.TEXT || mDoodle.getPen() == DoodlePen.BITMAP;
    }

    /** The topmost selectable item at (x, y), or null. */
    private IDoodleSelectableItem findItem(float x, float y) {
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mDownX = mDoodle.toX(e.getX());
        mDownY = mDoodle.toY(e.getY());
        mLastX = mDownX;
        mLastY = mDownY;
        mMovingItem = canSelect() && mSelectedItem != null && findItem(mDownX, mDownY) == mSelectedItem;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScaling || mPinched || e2.getPointerCount() > 1) {
            return true;
        }
        float x = mDoodle.toX(e2.getX());
        float y = mDoodle.toY(e2.getY());
        if (mMovingItem && mSelectedItem != null) {
            PointF location = mSelectedItem.getLocation();
            mSelectedItem.setLocation(location.x + x - mLastX, location.y + y - mLastY);
            mDoodle.refresh();
        } else if (!canSelect() && mDoodle.getPen() == DoodlePen.BRUSH) {
            if (mCurrentPath == null) {
                mCurrentPath = new DoodlePath(mDoodle, mDoodle.getShape(), mDoodle.getSize(),
                        mDoodle.getColor().copy(), mDownX, mDownY);
                mDoodle.setDrawingItem(mCurrentPath);
            }
            mCurrentPath.updateTo(x, y);
            mDoodle.refresh();
        } else {
            mDoodle.translateBy(-distanceX, -distanceY);
            x = mDoodle.toX(e2.getX());
            y = mDoodle.toY(e2.getY());
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!canSelect()) {
            return false;
        }
        float x = mDoodle.toX(e.getX());
        float y = mDoodle.toY(e.getY());
        IDoodleSelectableItem hit = findItem(x, y);
        if (hit != null) {
            setSelectedItem(hit);
        } else if (mSelectedItem != null) {
            setSelectedItem(null);
        } else if (mDoodle.getPen() == DoodlePen.TEXT && mSelectionListener != null) {
            mSelectionListener.onCreateSelectableItem(mDoodle, x, y);
        }
        return true;
    }

    /** Called by DoodleTouchDetector when the last finger lifts or the gesture is cancelled. */
    void onUpOrCancel(MotionEvent e) {
        if (mCurrentPath != null) {
            DoodlePath path = mCurrentPath;
            mCurrentPath = null;
            mDoodle.setDrawingItem(null);
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                mDoodle.addItem(path);
            }
        }
        mMovingItem = false;
        mPinched = false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaling = true;
        mPinched = true;
        if (mCurrentPath != null) {
            mCurrentPath = null;
            mDoodle.setDrawingItem(null);
        }
        mLastFocusX = detector.getFocusX();
        mLastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        mDoodle.zoomBy(detector.getScaleFactor(), focusX, focusY);
        mDoodle.translateBy(focusX - mLastFocusX, focusY - mLastFocusY);
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaling = false;
    }
}
