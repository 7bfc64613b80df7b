/*
 * Connects a ViewCorrectPenStyle to its child views by id and later disconnects it. The
 * two-argument constructor looks up eighteen views under the source view and stores them in the
 * target's fields. Each of the five stroke widths XS, S, M, L and XL gets a FrameLayout and an
 * ImageView, and so does each of flpenLine, flpenQuxian, flpenCircle and flpenRect. unbind sets
 * the same eighteen fields back to null and works only once per instance.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ViewCorrectPenStyle_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the target; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private ViewCorrectPenStyle target;

  public ViewCorrectPenStyle_ViewBinding(ViewCorrectPenStyle target) {
    // Using the target as its own source means every id is searched for inside the target's own
    // view tree.
    this(target, target);
  }

  public ViewCorrectPenStyle_ViewBinding(ViewCorrectPenStyle target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field given in the third argument if the id is
    // not found under source or the view is not of the given class, so a layout lacking any of
    // these eighteen ids fails here rather than later.
    target.flStrokeWidthXS = Utils.findRequiredViewAsType(source, R.id.flStrokeWidthXS, "field 'flStrokeWidthXS'", FrameLayout.class);
    target.ivStrokeWidthXS = Utils.findRequiredViewAsType(source, R.id.ivStrokeWidthXS, "field 'ivStrokeWidthXS'", ImageView.class);
    target.flStrokeWidthS = Utils.findRequiredViewAsType(source, R.id.flStrokeWidthS, "field 'flStrokeWidthS'", FrameLayout.class);
    target.ivStrokeWidthS = Utils.findRequiredViewAsType(source, R.id.ivStrokeWidthS, "field 'ivStrokeWidthS'", ImageView.class);
    target.flStrokeWidthM = Utils.findRequiredViewAsType(source, R.id.flStrokeWidthM, "field 'flStrokeWidthM'", FrameLayout.class);
    target.ivStrokeWidthM = Utils.findRequiredViewAsType(source, R.id.ivStrokeWidthM, "field 'ivStrokeWidthM'", ImageView.class);
    target.flStrokeWidthL = Utils.findRequiredViewAsType(source, R.id.flStrokeWidthL, "field 'flStrokeWidthL'", FrameLayout.class);
    target.ivStrokeWidthL = Utils.findRequiredViewAsType(source, R.id.ivStrokeWidthL, "field 'ivStrokeWidthL'", ImageView.class);
    target.flStrokeWidthXL = Utils.findRequiredViewAsType(source, R.id.flStrokeWidthXL, "field 'flStrokeWidthXL'", FrameLayout.class);
    target.ivStrokeWidthXL = Utils.findRequiredViewAsType(source, R.id.ivStrokeWidthXL, "field 'ivStrokeWidthXL'", ImageView.class);
    target.flpenLine = Utils.findRequiredViewAsType(source, R.id.flpenLine, "field 'flpenLine'", FrameLayout.class);
    target.ivpenLine = Utils.findRequiredViewAsType(source, R.id.ivpenLine, "field 'ivpenLine'", ImageView.class);
    target.flpenQuxian = Utils.findRequiredViewAsType(source, R.id.flpenQuxian, "field 'flpenQuxian'", FrameLayout.class);
    target.ivpenQuxian = Utils.findRequiredViewAsType(source, R.id.ivpenQuxian, "field 'ivpenQuxian'", ImageView.class);
    target.flpenCircle = Utils.findRequiredViewAsType(source, R.id.flpenCircle, "field 'flpenCircle'", FrameLayout.class);
    target.ivpenCircle = Utils.findRequiredViewAsType(source, R.id.ivpenCircle, "field 'ivpenCircle'", ImageView.class);
    target.flpenRect = Utils.findRequiredViewAsType(source, R.id.flpenRect, "field 'flpenRect'", FrameLayout.class);
    target.ivpenRect = Utils.findRequiredViewAsType(source, R.id.ivpenRect, "field 'ivpenRect'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewCorrectPenStyle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views makes any repeat call fail at the check above.
    this.target = null;

    // Dropping the view references lets them be released with the layout; the target's fields stay
    // null until a new binding fills them.
    target.flStrokeWidthXS = null;
    target.ivStrokeWidthXS = null;
    target.flStrokeWidthS = null;
    target.ivStrokeWidthS = null;
    target.flStrokeWidthM = null;
    target.ivStrokeWidthM = null;
    target.flStrokeWidthL = null;
    target.ivStrokeWidthL = null;
    target.flStrokeWidthXL = null;
    target.ivStrokeWidthXL = null;
    target.flpenLine = null;
    target.ivpenLine = null;
    target.flpenQuxian = null;
    target.ivpenQuxian = null;
    target.flpenCircle = null;
    target.ivpenCircle = null;
    target.flpenRect = null;
    target.ivpenRect = null;
  }
}
