/*
 * Text view that draws its text as usual and then overlays L-shaped brackets at its four corners
 * in the main black colour. The bracket thickness and arm length are fixed in dp and converted to
 * pixels once per instance.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

/**
 * 审题框
 */
public class IdenBoxTextView extends AppCompatTextView {
    private Paint mPaint;
    private final int strokeWidth = CommonUtils.dip2px(5);//画笔宽度
    private final int lineLength = CommonUtils.dip2px(20);//角长度

    public IdenBoxTextView(Context context) {
        super(context);
        initView();
    }

    public IdenBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IdenBoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setColor(getResources().getColor(R.color.main_black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each corner gets two lines, drawn from the corner point along both edges. The stroke is
        // centred on the line, so along the edges only the inner half of its width lies inside the
        // view.
        canvas.drawLine(0, 0, lineLength, 0, mPaint);
        canvas.drawLine(0, 0, 0, lineLength, mPaint);

        // The right and bottom corners are placed at getWidth() and getHeight(), so the brackets
        // follow the current size on every draw.
        canvas.drawLine(getWidth(), 0, getWidth() - lineLength, 0, mPaint);
        canvas.drawLine(getWidth(), 0, getWidth(), lineLength, mPaint);

        canvas.drawLine(getWidth(), getHeight(), getWidth(), getHeight() - lineLength, mPaint);
        canvas.drawLine(getWidth(), getHeight(), getWidth() - lineLength, getHeight(), mPaint);

        canvas.drawLine(0, getHeight(), lineLength, getHeight(), mPaint);
        canvas.drawLine(0, getHeight(), 0, getHeight() - lineLength, mPaint);
    }
}
