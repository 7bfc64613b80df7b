// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): shared state of the
// items that can be selected. Own helper, not part of the library's API.
package cn.hzw.doodle;

import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

abstract class DoodleSelectableItemBase extends DoodleItemBase implements IDoodleSelectableItem {

    private boolean mSelected;

    DoodleSelectableItemBase(IDoodle doodle, IDoodlePen pen, float x, float y) {
        super(doodle, pen, x, y);
    }

    @Override
    public boolean contains(float x, float y) {
        RectF bounds = new RectF();
        getBounds(bounds);
        // A little slack around the item, about 8 screen pixels, makes small items easy to hit.
        float slack = 8 * mDoodle.getUnitSize();
        bounds.inset(-slack, -slack);
        return bounds.contains(x, y);
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setLocation(float x, float y) {
        mLocation.set(x, y);
    }
}
