/*
 * Binds SyncTeachFirstLevelFragment's five @BindView fields: the constructor looks each view up in
 * the inflated layout and assigns it, and unbind clears them again. The fragment calls unbind once
 * in onDestroy and then drops the reference.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class SyncTeachFirstLevelFragment_ViewBinding implements Unbinder {
  private SyncTeachFirstLevelFragment target;

  public SyncTeachFirstLevelFragment_ViewBinding(SyncTeachFirstLevelFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // not of the given type.
    target.mRlUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'mRlUnit'", RecyclerView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SyncTeachFirstLevelFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlUnit = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mCommonTl = null;
  }
}
