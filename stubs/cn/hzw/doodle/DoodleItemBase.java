// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): shared state of the
// items this stand-in draws. Own helper, not part of the library's API.
package cn.hzw.doodle;

import android.graphics.Matrix;
import android.graphics.PointF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

abstract class DoodleItemBase implements IDoodleItem {

    protected final IDoodle mDoodle;
    private final IDoodlePen mPen;
    protected final PointF mLocation = new PointF();

    DoodleItemBase(IDoodle doodle, IDoodlePen pen, float x, float y) {
        mDoodle = doodle;
        mPen = pen;
        mLocation.set(x, y);
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public PointF getLocation() {
        return new PointF(mLocation.x, mLocation.y);
    }

    /** Moves the item with the picture when the picture is rotated. */
    void transform(Matrix matrix) {
        float[] pt = {mLocation.x, mLocation.y};
        matrix.mapPoints(pt);
        mLocation.set(pt[0], pt[1]);
    }
}
