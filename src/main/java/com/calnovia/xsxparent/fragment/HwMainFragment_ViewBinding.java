/*
 * Connects the fragment's @BindView fields to views found by id in the inflated layout, and later
 * clears them. The constructor fills every field, and unbind nulls the same fields exactly once.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class HwMainFragment_ViewBinding implements Unbinder {
  private HwMainFragment target;

  public HwMainFragment_ViewBinding(HwMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    target.mLineRiQi = Utils.findRequiredViewAsType(source, R.id.include_date, "field 'mLineRiQi'", LinearLayout.class);
    target.mTvShaixuan = Utils.findRequiredViewAsType(source, R.id.tv_shaixuan, "field 'mTvShaixuan'", TextView.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    // Assigned as a plain View, so no type is checked.
    target.mViewYinYing = Utils.findRequiredView(source, R.id.view_yinying, "field 'mViewYinYing'");
  }

  @Override
  public void unbind() {
    HwMainFragment target = this.target;
    // A second unbind throws here, which is why onDestroy nulls mUnbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its views.
    target.mCommonTl = null;
    target.mCommonVp = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mLineRiQi = null;
    target.mTvShaixuan = null;
    target.mRlHead = null;
    target.mViewYinYing = null;
  }
}
