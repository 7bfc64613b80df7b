/*
 * Attaches the practice fragment's views on top of the parent binding: the constructor looks up
 * eight required views by id into target fields and sets a debounced click listener on the root
 * view, and unbind clears those fields and the listener before the parent's unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

/**
 * Binds the practice list, paging and label views after the base class bindings. The id-less
 * @OnClick routes clicks on the root view to onClick.
 */
public class PEBPracticeFragment_ViewBinding extends SeeMoreTiHaoFragment_ViewBinding {
  private PEBPracticeFragment target;

  private View viewSource;

  public PEBPracticeFragment_ViewBinding(final PEBPracticeFragment target, View source) {
    // super runs first so the base class views are bound before these; a required view that is
    // missing or of another type makes its lookup throw.
    super(target, source);

    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", NestedRecycleView.class);
    target.layoutFanye = Utils.findRequiredViewAsType(source, R.id.rl_fanye, "field 'layoutFanye'", RelativeLayout.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mRecyFragment = Utils.findRequiredViewAsType(source, R.id.recy_fragment, "field 'mRecyFragment'", RecyclerView.class);
    target.mRecyLabel = Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLabel'", RecyclerView.class);
    target.llBottomEdit = Utils.findRequiredViewAsType(source, R.id.include_bottom_file_edit, "field 'llBottomEdit'", ConstraintLayout.class);
    // The root view is kept so unbind can remove the same listener later.
    viewSource = source;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // the root reaches onClick once.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PEBPracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.mRcy = null;
    target.layoutFanye = null;
    target.mTvPages = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mRecyFragment = null;
    target.mRecyLabel = null;
    target.llBottomEdit = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    // super.unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
