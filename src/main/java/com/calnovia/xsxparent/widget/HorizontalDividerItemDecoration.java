/*
 * Reserves a gap under every row except the last and paints a line into it. The line height is
 * settled once when the decoration is built. getItemOffsets makes the space during layout, and
 * onDraw fills the same rows' gaps, so both must skip the same positions.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal lines between the rows of a vertical list. No line follows the last item. The line
 * spans the list width inside its padding and is either a colour or a drawable, size px high.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used only when no drawable is set.
     */
    private final Paint mPaint;
    private final Drawable mDrawable;
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mDrawable = builder.mDrawable;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        // An explicit size (0 included) comes first, then the drawable's own height, then 2 px.
        // For example, with no size and a drawable 3 px high the size is 3; with a ColorDrawable,
        // whose intrinsic height is -1, it is 2.
        if (builder.mSize >= 0) {
            mSize = builder.mSize;
        } else if (mDrawable != null && mDrawable.getIntrinsicHeight() > 0) {
            mSize = mDrawable.getIntrinsicHeight();
        } else {
            mSize = Builder.DEFAULT_SIZE;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get mSize below them and position 4 gets nothing;
        // NO_POSITION, as for a row being removed, also gets no gap.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap starts below the row's bottom margin, and translationY keeps the line moving
            // with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + mSize;
            // A drawable takes precedence over the paint colour.
            if (mDrawable != null) {
                mDrawable.setBounds(left, top, right, bottom);
                mDrawable.draw(c);
            } else {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    public static class Builder {
        private static final int DEFAULT_SIZE = 2;
        private final Context mContext;
        private int mColor = Color.LTGRAY;
        private Drawable mDrawable;
        /**
         * -1 means unset, letting the constructor fall back to the drawable height or
         * DEFAULT_SIZE.
         */
        private int mSize = -1;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Clearing the drawable means whichever of color and drawable is called last decides what
         * is drawn.
         */
        public Builder color(int color) {
            mColor = color;
            mDrawable = null;
            return this;
        }

        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(mContext, colorResId));
        }

        public Builder drawable(int drawableResId) {
            mDrawable = ContextCompat.getDrawable(mContext, drawableResId);
            return this;
        }

        /**
         * Line height in px.
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
