/*
 * Connects PhotoErrorBookFragment's annotated fields to views looked up in the layout and routes
 * clicks on the root view to the fragment's onClick, then clears all of it on unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * Holds the target and the root view so that unbind can null the fields and remove the listener;
 * target becomes null after the first unbind.
 */
public class PhotoErrorBookFragment_ViewBinding implements Unbinder {
  private PhotoErrorBookFragment target;

  private View viewSource;

  /**
   * Each lookup is required, so a missing id or a wrong view type throws here rather than later,
   * when the field is used.
   */
  public PhotoErrorBookFragment_ViewBinding(final PhotoErrorBookFragment target, View source) {
    this.target = target;

    target.llSubjects = Utils.findRequiredViewAsType(source, R.id.ll_subjects, "field 'llSubjects'", LinearLayout.class);
    target.llBottomEdit = Utils.findRequiredViewAsType(source, R.id.include_bottom_file_edit, "field 'llBottomEdit'", ConstraintLayout.class);
    target.mRvRecentDoc = Utils.findRequiredViewAsType(source, R.id.rv_recent_doc, "field 'mRvRecentDoc'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_shoudao_hw_num, "field 'tvNum'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.includeErrornum = Utils.findRequiredViewAsType(source, R.id.include_errornum, "field 'includeErrornum'", RelativeLayout.class);
    viewSource = source;
    // The debouncing listener drops rapid repeat clicks before forwarding them to target.onClick.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoErrorBookFragment target = this.target;
    // A second unbind throws, which is why onDestroy sets its Unbinder to null after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSubjects = null;
    target.llBottomEdit = null;
    target.mRvRecentDoc = null;
    target.llEmpty = null;
    target.tvNum = null;
    target.tvEdit = null;
    target.tvAll = null;
    target.includeErrornum = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
