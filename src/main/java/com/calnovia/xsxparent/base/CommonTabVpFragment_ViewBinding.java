/*
 * Connects a CommonTabVpFragment to its tab layout and ViewPager2 by looking up each id under the
 * given root view. unbind nulls both fields and works only once.
 */
package com.calnovia.xsxparent.base;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class CommonTabVpFragment_ViewBinding implements Unbinder {
  private CommonTabVpFragment target;

  public CommonTabVpFragment_ViewBinding(CommonTabVpFragment target, View source) {
    this.target = target;

    // A missing view or a wrong type throws with the field name instead of leaving the field null.
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    CommonTabVpFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTl = null;
    target.mCommonVp = null;
  }
}
