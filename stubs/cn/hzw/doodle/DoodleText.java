// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): a text item placed
// where the user tapped, written from this app's callers.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;

/**
 * Text whose top-left corner sits at the location. Line breaks in the text start new lines.
 */
public class DoodleText extends DoodleSelectableItemBase {

    private final String mText;
    private final DoodleColor mColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param size text size in picture pixels
     * @param x    left edge, in picture pixels
     * @param y    top edge, in picture pixels
     */
    public DoodleText(IDoodle doodle, String text, float size, DoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, x, y);
        mText = text == null ? "" : text;
        mColor = color;
        mPaint.setTextSize(size);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mColor.getColor());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = mLocation.y - fm.ascent;
        for (String line : mText.split("\n", -1)) {
            canvas.drawText(line, mLocation.x, baseline, mPaint);
            baseline += lineHeight;
        }
    }

    @Override
    public void getBounds(RectF bounds) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        String[] lines = mText.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mPaint.measureText(line));
        }
        bounds.set(mLocation.x, mLocation.y, mLocation.x + width,
                mLocation.y + (fm.descent - fm.ascent) * lines.length);
    }
}
