/*
 * Looks up the four views CorrectionResultTipActivity uses by their resource ids, stores them in
 * its fields, and sets them back to null in unbind(). The one-argument constructor searches the
 * window's decor view, so the activity's layout must be in place first, and a missing or mistyped
 * view throws at that point. unbind() works once: a second call throws because the stored activity
 * is already null.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class CorrectionResultTipActivity_ViewBinding implements Unbinder {
  private CorrectionResultTipActivity target;

  public CorrectionResultTipActivity_ViewBinding(CorrectionResultTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorrectionResultTipActivity_ViewBinding(CorrectionResultTipActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvGoCorrect = Utils.findRequiredViewAsType(source, R.id.tv_go_correct, "field 'mTvGoCorrect'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvLookPaper = Utils.findRequiredViewAsType(source, R.id.tv_look_paper, "field 'mTvLookPaper'", TextView.class);
  }

  @Override
  public void unbind() {
    CorrectionResultTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvGoCorrect = null;
    target.mTvTip = null;
    target.mTvLookPaper = null;
  }
}
