/*
 * Binds fourteen views of an LACExamFirstFragment to its fields and clears them again. The
 * constructor looks up each view by id in the given root view: two RecyclerViews, eleven TextViews
 * and one NestedScrollView. After that the fragment can use its fields directly. unbind may run
 * only once, and it sets every one of those fields back to null, so the fragment keeps no
 * reference to the old view tree.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LACExamFirstFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here means the bindings have already been
   * cleared.
   */
  private LACExamFirstFragment target;

  public LACExamFirstFragment_ViewBinding(LACExamFirstFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type, and the quoted field name appears in that error, so a layout change fails here
    // rather than later.
    target.mRvSubject = Utils.findRequiredViewAsType(source, R.id.rv_interest_subject, "field 'mRvSubject'", RecyclerView.class);
    target.mTvLastExamName = Utils.findRequiredViewAsType(source, R.id.tv_hw_name, "field 'mTvLastExamName'", TextView.class);
    target.mTvLookPaper = Utils.findRequiredViewAsType(source, R.id.tv_look_paper, "field 'mTvLookPaper'", TextView.class);
    target.mTvJintuibufenzi = Utils.findRequiredViewAsType(source, R.id.tv_jintuibufenzi, "field 'mTvJintuibufenzi'", TextView.class);
    target.mTvBoRuoBaoGao = Utils.findRequiredViewAsType(source, R.id.tv_boruoxuekebaogao, "field 'mTvBoRuoBaoGao'", TextView.class);
    target.mTvGoPractice = Utils.findRequiredViewAsType(source, R.id.tv_go_practice, "field 'mTvGoPractice'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    target.mTvFocusSubTitle = Utils.findRequiredViewAsType(source, R.id.focus_subjects_title, "field 'mTvFocusSubTitle'", TextView.class);
    target.mRvExamRecent = Utils.findRequiredViewAsType(source, R.id.rv_exam_recent, "field 'mRvExamRecent'", RecyclerView.class);
    target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // second unbind call finds null and throws instead of silently doing nothing.
    LACExamFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, in the same order, so views from a destroyed
    // layout are not kept alive through the fragment.
    target.mRvSubject = null;
    target.mTvLastExamName = null;
    target.mTvLookPaper = null;
    target.mTvJintuibufenzi = null;
    target.mTvBoRuoBaoGao = null;
    target.mTvGoPractice = null;
    target.mTvTime = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mTvFocusSubTitle = null;
    target.mRvExamRecent = null;
    target.mTvUp = null;
    target.mTvDown = null;
    target.mScrollView = null;
  }
}
