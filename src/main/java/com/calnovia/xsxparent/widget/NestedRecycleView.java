package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for lists that sit inside a scrolling parent (a tab page under a collapsing head).
 * Nested scrolling stays on, so the parent takes its share of each drag before the list scrolls.
 */
public class NestedRecycleView extends RecyclerView {

    public NestedRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public NestedRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }
}
