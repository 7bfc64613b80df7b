/*
 * Connects ClassHwActivity's mRcy, mSmartRefres, mTvSubject, mTvType and mRlRight fields to the
 * views rv_class_hw, srf_content, tv_subject, tv_type and rl_right, and sets them back to null on
 * unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassHwActivity_ViewBinding implements Unbinder {
  private ClassHwActivity target;

  /**
   * Uses the activity window's decor view as the root to search for views.
   */
  public ClassHwActivity_ViewBinding(ClassHwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassHwActivity_ViewBinding(ClassHwActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_class_hw, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClassHwActivity target = this.target;
    // unbind works once; after target is cleared, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
    target.mTvSubject = null;
    target.mTvType = null;
    target.mRlRight = null;
  }
}
