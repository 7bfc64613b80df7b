/*
 * Fills GoHWPracticeFragment's five bound view fields from the inflated view by id, on top of the
 * parent binding, and unbind nulls them before the parent releases its own.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

public class GoHWPracticeFragment_ViewBinding extends SeeMoreTiHaoFragment_ViewBinding {
  private GoHWPracticeFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view has another type, so the layout
   * must provide all five.
   */
  public GoHWPracticeFragment_ViewBinding(GoHWPracticeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", NestedRecycleView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.consTiHao = Utils.findRequiredViewAsType(source, R.id.include_tihao, "field 'consTiHao'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GoHWPracticeFragment target = this.target;
    // A second unbind throws; clearing target first limits the release to one time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.consTiHao = null;

    super.unbind();
  }
}
