/*
 * Butter Knife view binding for DlsPhoneBindActivity: the constructors look up the phone field and
 * the confirm button by id and assign them to the activity, and unbind clears both fields again.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class DlsPhoneBindActivity_ViewBinding implements Unbinder {
  private DlsPhoneBindActivity target;

  public DlsPhoneBindActivity_ViewBinding(DlsPhoneBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DlsPhoneBindActivity_ViewBinding(DlsPhoneBindActivity target, View source) {
    this.target = target;

    target.mEdiPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdiPhone'", EditText.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DlsPhoneBindActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdiPhone = null;
    target.mTvConfirm = null;
  }
}
