/*
 * Binds the three filter TextViews of ErrorListParentActivity by id and clears them again on
 * unbind.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ErrorListParentActivity_ViewBinding implements Unbinder {
  private ErrorListParentActivity target;

  public ErrorListParentActivity_ViewBinding(ErrorListParentActivity target) {
    // With no view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ErrorListParentActivity_ViewBinding(ErrorListParentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'mTvPrint'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorListParentActivity target = this.target;
    // Unbinding can happen only once. A second call throws, because target is cleared before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSource = null;
    target.mTvTime = null;
    target.mTvPrint = null;
  }
}
