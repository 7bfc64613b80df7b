/*
 * Fills the fragment's bound view fields from the inflated layout by id, checking each view's
 * type, after the parent binding has done its own fields. Clicks on the root view are passed to
 * the fragment's onClick through a debouncing listener. unbind reverses this: it nulls every
 * field, detaches the listener and then calls the parent unbind, and it throws if called twice.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

public class PEBDocListFragment_ViewBinding extends SeeMoreTiHaoFragment_ViewBinding {
  private PEBDocListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewSource;

  public PEBDocListFragment_ViewBinding(final PEBDocListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing from the layout.
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", NestedRecycleView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.consTiHao = Utils.findRequiredViewAsType(source, R.id.include_tihao, "field 'consTiHao'", ConstraintLayout.class);
    target.rlDeleteregion = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'rlDeleteregion'", RelativeLayout.class);
    target.llBottomEdit = Utils.findRequiredViewAsType(source, R.id.include_bottom_file_edit, "field 'llBottomEdit'", ConstraintLayout.class);
    target.layoutFanye = Utils.findRequiredViewAsType(source, R.id.rl_fanye, "field 'layoutFanye'", RelativeLayout.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PEBDocListFragment target = this.target;
    // A null target means unbind already ran, so a second call is refused rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.consTiHao = null;
    target.rlDeleteregion = null;
    target.llBottomEdit = null;
    target.layoutFanye = null;
    target.tvEdit = null;
    target.tvAll = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
