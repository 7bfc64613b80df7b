/*
 * Connects ExamWriteActivity's view fields to the views in its layout and later clears them. A
 * constructor looks up each view by resource id and assigns it to the matching field on the
 * target. unbind sets all of those fields back to null. Binding must happen before the activity
 * uses the fields, and unbind may run only once.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.XingTaiNoteView;

public class ExamWriteActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private ExamWriteActivity target;

  /**
   * Binds against the window's decor view, so the content view must already be set before this
   * runs.
   */
  public ExamWriteActivity_ViewBinding(ExamWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of a different type throws instead of leaving
   * the field null.
   */
  public ExamWriteActivity_ViewBinding(ExamWriteActivity target, View source) {
    this.target = target;
    
    // The id and the field name can differ here and below (dpv_content goes to mDrawPenView,
    // tv_submit_top to tvSummit), so search by the id when changing the layout.
    target.mDrawPenView = Utils.findRequiredViewAsType(source, R.id.dpv_content, "field 'mDrawPenView'", XingTaiNoteView.class);
    target.nesteTopic = Utils.findRequiredViewAsType(source, R.id.nesteTopic, "field 'nesteTopic'", NestedScrollView.class);
    target.flQue = Utils.findRequiredViewAsType(source, R.id.flQue, "field 'flQue'", FrameLayout.class);
    target.tvSummit = Utils.findRequiredViewAsType(source, R.id.tv_submit_top, "field 'tvSummit'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.tvTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_time_out, "field 'tvTimeOut'", TextView.class);
    target.rrDialogPrepare = Utils.findRequiredViewAsType(source, R.id.rr_dialog_prepare, "field 'rrDialogPrepare'", RelativeLayout.class);
    target.ffZuoda = Utils.findRequiredViewAsType(source, R.id.ffZuoda, "field 'ffZuoda'", FrameLayout.class);
    target.mTvTool = Utils.findRequiredViewAsType(source, R.id.tv_tool, "field 'mTvTool'", TextView.class);
    target.tvLoadCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvLoadCount'", TextView.class);
    target.tvSeeQue = Utils.findRequiredViewAsType(source, R.id.tv_see_que, "field 'tvSeeQue'", TextView.class);
    target.addWriteArea = Utils.findRequiredViewAsType(source, R.id.add_write_area, "field 'addWriteArea'", TextView.class);
    target.deleteWriteArea = Utils.findRequiredViewAsType(source, R.id.delete_write_area, "field 'deleteWriteArea'", TextView.class);
    target.preWritearea = Utils.findRequiredViewAsType(source, R.id.pre_write_area, "field 'preWritearea'", TextView.class);
    target.tvAreaPage = Utils.findRequiredViewAsType(source, R.id.tv_area_page, "field 'tvAreaPage'", TextView.class);
    target.nextWritearea = Utils.findRequiredViewAsType(source, R.id.next_write_area, "field 'nextWritearea'", TextView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'clTop'", ConstraintLayout.class);
    // The "_ex" ids make a second set of add, delete, previous, page and next controls for the
    // writing area, bound separately from the first set above.
    target.addWriteAreaEx = Utils.findRequiredViewAsType(source, R.id.add_write_area_ex, "field 'addWriteAreaEx'", TextView.class);
    target.deleteWriteAreaEx = Utils.findRequiredViewAsType(source, R.id.delete_write_area_ex, "field 'deleteWriteAreaEx'", TextView.class);
    target.preWriteareaEx = Utils.findRequiredViewAsType(source, R.id.pre_write_area_ex, "field 'preWriteareaEx'", TextView.class);
    target.tvAreaPageEx = Utils.findRequiredViewAsType(source, R.id.tv_area_page_ex, "field 'tvAreaPageEx'", TextView.class);
    target.nextWriteareaEx = Utils.findRequiredViewAsType(source, R.id.next_write_area_ex, "field 'nextWriteareaEx'", TextView.class);
  }

  /**
   * Releases the view references so the binding no longer points at the activity's views.
   */
  @Override
  public void unbind() {
    ExamWriteActivity target = this.target;
    // Fails fast on a repeated call instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field bound in the constructor back to null, in the same order.
    target.mDrawPenView = null;
    target.nesteTopic = null;
    target.flQue = null;
    target.tvSummit = null;
    target.llContent = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.tvTimeOut = null;
    target.rrDialogPrepare = null;
    target.ffZuoda = null;
    target.mTvTool = null;
    target.tvLoadCount = null;
    target.tvSeeQue = null;
    target.addWriteArea = null;
    target.deleteWriteArea = null;
    target.preWritearea = null;
    target.tvAreaPage = null;
    target.nextWritearea = null;
    target.clTop = null;
    target.addWriteAreaEx = null;
    target.deleteWriteAreaEx = null;
    target.preWriteareaEx = null;
    target.tvAreaPageEx = null;
    target.nextWriteareaEx = null;
  }
}
