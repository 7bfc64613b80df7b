/*
 * Draws a filled line of fixed width to the right of items in a horizontal RecyclerView. The
 * Builder collects the colour and width. getItemOffsets reserves that width after every item but
 * the last, and onDraw paints a rect into the reserved strip. Both methods use the same skip test,
 * so a line is drawn only where space was made for it.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical lines between the items of a horizontal list. No line follows the last item. Each line
 * is as tall as the item before it and size px wide.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mSize;

    private VerticalDividerItemDecoration(Builder builder) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, positions 0 to 3 get a gap and position 4 gets none. NO_POSITION,
        // a view not bound to an adapter position, also gets none.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's right margin and follows its horizontal
            // translation, so it moves with the item during animations.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            // Top and bottom reach over the vertical margins, so the line spans the child's whole
            // slot height.
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, left + mSize, bottom, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * These defaults hold when the setters are not called: light grey, 2 px.
         */
        private int mColor = Color.LTGRAY;
        private int mSize = 2;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder colorResId(int colorResId) {
            // Resolves the resource to a colour value at once; the builder keeps the context only
            // for this call.
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        /**
         * Line width in px.
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
