/*
 * Connects UnmasterKnowledgeActivity's six view fields to their layout ids: the two lists, the
 * three paging labels and the paging container. The single-argument constructor uses the window's
 * decor view as the search root, and the two-argument one does each lookup as a required, typed
 * view. unbind nulls every field and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class UnmasterKnowledgeActivity_ViewBinding implements Unbinder {
  private UnmasterKnowledgeActivity target;

  public UnmasterKnowledgeActivity_ViewBinding(UnmasterKnowledgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception that names the field if the id is missing or has
   * the wrong view type, so a layout change surfaces at bind time.
   */
  public UnmasterKnowledgeActivity_ViewBinding(UnmasterKnowledgeActivity target, View source) {
    this.target = target;

    target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
    target.mRcUnMaster = Utils.findRequiredViewAsType(source, R.id.rv_unMaster, "field 'mRcUnMaster'", RecyclerView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mRlFanye = Utils.findRequiredViewAsType(source, R.id.include_fanye, "field 'mRlFanye'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnmasterKnowledgeActivity target = this.target;
    // target is cleared on the first unbind, which makes this guard reject every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcySubjects = null;
    target.mRcUnMaster = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mRlFanye = null;
  }
}
