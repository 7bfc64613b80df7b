/*
 * Binds the previous, next and page-count TextViews of an LACExamMainFragment by id, and clears
 * them once in unbind. A missing id or wrong view type makes the constructor throw. A second
 * unbind call throws too, because the target is already null.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LACExamMainFragment_ViewBinding implements Unbinder {
  private LACExamMainFragment target;

  public LACExamMainFragment_ViewBinding(LACExamMainFragment target, View source) {
    this.target = target;

    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
  }

  @Override
  public void unbind() {
    LACExamMainFragment target = this.target;
    // Reaching this line with a null target means unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
  }
}
