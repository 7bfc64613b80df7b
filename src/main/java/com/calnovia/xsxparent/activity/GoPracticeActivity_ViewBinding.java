/*
 * Looks up three views by id under a root view, casts each to its expected type and stores it in a
 * GoPracticeActivity field. unbind later nulls those fields and detaches the target, and it may
 * run only once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class GoPracticeActivity_ViewBinding implements Unbinder {
  private GoPracticeActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public GoPracticeActivity_ViewBinding(GoPracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoPracticeActivity_ViewBinding(GoPracticeActivity target, View source) {
    this.target = target;

    target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    GoPracticeActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcySubjects = null;
    target.mCommonTl = null;
    target.mCommonVp = null;
  }
}
