package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnovia.xsxparent.R;

/**
 * TextView with one compound drawable of a chosen size on a chosen side. The drawable can come
 * from the DrawableTextView attributes or from drawDrawable.
 */
public class DrawableTextView extends AppCompatTextView {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        Drawable drawable = ta.getDrawable(R.styleable.DrawableTextView_drawable_src);
        int width = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_width, 0);
        int height = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_height, 0);
        int location = ta.getInt(R.styleable.DrawableTextView_drawable_location, LEFT);
        ta.recycle();
        if (drawable != null) {
            drawDrawable(drawable, width, height, location);
        }
    }

    /**
     * Replaces the compound drawables with this one drawable.
     *
     * @param width    px; 0 uses the drawable's own width
     * @param height   px; 0 uses the drawable's own height
     * @param location LEFT (1), TOP (2), RIGHT (3) or BOTTOM (4)
     */
    public void drawDrawable(Drawable drawable, int width, int height, int location) {
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
        setCompoundDrawables(location == LEFT ? drawable : null,
                location == TOP ? drawable : null,
                location == RIGHT ? drawable : null,
                location == BOTTOM ? drawable : null);
    }
}
