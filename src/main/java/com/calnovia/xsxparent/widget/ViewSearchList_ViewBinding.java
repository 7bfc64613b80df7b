/*
 * Connects a ViewSearchList to its child views: the two-argument constructor looks up nine views
 * by id under source and stores each in the matching field of target, and unbind sets all nine
 * back to null. Each lookup is required, so a layout that lacks one of these ids, or holds a
 * different view type there, makes construction fail with the quoted field name in the error.
 */
package com.calnovia.xsxparent.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ViewSearchList_ViewBinding implements Unbinder {
  private ViewSearchList target;

  public ViewSearchList_ViewBinding(ViewSearchList target) {
    // The target itself is the root searched for the views, so this form fits when target is the
    // inflated view that contains them.
    this(target, target);
  }

  public ViewSearchList_ViewBinding(ViewSearchList target, View source) {
    this.target = target;

    target.llQueston = Utils.findRequiredViewAsType(source, R.id.ll_origin_question, "field 'llQueston'", LinearLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.llKpoint = Utils.findRequiredViewAsType(source, R.id.ll_kpoint, "field 'llKpoint'", LinearLayout.class);
    target.webQuestion = Utils.findRequiredViewAsType(source, R.id.webQuestion, "field 'webQuestion'", WebView.class);
    target.webAnswer = Utils.findRequiredViewAsType(source, R.id.webAnswer, "field 'webAnswer'", WebView.class);
    target.webAnalysis = Utils.findRequiredViewAsType(source, R.id.webAnalysis, "field 'webAnalysis'", WebView.class);
    target.webKpoint = Utils.findRequiredViewAsType(source, R.id.webKpoint, "field 'webKpoint'", WebView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before the fields are cleared makes a second unbind call throw instead
    // of running again.
    ViewSearchList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQueston = null;
    target.llAnswer = null;
    target.llAnalysis = null;
    target.llKpoint = null;
    target.webQuestion = null;
    target.webAnswer = null;
    target.webAnalysis = null;
    target.webKpoint = null;
    target.recyclerView = null;
  }
}
