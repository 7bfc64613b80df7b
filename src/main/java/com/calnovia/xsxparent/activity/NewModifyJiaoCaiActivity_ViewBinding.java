/*
 * Looks up the list, the submit and refresh text views and the tab layout of
 * NewModifyJiaoCaiActivity, stores them in its fields, and nulls them on unbind. The decor view is
 * the default root for these lookups, and each lookup throws when its view is missing or of
 * another type.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class NewModifyJiaoCaiActivity_ViewBinding implements Unbinder {
  private NewModifyJiaoCaiActivity target;

  public NewModifyJiaoCaiActivity_ViewBinding(NewModifyJiaoCaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewModifyJiaoCaiActivity_ViewBinding(NewModifyJiaoCaiActivity target, View source) {
    this.target = target;

    target.mRecyJiaoCai = Utils.findRequiredViewAsType(source, R.id.ryc_jiaoCai, "field 'mRecyJiaoCai'", RecyclerView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    // TabLayout comes from the Material library, so the view with id tl_common must be of that
    // class or the type check fails.
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    NewModifyJiaoCaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyJiaoCai = null;
    target.mTvSubmit = null;
    target.mCommonTl = null;
    target.mTvRefresh = null;
  }
}
