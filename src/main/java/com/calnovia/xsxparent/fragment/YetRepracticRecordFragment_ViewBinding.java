/*
 * Connects YetRepracticRecordFragment's label list and pager fields to views found by id in the
 * inflated layout, and clears them on unbind. A missing or wrongly typed view makes its lookup
 * throw.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class YetRepracticRecordFragment_ViewBinding implements Unbinder {
  private YetRepracticRecordFragment target;

  public YetRepracticRecordFragment_ViewBinding(YetRepracticRecordFragment target, View source) {
    this.target = target;

    target.mRecyLable = Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLable'", RecyclerView.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    YetRepracticRecordFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyLable = null;
    target.mCommonVp = null;
  }
}
