/*
 * Binds LearnAnalysisCampusFragment's label RecyclerView and ViewPager2 to views found by id under
 * source, checking the class of each view. unbind() clears both fields and throws
 * IllegalStateException if called again after the target has been cleared.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LearnAnalysisCampusFragment_ViewBinding implements Unbinder {
  private LearnAnalysisCampusFragment target;

  public LearnAnalysisCampusFragment_ViewBinding(LearnAnalysisCampusFragment target, View source) {
    this.target = target;

    target.mRecyLable =
        Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLable'", RecyclerView.class);
    target.mCommonVp =
        Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    LearnAnalysisCampusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyLable = null;
    target.mCommonVp = null;
  }
}
