/*
 * Connects WrongFragment's five view fields to views found by id in the inflated layout, and
 * clears them again on unbind. A lookup throws, naming the field in its message, when its view is
 * missing or has another type.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class WrongFragment_ViewBinding implements Unbinder {
  private WrongFragment target;

  public WrongFragment_ViewBinding(WrongFragment target, View source) {
    this.target = target;

    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    target.mLineRiQi = Utils.findRequiredViewAsType(source, R.id.include_date, "field 'mLineRiQi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WrongFragment target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTl = null;
    target.mCommonVp = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mLineRiQi = null;
  }
}
