// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served by the
// registry), written from this app's callers: a view that draws a pie or ring from PieData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Slices run clockwise from the rotation angle (0 = three o'clock), each as large as its share of
 * the total. With the hole enabled the slices form a ring. Entry labels and values are written on
 * the slices or outside, at the end of a value line, as the data set says; the pie shrinks to
 * leave room for outside texts. A tap highlights a slice (tap again to clear); a drag turns the
 * pie while rotation is enabled. There is no legend, description or centre text to draw: the app
 * turns the first two off and sets no centre text, so the centre text setters, rounded slices
 * and drag deceleration change nothing here.
 */
public class PieChart extends View {

    private PieData mData;
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSizeDp = 13f;
    private Typeface mEntryLabelTypeface = Typeface.DEFAULT;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;
    private final float[] mExtraOffsetsDp = new float[4];
    /**
     * The hole is off by default in this stub, so a chart that never calls
     * setDrawHoleEnabled(true) draws a full pie; MPAndroidChart's PieChart draws the hole by
     * default.
     */
    private boolean mDrawHole;
    private float mHoleRadiusPercent = 50f;
    private int mHighlighted = -1;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values without a formatter always get one decimal here. MPAndroidChart's PieChart instead
     * sets up its default formatter with a number of decimals chosen from how large the data's
     * values are.
     */
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.0");

    // Pie geometry of the last draw, used to find the tapped slice.
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mDownX;
    private float mDownY;
    private float mLastTouchAngle;
    private boolean mDragging;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSlicePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1));
    }

    // ---- data ----

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    /** Removes the data; the chart is empty until setData. */
    public void clear() {
        mData = null;
        mHighlighted = -1;
        invalidate();
    }

    /** Redraws from the data as it is now. */
    public void notifyDataSetChanged() {
        if (mData == null || mHighlighted >= mData.getDataSet().getEntries().size()) {
            mHighlighted = -1;
        }
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    // ---- settings ----

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setCenterTextSizePixels(float sizePx) {
    }

    public void setCenterTextRadiusPercent(float percent) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
    }

    public void setCenterTextOffset(float x, float y) {
    }

    public void setDrawRoundedSlices(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Whether each slice's entry label is written. */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
        invalidate();
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSizeDp = sizeDp;
        invalidate();
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mEntryLabelTypeface = typeface;
        invalidate();
    }

    /** Angle where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /** Whether dragging turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Whether values are written as percentages of the total instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsetsDp[0] = left;
        mExtraOffsetsDp[1] = top;
        mExtraOffsetsDp[2] = right;
        mExtraOffsetsDp[3] = bottom;
        invalidate();
    }

    /** Whether the middle is left empty, making a ring. */
    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    // ---- drawing ----

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += Math.max(0, entry.getValue());
        }
        return total;
    }

    private String valueText(PieEntry entry, float total) {
        float value = mUsePercentValues && total > 0 ? entry.getValue() / total * 100f : entry.getValue();
        ValueFormatter formatter = mData.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : mDefaultFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        if (entries.isEmpty() || total <= 0) {
            return;
        }
        float left = getPaddingLeft() + dp(mExtraOffsetsDp[0]);
        float top = getPaddingTop() + dp(mExtraOffsetsDp[1]);
        float right = getWidth() - getPaddingRight() - dp(mExtraOffsetsDp[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraOffsetsDp[3]);
        if (right <= left || bottom <= top) {
            return;
        }
        boolean labelsOutside = mDrawEntryLabels && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean valuesOutside = set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float shift = set.isHighlightEnabled() ? dp(set.getSelectionShift()) : 0;
        float halfW = (right - left) / 2 - shift;
        float halfH = (bottom - top) / 2 - shift;
        float radius = Math.min(halfW, halfH);
        if (labelsOutside || valuesOutside) {
            // Leave room for the value lines and the widest text beside them.
            float textWidth = 0;
            float textHeight = 0;
            for (PieEntry entry : entries) {
                float w = 0;
                if (labelsOutside && entry.getLabel() != null) {
                    applyLabelPaint();
                    w = mTextPaint.measureText(entry.getLabel());
                    textHeight = Math.max(textHeight, mTextPaint.getTextSize());
                }
                if (valuesOutside) {
                    applyValuePaint(set);
                    w = Math.max(w, mTextPaint.measureText(valueText(entry, total)));
                    textHeight = Math.max(textHeight, mTextPaint.getTextSize() * (labelsOutside ? 2 : 1));
                }
                textWidth = Math.max(textWidth, w);
            }
            float radial = Math.max(1f, set.getValueLinePart1OffsetPercentage() / 100f + set.getValueLinePart1Length());
            float level = radial + set.getValueLinePart2Length();
            radius = Math.min((halfH - textHeight) / radial, (halfW - textWidth - dp(4)) / level);
            radius = Math.max(radius, Math.min(halfW, halfH) / 4);
        }
        if (radius <= 0) {
            return;
        }
        mCenterX = (left + right) / 2;
        mCenterY = (top + bottom) / 2;
        mRadius = radius;
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0;
        float gapDegrees = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.max(0, entry.getValue()) / total * 360f;
            if (sweep <= 0) {
                continue;
            }
            float outer = i == mHighlighted ? radius + shift : radius;
            float start = angle;
            float drawSweep = sweep;
            if (gapDegrees > 0 && sweep > gapDegrees && entries.size() > 1) {
                start += gapDegrees / 2;
                drawSweep -= gapDegrees;
            }
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawPath(slicePath(outer, inner, start, drawSweep), mSlicePaint);
            angle += sweep;
        }

        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.max(0, entry.getValue()) / total * 360f;
            if (sweep <= 0) {
                continue;
            }
            double middle = Math.toRadians(angle + sweep / 2);
            String label = mDrawEntryLabels ? entry.getLabel() : null;
            String value = set.isDrawValuesEnabled() ? valueText(entry, total) : null;
            if (labelsOutside || valuesOutside) {
                drawOutside(canvas, set, i, middle, radius, labelsOutside ? label : null,
                        valuesOutside ? value : null);
            }
            String insideLabel = labelsOutside ? null : label;
            String insideValue = valuesOutside ? null : value;
            if (insideLabel != null || insideValue != null) {
                float r = mDrawHole ? (radius + inner) / 2 : radius * 0.65f;
                float x = mCenterX + (float) (r * Math.cos(middle));
                float y = mCenterY + (float) (r * Math.sin(middle));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                if (insideLabel != null && insideValue != null) {
                    applyLabelPaint();
                    canvas.drawText(insideLabel, x, y, mTextPaint);
                    applyValuePaint(set);
                    canvas.drawText(insideValue, x, y + mTextPaint.getTextSize(), mTextPaint);
                } else if (insideLabel != null) {
                    applyLabelPaint();
                    canvas.drawText(insideLabel, x, y + mTextPaint.getTextSize() / 3, mTextPaint);
                } else {
                    applyValuePaint(set);
                    canvas.drawText(insideValue, x, y + mTextPaint.getTextSize() / 3, mTextPaint);
                }
            }
            angle += sweep;
        }
    }

    private Path slicePath(float outer, float inner, float start, float sweep) {
        Path path = new Path();
        RectF outerRect = new RectF(mCenterX - outer, mCenterY - outer, mCenterX + outer, mCenterY + outer);
        if (sweep >= 360f) {
            path.addCircle(mCenterX, mCenterY, outer, Path.Direction.CW);
            if (inner > 0) {
                path.addCircle(mCenterX, mCenterY, inner, Path.Direction.CCW);
            }
            return path;
        }
        if (inner > 0) {
            RectF innerRect = new RectF(mCenterX - inner, mCenterY - inner, mCenterX + inner, mCenterY + inner);
            path.arcTo(outerRect, start, sweep);
            path.arcTo(innerRect, start + sweep, -sweep);
        } else {
            path.moveTo(mCenterX, mCenterY);
            path.arcTo(outerRect, start, sweep);
        }
        path.close();
        return path;
    }

    /** A value line from inside the slice outwards, then level, with the texts at its end. */
    private void drawOutside(Canvas canvas, PieDataSet set, int index, double middle, float radius,
                             String label, String value) {
        if (label == null && value == null) {
            return;
        }
        float cos = (float) Math.cos(middle);
        float sin = (float) Math.sin(middle);
        float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
        float r1 = r0 + radius * set.getValueLinePart1Length();
        float x0 = mCenterX + r0 * cos;
        float y0 = mCenterY + r0 * sin;
        float x1 = mCenterX + r1 * cos;
        float y1 = mCenterY + r1 * sin;
        boolean rightSide = cos >= 0;
        float x2 = x1 + (rightSide ? 1 : -1) * radius * set.getValueLinePart2Length();
        mLinePaint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(index) : set.getValueLineColor());
        Path line = new Path();
        line.moveTo(x0, y0);
        line.lineTo(x1, y1);
        line.lineTo(x2, y1);
        canvas.drawPath(line, mLinePaint);
        float textX = x2 + (rightSide ? dp(4) : -dp(4));
        Paint.Align align = rightSide ? Paint.Align.LEFT : Paint.Align.RIGHT;
        if (label != null && value != null) {
            applyLabelPaint();
            mTextPaint.setTextAlign(align);
            canvas.drawText(label, textX, y1 - dp(2), mTextPaint);
            applyValuePaint(set);
            mTextPaint.setTextAlign(align);
            canvas.drawText(value, textX, y1 + mTextPaint.getTextSize(), mTextPaint);
        } else {
            if (label != null) {
                applyLabelPaint();
            } else {
                applyValuePaint(set);
            }
            mTextPaint.setTextAlign(align);
            canvas.drawText(label != null ? label : value, textX, y1 + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    private void applyLabelPaint() {
        mTextPaint.setColor(mEntryLabelColor);
        mTextPaint.setTextSize(dp(mEntryLabelTextSizeDp));
        mTextPaint.setTypeface(mEntryLabelTypeface);
    }

    private void applyValuePaint(PieDataSet set) {
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTypeface(set.getValueTypeface());
    }

    // ---- touch ----

    private float touchAngle(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return (float) ((degrees + 360) % 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mRadius <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastTouchAngle = touchAngle(mDownX, mDownY);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                    if (mRotationEnabled && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && mRotationEnabled) {
                    float a = touchAngle(event.getX(), event.getY());
                    mRotationAngle = (mRotationAngle + a - mLastTouchAngle + 360) % 360;
                    mLastTouchAngle = a;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        PieDataSet set = mData.getDataSet();
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        float inner = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0;
        int hit = -1;
        if (total > 0 && distance <= mRadius + dp(set.getSelectionShift()) && distance >= inner) {
            float angle = (touchAngle(x, y) - mRotationAngle + 720) % 360;
            float start = 0;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.max(0, entries.get(i).getValue()) / total * 360f;
                if (sweep > 0 && angle >= start && angle < start + sweep) {
                    hit = i;
                    break;
                }
                start += sweep;
            }
        }
        mHighlighted = hit == mHighlighted ? -1 : hit;
        invalidate();
    }
}
