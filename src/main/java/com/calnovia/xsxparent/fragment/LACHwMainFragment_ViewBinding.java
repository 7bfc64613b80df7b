/*
 * Binds the page-turning bar of LACHwMainFragment. The constructor finds the previous, next and
 * page-label TextViews under source and stores them in the fragment's fields, and unbind() sets
 * them back to null. A second unbind() throws IllegalStateException because the first call clears
 * the target reference.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * 当前布局为翻页栏
 */
public class LACHwMainFragment_ViewBinding implements Unbinder {
  private LACHwMainFragment target;

  public LACHwMainFragment_ViewBinding(LACHwMainFragment target, View source) {
    this.target = target;

    target.mTvprePage =
        Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage =
        Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
  }

  @Override
  public void unbind() {
    LACHwMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
  }
}
