/*
 * Binds the views GoPracticeFragment adds on top of the SeeMoreTiHaoFragment bindings. The
 * constructor runs the parent binding first, then finds the list, the previous and next buttons,
 * the page label and the included layout by id and assigns them to the fragment's fields. unbind
 * nulls those fields and then hands over to the parent unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

public class GoPracticeFragment_ViewBinding extends SeeMoreTiHaoFragment_ViewBinding {
  private GoPracticeFragment target;

  public GoPracticeFragment_ViewBinding(GoPracticeFragment target, View source) {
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
    GoPracticeFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.consTiHao = null;

    // The subclass fields are cleared first and the parent's views last, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
