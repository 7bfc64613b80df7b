// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the voice-comment
// marker the correcting screens put on the picture, written from this app's callers.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.util.AppUtils;

/**
 * A square marker for a recorded voice comment: a background picture with an icon and the length
 * of the recording. While the recording plays, the icon runs through the later frames and the
 * label shows the seconds played.
 */
public class DoodleBitmap extends DoodleSelectableItemBase {

    private final long mId;
    private final Bitmap mBackground;
    private final List<Bitmap> mFrames;
    private final long mTime;
    private final float mSize;
    private final String mPath;
    private boolean mPlaying;
    private long mPlayedSeconds;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param id         the caller's id for the item
     * @param background drawn over the whole marker
     * @param frames     first the idle icon, then the frames shown in turn while playing
     * @param time       length of the recording in seconds
     * @param size       width and height of the marker, in picture pixels
     * @param x          left edge, in picture pixels
     * @param y          top edge, in picture pixels
     * @param path       file or URL of the recording
     */
    public DoodleBitmap(long id, IDoodle doodle, Bitmap background, List<Bitmap> frames, long time,
                        float size, float x, float y, String path) {
        super(doodle, DoodlePen.BITMAP, x, y);
        mId = id;
        mBackground = background;
        mFrames = frames == null ? new ArrayList<Bitmap>() : new ArrayList<>(frames);
        mTime = time;
        mSize = size;
        mPath = path;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Length of the recording in seconds. */
    public long getTime() {
        return mTime;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Switches the marker between playing, showing seconds played so far, and idle, and redraws.
     */
    public void setDyView(boolean playing, long seconds) {
        mPlaying = playing;
        mPlayedSeconds = seconds;
        mDoodle.refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        float left = mLocation.x;
        float top = mLocation.y;
        if (mBackground != null) {
            canvas.drawBitmap(mBackground, null, new RectF(left, top, left + mSize, top + mSize), mBitmapPaint);
        }
        Bitmap icon = null;
        if (!mFrames.isEmpty()) {
            if (mPlaying && mFrames.size() > 1) {
                icon = mFrames.get(1 + (int) (mPlayedSeconds % (mFrames.size() - 1)));
            } else {
                icon = mFrames.get(0);
            }
        }
        if (icon != null && icon.getWidth() > 0 && icon.getHeight() > 0) {
            // The icon fits a box of 40% of the marker, centred a little above the middle.
            float box = mSize * 0.4f;
            float scale = Math.min(box / icon.getWidth(), box / icon.getHeight());
            float w = icon.getWidth() * scale;
            float h = icon.getHeight() * scale;
            float cx = left + mSize / 2;
            float cy = top + mSize * 0.4f;
            canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                    new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), mBitmapPaint);
        }
        mTextPaint.setTextSize(mSize * 0.18f);
        String label = AppUtils.convertSecondsToTime(mPlaying ? mPlayedSeconds : mTime);
        canvas.drawText(label, left + mSize / 2, top + mSize * 0.82f, mTextPaint);
    }

    @Override
    public void getBounds(RectF bounds) {
        bounds.set(mLocation.x, mLocation.y, mLocation.x + mSize, mLocation.y + mSize);
    }
}
