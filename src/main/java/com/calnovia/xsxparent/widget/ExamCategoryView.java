/*
 * Draws a two-row grid of labelled cells from a list of strings, sized to fill the view. SetList
 * appends the labels and asks for a redraw. onSizeChanged records the width, and half the height
 * as the row height. onDraw derives the column count from the list size, rebuilds the cell
 * rectangles through initRectF, and paints each cell's border and label, finishing with a frame
 * around the whole grid. Labels fill cells in row-major order, so the first half of the list fills
 * the top row.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExamCategoryView extends View {

    private Paint outLinePain = new Paint();
    private Paint inLinePain = new Paint();
    private Paint textPain = new Paint();
    private int viewWidth;
    /**
     * Row height in pixels, set to half the view height in onSizeChanged.
     */
    private int barHeigth;
    private int barWidth;
    private static int ROW_NUM = 2;
    /**
     * Static, so every instance shares it; onDraw recomputes it before initRectF reads it.
     */
    private static int COLUMN_NUM;
    private int leftWidth = 229;//左边宽
    /**
     * Holds ROW_NUM × COLUMN_NUM cells in row-major order, followed by one rectangle enclosing the
     * whole grid.
     */
    private List<RectF> rectFList = new ArrayList<>();
    private List<String> scheduleList = new ArrayList<>();
    private static int textSize = 20;

    public ExamCategoryView(Context context) {
        super(context);
        initPain(context);
    }

    /**
     * Both constructors set up the three paints.
     */
    public ExamCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPain(context);
    }

    private void initPain(Context context) {
        outLinePain.setColor(Color.BLACK);
        outLinePain.setStyle(Paint.Style.STROKE);
        outLinePain.setStrokeWidth(1.5f);
        outLinePain.setAntiAlias(true);

        inLinePain.setColor(Color.BLACK);
        inLinePain.setStyle(Paint.Style.STROKE);
        inLinePain.setStrokeWidth(1.5f);
        inLinePain.setAntiAlias(true);

        textPain.setColor(Color.BLACK);
        textPain.setStyle(Paint.Style.FILL);
        textPain.setStrokeWidth(1.5f);
        textPain.setAntiAlias(true);
        textPain.setTextAlign(Paint.Align.CENTER);
        textPain.setTextSize(16);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        barHeigth = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than two entries the column count would be zero and the width division below
        // could not be done, so nothing is drawn.
        if (scheduleList.size() < 2) return;
        // Integer halving drops an odd last entry: five labels give two columns and four cells,
        // and the fifth label is never drawn.
        COLUMN_NUM = scheduleList.size() / 2;
        // Integer division, so a 1000px view with three columns gets 333px cells and an unused 1px
        // strip at the right.
        barWidth = (viewWidth) / COLUMN_NUM;
        initRectF();
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectF = rectFList.get(i);
            canvas.drawRect(rectF, inLinePain);
            // The last rectangle is the outer frame rather than a cell, so it gets no label and
            // ends the drawing.
            if (i == rectFList.size() - 1) {
                canvas.drawRect(rectF, outLinePain);
                return;
            }
            String text = scheduleList.get(i);
            // Applies the static 20px size on every draw, replacing the 16 set in initPain.
            textPain.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = textPain.getFontMetrics();

            // Offset from the vertical centre to the baseline that centres the glyph box: half the
            // font height minus its descent below the baseline.
            float fontYCoordinates = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseLine = rectF.centerY() + fontYCoordinates;
            if (text.length() < 4) {
                canvas.drawText(text, rectF.centerX(), baseLine, textPain);
            } else {
                // Labels of four or more characters are split at the midpoint into two lines, with
                // the shorter half on top: "ABCDE" gives "AB" over "CDE".
                int spac = text.length() / 2;
                String top = text.substring(0, spac);
                String bottom = text.substring(spac);
                // The two lines sit a sixth of the row height (integer division) above and below
                // the centre.
                float baseLineTop = rectF.centerY() + fontYCoordinates - barHeigth / 6;
                canvas.drawText(top, rectF.centerX(), baseLineTop, textPain);

                float baseLineBtn = rectF.centerY() + fontYCoordinates + barHeigth / 6;
                canvas.drawText(bottom, rectF.centerX(), baseLineBtn, textPain);
            }
        }
    }


    /**
     * Rebuilds the list on each draw so the cells follow the current size and column count.
     */
    private void initRectF() {
        rectFList.clear();
        for (int i = 0; i < ROW_NUM; i++) {
            for (int j = 0; j < COLUMN_NUM; j++) {
                RectF rectF = new RectF();
                rectF.top = barHeigth * i;
                rectF.bottom = barHeigth * (i + 1);
                rectF.left = barWidth * j;
                rectF.right = barWidth * (j + 1);
                rectFList.add(rectF);
            }
        }
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.bottom = barHeigth * ROW_NUM;
        rectF.left = 0;
        rectF.right = barWidth * COLUMN_NUM;
        rectFList.add(rectF);
    }

    /**
     * Appends to the labels already held rather than replacing them, then schedules onDraw.
     */
    public void SetList(List<String> list) {
        scheduleList.addAll(list);
        invalidate();
    }
}
