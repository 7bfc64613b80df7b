/*
 * Binds five views of a NewSyncTeachFirstLevelFragment layout to its fields by id: the unit
 * RecyclerView, the previous, next and page-count TextViews, and the subject TabLayout. unbind
 * clears them again.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class NewSyncTeachFirstLevelFragment_ViewBinding implements Unbinder {
  private NewSyncTeachFirstLevelFragment target;

  /**
   * Looks up each id under source and casts the view to the field's type. ButterKnife's helper
   * throws if a view is missing, with the quoted field name in the error, so the layout needs all
   * five ids.
   */
  public NewSyncTeachFirstLevelFragment_ViewBinding(NewSyncTeachFirstLevelFragment target,
      View source) {
    this.target = target;

    target.mRlUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'mRlUnit'", RecyclerView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
  }

  /**
   * Works once per binding. target is cleared first so a second call throws, then every field is
   * nulled so the fragment keeps no view references.
   */
  @Override
  public void unbind() {
    NewSyncTeachFirstLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlUnit = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mCommonTl = null;
  }
}
