// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): a brush stroke.
// Own helper, not part of the library's API.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import cn.hzw.doodle.core.IDoodle;

/**
 * A stroke from the point where the finger went down to where it is now, in one of the shapes.
 */
class DoodlePath extends DoodleItemBase {

    private final DoodleShape mShape;
    private final float mSize;
    private final DoodleColor mColor;
    private final Path mHandPath = new Path();
    private final PointF mEnd = new PointF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DoodlePath(IDoodle doodle, DoodleShape shape, float size, DoodleColor color, float x, float y) {
        super(doodle, DoodlePen.BRUSH, x, y);
        mShape = shape == null ? DoodleShape.HAND_WRITE : shape;
        mSize = size;
        mColor = color;
        mEnd.set(x, y);
        mHandPath.moveTo(x, y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Extends the stroke to (x, y); a hand-written stroke keeps every point, smoothed. */
    void updateTo(float x, float y) {
        if (mShape == DoodleShape.HAND_WRITE) {
            mHandPath.quadTo(mEnd.x, mEnd.y, (mEnd.x + x) / 2, (mEnd.y + y) / 2);
        }
        mEnd.set(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mColor.getColor());
        mPaint.setStrokeWidth(mSize);
        float sx = mLocation.x;
        float sy = mLocation.y;
        switch (mShape) {
            case HAND_WRITE:
                Path path = new Path(mHandPath);
                path.lineTo(mEnd.x, mEnd.y);
                canvas.drawPath(path, mPaint);
                break;
            case LINE:
                canvas.drawLine(sx, sy, mEnd.x, mEnd.y, mPaint);
                break;
            case ARROW:
                drawArrow(canvas, sx, sy, mEnd.x, mEnd.y);
                break;
            case HOLLOW_CIRCLE:
                float r = (float) Math.hypot(mEnd.x - sx, mEnd.y - sy);
                canvas.drawCircle(sx, sy, r, mPaint);
                break;
            case HOLLOW_RECT:
                canvas.drawRect(Math.min(sx, mEnd.x), Math.min(sy, mEnd.y),
                        Math.max(sx, mEnd.x), Math.max(sy, mEnd.y), mPaint);
                break;
        }
    }

    private void drawArrow(Canvas canvas, float sx, float sy, float ex, float ey) {
        double length = Math.hypot(ex - sx, ey - sy);
        if (length == 0) {
            return;
        }
        // The head grows with the pen size but never takes more than a third of the line.
        float head = (float) Math.min(Math.max(mSize * 3, 12), length / 3);
        double angle = Math.atan2(ey - sy, ex - sx);
        double wing = Math.toRadians(28);
        float lx = (float) (ex - head * Math.cos(angle - wing));
        float ly = (float) (ey - head * Math.sin(angle - wing));
        float rx = (float) (ex - head * Math.cos(angle + wing));
        float ry = (float) (ey - head * Math.sin(angle + wing));
        canvas.drawLine(sx, sy, ex, ey, mPaint);
        Path headPath = new Path();
        headPath.moveTo(ex, ey);
        headPath.lineTo(lx, ly);
        headPath.lineTo(rx, ry);
        headPath.close();
        Paint.Style old = mPaint.getStyle();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(headPath, mPaint);
        mPaint.setStyle(old);
    }

    @Override
    void transform(Matrix matrix) {
        super.transform(matrix);
        float[] pt = {mEnd.x, mEnd.y};
        matrix.mapPoints(pt);
        mEnd.set(pt[0], pt[1]);
        mHandPath.transform(matrix);
    }
}
