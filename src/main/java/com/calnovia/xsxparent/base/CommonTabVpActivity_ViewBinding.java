/*
 * Connects a CommonTabVpActivity to the three views it needs: the tab layout, the pager and the
 * bar. Both constructors look up each view by id and store it in the activity's field. unbind sets
 * those fields back to null and may only be called once.
 */
package com.calnovia.xsxparent.base;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.MyViewPager;

public class CommonTabVpActivity_ViewBinding implements Unbinder {
  private CommonTabVpActivity target;

  public CommonTabVpActivity_ViewBinding(CommonTabVpActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CommonTabVpActivity_ViewBinding(CommonTabVpActivity target, View source) {
    this.target = target;

    // A view that is missing, or has the wrong type, raises an exception that names the field,
    // rather than leaving it null.
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", MyViewPager.class);
    target.mRlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'mRlBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommonTabVpActivity target = this.target;
    // The target reference is the single-use flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTl = null;
    target.mCommonVp = null;
    target.mRlBar = null;
  }
}
