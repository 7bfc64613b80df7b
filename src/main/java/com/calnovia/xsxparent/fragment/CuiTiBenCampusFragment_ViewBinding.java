package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * Binds the tab RecyclerView and the ViewPager2. A missing id or wrong view type throws at
 * construction.
 */
public class CuiTiBenCampusFragment_ViewBinding implements Unbinder {
  private CuiTiBenCampusFragment target;

  @UiThread
  public CuiTiBenCampusFragment_ViewBinding(CuiTiBenCampusFragment target, View source) {
    this.target = target;

    target.mRecyLable = Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLable'", RecyclerView.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuiTiBenCampusFragment target = this.target;
    // The target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyLable = null;
    target.mCommonVp = null;
  }
}
