// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry): the wheel
// the pickers are made of. Own helper, not part of the library's API.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item in the middle, between two divider lines, is the
 * selected one. Dragging and flinging turn it; it always comes to rest on an item, and then
 * reports the selection. A cyclic wheel wraps around. With a centre label, the label is written
 * once beside the middle item.
 */
class WheelColumn extends View {

    interface OnSelectListener {
        void onSelected(WheelColumn column, int index);
    }

    private static final int CENTER_COLOR = 0xFF2A2A2A;
    private static final int OUTER_COLOR = 0xFFA8A8A8;

    private final List<String> mItems = new ArrayList<>();
    private String mCenterLabel;
    private boolean mCyclic;
    private int mVisibleCount = 5;
    private float mItemHeight;
    /** Scroll position in pixels: item i is in the middle at i * mItemHeight. */
    private float mScrollY;
    private int mSelected;
    private OnSelectListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private float mDownY;
    private boolean mSettling;
    private final int mTouchSlop;

    WheelColumn(Context context) {
        super(context);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSizePx(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    void setTextSizePx(float size) {
        mTextPaint.setTextSize(size);
        mItemHeight = size * 2.2f;
        mScrollY = mSelected * mItemHeight;
        requestLayout();
        invalidate();
    }

    void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    void setVisibleCount(int count) {
        // An odd count keeps one item in the middle.
        mVisibleCount = Math.max(3, count % 2 == 0 ? count + 1 : count);
        requestLayout();
    }

    void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    void setCenterLabel(String label) {
        mCenterLabel = label;
        invalidate();
    }

    void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /** Replaces the items and puts selected in the middle, without reporting it. */
    void setItems(List<String> items, int selected) {
        mItems.clear();
        mItems.addAll(items);
        mScroller.forceFinished(true);
        mSettling = false;
        mSelected = mItems.isEmpty() ? 0 : Math.max(0, Math.min(selected, mItems.size() - 1));
        mScrollY = mSelected * mItemHeight;
        requestLayout();
        invalidate();
    }

    int getSelected() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : mItems) {
            widest = Math.max(widest, mTextPaint.measureText(item));
        }
        if (mCenterLabel != null) {
            widest += mTextPaint.measureText(mCenterLabel) * 2;
        }
        int width = resolveSize((int) (widest + mTextPaint.getTextSize() * 2), widthMeasureSpec);
        int height = resolveSize((int) (mItemHeight * mVisibleCount), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int wrap(int index) {
        int n = mItems.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mDividerPaint);
        if (mItems.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int middle = Math.round(mScrollY / mItemHeight);
        int half = mVisibleCount / 2 + 1;
        for (int k = middle - half; k <= middle + half; k++) {
            if (!mCyclic && (k < 0 || k >= mItems.size())) {
                continue;
            }
            float y = centerY + k * mItemHeight - mScrollY;
            float distance = Math.abs(y - centerY);
            if (distance > getHeight() / 2f + mItemHeight) {
                continue;
            }
            mTextPaint.setColor(distance < mItemHeight / 2 ? CENTER_COLOR : OUTER_COLOR);
            // Items further from the middle fade out.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance / (getHeight() / 2f + mItemHeight)));
            mTextPaint.setAlpha(alpha);
            canvas.drawText(mItems.get(mCyclic ? wrap(k) : k), centerX, y + baselineShift, mTextPaint);
        }
        if (mCenterLabel != null) {
            mTextPaint.setColor(CENTER_COLOR);
            float itemWidth = mTextPaint.measureText(mItems.get(mSelected));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mCenterLabel, centerX + itemWidth / 2 + mTextPaint.getTextSize() / 4,
                    centerY + baselineShift, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private float minScroll() {
        return mCyclic ? -Float.MAX_VALUE / 4 : 0;
    }

    private float maxScroll() {
        return mCyclic ? Float.MAX_VALUE / 4 : Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                mDownY = mLastY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollY = Math.max(minScroll(), Math.min(maxScroll(), mScrollY + mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // A tap on an item above or below the middle turns the wheel to it.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    settleTo(Math.round(mScrollY / mItemHeight) + steps);
                } else if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = mCyclic ? Integer.MAX_VALUE / 2 : (int) maxScroll();
                    mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settleTo(Math.round(mScrollY / mItemHeight));
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(mScrollY / mItemHeight));
                recycleTracker();
                return true;
        }
        return true;
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** Turns smoothly to item position k (unwrapped); the selection is reported on arrival. */
    private void settleTo(int k) {
        if (!mCyclic) {
            k = Math.max(0, Math.min(k, mItems.size() - 1));
        }
        mSettling = true;
        int start = Math.round(mScrollY);
        mScroller.startScroll(0, start, 0, Math.round(k * mItemHeight) - start, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            if (!mScroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
        } else if (!mSettling) {
            return;
        }
        if (!mSettling) {
            // The fling has ended between items.
            settleTo(Math.round(mScrollY / mItemHeight));
            return;
        }
        mSettling = false;
        int k = Math.round(mScrollY / mItemHeight);
        int index = mCyclic ? wrap(k) : Math.max(0, Math.min(k, mItems.size() - 1));
        mScrollY = index * mItemHeight;
        invalidate();
        if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onSelected(this, index);
            }
        }
    }
}
