/*
 * Links PracticeRecordActivity's subject list, tab strip and pager fields to the views with ids
 * rcy_subjects, tl_common and vp_common under a source view, and clears those fields again on
 * unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class PracticeRecordActivity_ViewBinding implements Unbinder {
  private PracticeRecordActivity target;

  public PracticeRecordActivity_ViewBinding(PracticeRecordActivity target) {
    // Without an explicit source view, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PracticeRecordActivity_ViewBinding(PracticeRecordActivity target, View source) {
    this.target = target;

    target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    PracticeRecordActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcySubjects = null;
    target.mCommonTl = null;
    target.mCommonVp = null;
  }
}
