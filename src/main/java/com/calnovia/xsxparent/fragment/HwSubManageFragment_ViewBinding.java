/*
 * Butter Knife binder for HwSubManageFragment. It fills the fragment's four view fields from the
 * inflated layout and clears them again on unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class HwSubManageFragment_ViewBinding implements Unbinder {
  private HwSubManageFragment target;

  public HwSubManageFragment_ViewBinding(HwSubManageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given type.
    target.mRecyLable = Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLable'", RecyclerView.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
    target.mTvHwType = Utils.findRequiredViewAsType(source, R.id.tv_hw_type, "field 'mTvHwType'", TextView.class);
    target.mTvAnswerMode = Utils.findRequiredViewAsType(source, R.id.tv_answer_mode, "field 'mTvAnswerMode'", TextView.class);
  }

  @Override
  public void unbind() {
    HwSubManageFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyLable = null;
    target.mCommonVp = null;
    target.mTvHwType = null;
    target.mTvAnswerMode = null;
  }
}
