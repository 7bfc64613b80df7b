/*
 * Butter Knife view binding for ExamAnswerActivity: the constructors find the two layouts and the
 * two WebViews by id, with the one-argument form searching the window's decor view, and unbind
 * nulls the same four fields.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ExamAnswerActivity_ViewBinding implements Unbinder {
  private ExamAnswerActivity target;

  public ExamAnswerActivity_ViewBinding(ExamAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamAnswerActivity_ViewBinding(ExamAnswerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // field in the message.
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.webAnswer = Utils.findRequiredViewAsType(source, R.id.webAnswer, "field 'webAnswer'", WebView.class);
    target.webAnalysis = Utils.findRequiredViewAsType(source, R.id.webAnalysis, "field 'webAnalysis'", WebView.class);
  }

  @Override
  public void unbind() {
    ExamAnswerActivity target = this.target;
    // Unbinding twice throws, since the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAnswer = null;
    target.llAnalysis = null;
    target.webAnswer = null;
    target.webAnalysis = null;
  }
}
