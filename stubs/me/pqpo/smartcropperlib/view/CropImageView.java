// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib, not served by the registry
// and native anyway), written from this app's callers: shows a picture with a four-corner crop
// frame the user drags, and cuts out the framed area straightened to a rectangle.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture is shown fitted and centred. The frame's corners start on the largest
 * four-cornered outline found in the picture (a sheet of paper, say; found with OpenCV when its
 * natives load) or else on the picture's corners. The area outside the frame is dimmed.
 */
public class CropImageView extends ImageView {

    /** Pictures are searched for an outline at most this long on their longer side. */
    private static final int DETECT_SIZE = 600;

    private Bitmap mBitmap;
    /** Top-left, top-right, bottom-right, bottom-left, in picture pixels; null without a picture. */
    private PointF[] mPoints;
    private int mDragIndex = -1;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        mMaskPaint.setColor(0x86000000);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(0xFF00FFFF);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1.5f * mDensity);
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows bitmap and puts the frame on the outline found in it, or on its corners. */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        mPoints = bitmap == null ? null : detectOutline(bitmap);
        if (bitmap != null && mPoints == null) {
            mPoints = fullPoints();
        }
        invalidate();
    }

    /** Puts the frame's corners on the picture's corners. */
    public void setFullImgCrop() {
        if (mBitmap != null) {
            mPoints = fullPoints();
            invalidate();
        }
    }

    /** Whether the frame is a proper convex four-cornered shape that crop() can straighten. */
    public boolean canRightCrop() {
        if (mBitmap == null || mPoints == null) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            PointF a = mPoints[i];
            PointF b = mPoints[(i + 1) % 4];
            PointF c = mPoints[(i + 2) % 4];
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /**
     * Cuts out the framed area and straightens it to a rectangle as wide as the longer of its top
     * and bottom edges and as high as the longer of its sides. With the frame on the picture's
     * corners the result is a copy of the picture. Null without a picture.
     */
    public Bitmap crop() {
        if (mBitmap == null || mPoints == null) {
            return null;
        }
        PointF tl = mPoints[0];
        PointF tr = mPoints[1];
        PointF br = mPoints[2];
        PointF bl = mPoints[3];
        int width = Math.max(1, Math.round(Math.max(distance(tl, tr), distance(bl, br))));
        int height = Math.max(1, Math.round(Math.max(distance(tl, bl), distance(tr, br))));
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(mBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    // ---- drawing and touch ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mPoints == null) {
            return;
        }
        PointF[] view = new PointF[4];
        for (int i = 0; i < 4; i++) {
            view[i] = toView(mPoints[i]);
        }
        Path frame = new Path();
        frame.moveTo(view[0].x, view[0].y);
        for (int i = 1; i < 4; i++) {
            frame.lineTo(view[i].x, view[i].y);
        }
        frame.close();
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addPath(frame);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawPath(frame, mLinePaint);
        for (PointF p : view) {
            canvas.drawCircle(p.x, p.y, 8 * mDensity, mPointPaint);
            canvas.drawCircle(p.x, p.y, 8 * mDensity, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragIndex = -1;
                float best = 24 * mDensity;
                for (int i = 0; i < 4; i++) {
                    PointF p = toView(mPoints[i]);
                    float d = (float) Math.hypot(p.x - event.getX(), p.y - event.getY());
                    if (d <= best) {
                        best = d;
                        mDragIndex = i;
                    }
                }
                if (mDragIndex >= 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragIndex >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex >= 0) {
                    mPoints[mDragIndex] = toPicture(event.getX(), event.getY());
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragIndex >= 0) {
                    mDragIndex = -1;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // ---- coordinates ----

    private float getFitScale() {
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(cw / mBitmap.getWidth(), ch / mBitmap.getHeight());
    }

    private PointF toView(PointF p) {
        float s = getFitScale();
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (cw - mBitmap.getWidth() * s) / 2;
        float top = getPaddingTop() + (ch - mBitmap.getHeight() * s) / 2;
        return new PointF(left + p.x * s, top + p.y * s);
    }

    /** A view point in picture pixels, kept inside the picture. */
    private PointF toPicture(float x, float y) {
        float s = getFitScale();
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (cw - mBitmap.getWidth() * s) / 2;
        float top = getPaddingTop() + (ch - mBitmap.getHeight() * s) / 2;
        float px = (x - left) / s;
        float py = (y - top) / s;
        return new PointF(Math.max(0, Math.min(mBitmap.getWidth(), px)),
                Math.max(0, Math.min(mBitmap.getHeight(), py)));
    }

    private PointF[] fullPoints() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        return new PointF[]{new PointF(0, 0), new PointF(w, 0), new PointF(w, h), new PointF(0, h)};
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Finds the largest convex four-cornered outline covering at least a tenth of the picture, on
     * a copy scaled down for speed. Null when there is none or OpenCV is not available.
     */
    private static PointF[] detectOutline(Bitmap bitmap) {
        try {
            if (!OpenCVLoader.initDebug()) {
                return null;
            }
            float ratio = Math.min(1f, DETECT_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap small = ratio < 1f
                    ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true)
                    : bitmap;
            Mat rgba = new Mat();
            Utils.bitmapToMat(small, rgba);
            Mat gray = new Mat();
            Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
            Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
            Mat edges = new Mat();
            Imgproc.Canny(gray, edges, 50, 150);
            Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
            List<MatOfPoint> contours = new ArrayList<>();
            Mat hierarchy = new Mat();
            Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
            double minArea = small.getWidth() * small.getHeight() * 0.1;
            double bestArea = 0;
            Point[] best = null;
            for (MatOfPoint contour : contours) {
                MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
                MatOfPoint2f approx = new MatOfPoint2f();
                Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
                Point[] corners = approx.toArray();
                if (corners.length == 4) {
                    double area = Math.abs(Imgproc.contourArea(approx));
                    if (area >= minArea && area > bestArea && Imgproc.isContourConvex(new MatOfPoint(corners))) {
                        bestArea = area;
                        best = corners;
                    }
                }
                curve.release();
                approx.release();
                contour.release();
            }
            rgba.release();
            gray.release();
            edges.release();
            hierarchy.release();
            if (small != bitmap) {
                small.recycle();
            }
            if (best == null) {
                return null;
            }
            return orderCorners(best, 1f / ratio, bitmap.getWidth(), bitmap.getHeight());
        } catch (Throwable e) {
            return null;
        }
    }

    /** Orders four corners top-left, top-right, bottom-right, bottom-left and scales them back. */
    private static PointF[] orderCorners(Point[] corners, float scale, int width, int height) {
        Point tl = corners[0];
        Point tr = corners[0];
        Point br = corners[0];
        Point bl = corners[0];
        for (Point p : corners) {
            if (p.x + p.y < tl.x + tl.y) {
                tl = p;
            }
            if (p.x + p.y > br.x + br.y) {
                br = p;
            }
            if (p.x - p.y > tr.x - tr.y) {
                tr = p;
            }
            if (p.y - p.x > bl.y - bl.x) {
                bl = p;
            }
        }
        Point[] ordered = {tl, tr, br, bl};
        PointF[] result = new PointF[4];
        for (int i = 0; i < 4; i++) {
            result[i] = new PointF(Math.max(0, Math.min(width, (float) (ordered[i].x * scale))),
                    Math.max(0, Math.min(height, (float) (ordered[i].y * scale))));
        }
        return result;
    }
}
