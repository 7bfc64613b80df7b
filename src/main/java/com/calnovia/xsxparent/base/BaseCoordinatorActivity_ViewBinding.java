/*
 * Assigns the four views of BaseCoordinatorActivity from a source view, by default the window's
 * decor view, and clears them again on unbind. Each lookup fails fast if its id is missing or the
 * view has the wrong type, and unbind may run only once.
 */
package com.calnovia.xsxparent.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseCoordinatorActivity_ViewBinding implements Unbinder {
    private BaseCoordinatorActivity target;

    public BaseCoordinatorActivity_ViewBinding(BaseCoordinatorActivity target) {
        // The decor view contains the whole window, so the lookups can find any view in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public BaseCoordinatorActivity_ViewBinding(BaseCoordinatorActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException, naming the field in the message, if the id is not found; a
        // view of the wrong class makes the lookup fail too.
        target.mVpCommonBase = Utils.findRequiredViewAsType(source, R.id.vp_common_base, "field 'mVpCommonBase'", MyViewPager.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.my_pager_indicator, "field 'mPagerIndicator'", MagicIndicator.class);
        target.mFlHeadContainer = Utils.findRequiredViewAsType(source, R.id.fl_head_container, "field 'mFlHeadContainer'", FrameLayout.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseCoordinatorActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpCommonBase = null;
        target.mPagerIndicator = null;
        target.mFlHeadContainer = null;
        target.mFlContent = null;
    }
}
