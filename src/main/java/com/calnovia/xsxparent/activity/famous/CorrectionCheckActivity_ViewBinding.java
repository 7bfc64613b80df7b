/*
 * Connects each view field of CorrectionCheckActivity to the view with the matching layout id, and
 * later clears those fields. Construction looks up every view once, either in the activity's
 * window or under a given root view. Unbind then drops the activity reference and every field so
 * the views can be freed. A second unbind throws, because the stored target is already gone.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class CorrectionCheckActivity_ViewBinding implements Unbinder {
  private CorrectionCheckActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public CorrectionCheckActivity_ViewBinding(CorrectionCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another type makes ButterKnife throw
   * before the remaining fields are assigned.
   */
  public CorrectionCheckActivity_ViewBinding(CorrectionCheckActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in that error message.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvSummit = Utils.findRequiredViewAsType(source, R.id.tvSummit, "field 'tvSummit'", TextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llTimu = Utils.findRequiredViewAsType(source, R.id.llTimu, "field 'llTimu'", LinearLayout.class);
    target.llTimuOut = Utils.findRequiredViewAsType(source, R.id.llTimuOut, "field 'llTimuOut'", LinearLayout.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.llAnalysisOut = Utils.findRequiredViewAsType(source, R.id.ll_analysis_out, "field 'llAnalysisOut'", LinearLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.llAnswer, "field 'llAnswer'", LinearLayout.class);
    target.llAnswerOut = Utils.findRequiredViewAsType(source, R.id.llAnswerOut, "field 'llAnswerOut'", LinearLayout.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'mTvRight'", TextView.class);
    target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.tvWrong, "field 'mTvWrong'", TextView.class);
    target.mTvHalfRight = Utils.findRequiredViewAsType(source, R.id.tvHalfRight, "field 'mTvHalfRight'", TextView.class);
    target.imgZuoDa = Utils.findRequiredViewAsType(source, R.id.img_zuoda, "field 'imgZuoDa'", ImageView.class);
    target.imgZhuguanZuoDa = Utils.findRequiredViewAsType(source, R.id.img_zhuguan_zuoda, "field 'imgZhuguanZuoDa'", ImageView.class);
    target.llZuoDa = Utils.findRequiredViewAsType(source, R.id.ll_zuoda, "field 'llZuoDa'", LinearLayout.class);
    target.neste = Utils.findRequiredViewAsType(source, R.id.neste, "field 'neste'", NestedScrollView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.rrBottom = Utils.findRequiredViewAsType(source, R.id.rrBottom, "field 'rrBottom'", RelativeLayout.class);
    target.rrDialogPrepare = Utils.findRequiredViewAsType(source, R.id.rr_dialog_prepare, "field 'rrDialogPrepare'", RelativeLayout.class);
    target.tvLoadCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvLoadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CorrectionCheckActivity target = this.target;
    // A null target doubles as the already-unbound flag and is checked before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call sees the binding as finished.
    this.target = null;

    // Fields are nulled in the order they were bound; the view objects themselves are left
    // unchanged.
    target.tvIndex = null;
    target.tvSummit = null;
    target.mRvContent = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.llTimu = null;
    target.llTimuOut = null;
    target.llAnalysis = null;
    target.llAnalysisOut = null;
    target.llAnswer = null;
    target.llAnswerOut = null;
    target.mTvRight = null;
    target.mTvWrong = null;
    target.mTvHalfRight = null;
    target.imgZuoDa = null;
    target.imgZhuguanZuoDa = null;
    target.llZuoDa = null;
    target.neste = null;
    target.llContent = null;
    target.rrBottom = null;
    target.rrDialogPrepare = null;
    target.tvLoadCount = null;
  }
}
