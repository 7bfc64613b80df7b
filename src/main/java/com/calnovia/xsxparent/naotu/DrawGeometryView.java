/*
 * Draws a single connector between a begin point and a stop point. It is either a cubic curve that
 * leaves and enters horizontally or a horizontal straight line at the mid height. Attributes come
 * from the constructor or setAttribute, which share the same stroke-level mapping, and onDraw
 * builds a fresh Paint and Path on each draw.
 */
package com.calnovia.xsxparent.naotu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DrawGeometryView extends View {
    private static final String TAG = "DrawGeometryView";
    /**
     * Defaults draw from (0,0) to (100,100) when the one-argument constructor is used.
     */
    private int beginx = 0, beginy = 0, stopx = 100, stopy = 100;
    private int color = Color.RED;
    private int strokeWidth = 5;
    private boolean isStraight = false;

    public DrawGeometryView(Context context) {
        super(context);
    }

    public DrawGeometryView(Context context,int color,int strokeWidth,boolean isStraight,int beginx,int beginy,int stopx,int stopy) {
        super(context);
        this.beginx = beginx;
        this.beginy = beginy;
        this.stopx = stopx;
        this.stopy = stopy;
        this.color = color;
        this.isStraight = isStraight;
        // Maps a level to a pixel width: 1 gives 5, 2 gives 3, and anything above 2 gives 1. A
        // level of 0 or below keeps the current width, which is 5 by default.
        if (strokeWidth == 1) {
            this.strokeWidth = 5;
        } else if (strokeWidth == 2) {
            this.strokeWidth = 3;
        } else if (strokeWidth > 2) {
            this.strokeWidth = 1;
        }


    }

    /**
     * Only stores values and does not invalidate, so the new shape appears on the next draw.
     */
    public void setAttribute(int color,int strokeWidth,boolean isStraight,int beginx,int beginy,int stopx,int stopy){
        this.beginx = beginx;
        this.beginy = beginy;
        this.stopx = stopx;
        this.stopy = stopy;
        this.color = color;
        this.isStraight = isStraight;
        if (strokeWidth == 1) {
            this.strokeWidth = 5;
        } else if (strokeWidth == 2) {
            this.strokeWidth = 3;
        } else if (strokeWidth > 2) {
            this.strokeWidth = 1;
        }
    }


    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.0 gives 20.5, truncated to 20.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.reset();

        if (!isStraight) {
            path.moveTo(beginx, beginy);
            // Both control points sit at the horizontal midpoint, one at each end's y. From (0,0)
            // to (100,50) the controls are (50,0) and (50,50), with the midpoint computed by
            // integer division.
            path.cubicTo(beginx + (stopx - beginx) / 2, beginy, beginx + (stopx - beginx) / 2, stopy, stopx, stopy);
        } else {
            // The straight form ignores the vertical difference and uses the integer mean of the
            // two y values, e.g. 0 and 51 give 25.
            path.moveTo(beginx, (beginy + stopy) / 2);
            path.lineTo(stopx, (beginy + stopy) / 2);
        }

        canvas.drawPath(path, paint);
    }

}
