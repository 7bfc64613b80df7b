/*
 * Looks up the result screen's four text views by id under a root view and stores them in the
 * activity's fields; unbind sets them back to null and may run only once.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class HWResultTipActivity_ViewBinding implements Unbinder {
  private HWResultTipActivity target;

  public HWResultTipActivity_ViewBinding(HWResultTipActivity target) {
    // The decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HWResultTipActivity_ViewBinding(HWResultTipActivity target, View source) {
    this.target = target;

    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tvLook, "field 'tvLook'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvNextQue = Utils.findRequiredViewAsType(source, R.id.tv_next_question, "field 'tvNextQue'", TextView.class);
    target.tvNextQueName = Utils.findRequiredViewAsType(source, R.id.tv_next_question_name, "field 'tvNextQueName'", TextView.class);
  }

  @Override
  public void unbind() {
    HWResultTipActivity target = this.target;
    // A second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLook = null;
    target.tvBack = null;
    target.tvNextQue = null;
    target.tvNextQueName = null;
  }
}
