/*
 * Binds and releases the nine view fields of RegisterUserFragment. The constructor looks up each
 * id in the given root view and casts it to its field type, and unbind clears them all again.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class RegisterUserFragment_ViewBinding implements Unbinder {
  private RegisterUserFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing or has another view type, so a layout
   * lacking any of these ids fails at bind time.
   */
  public RegisterUserFragment_ViewBinding(RegisterUserFragment target, View source) {
    this.target = target;

    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_sendVerification, "field 'mTvSendVerification'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtVerification = Utils.findRequiredViewAsType(source, R.id.edt_cp_verification, "field 'mEdtVerification'", EditText.class);
    target.mConsYzmLogin = Utils.findRequiredViewAsType(source, R.id.cons_yzm_login, "field 'mConsYzmLogin'", ConstraintLayout.class);
    target.mConsPwLogin = Utils.findRequiredViewAsType(source, R.id.cons_pw_login, "field 'mConsPwLogin'", ConstraintLayout.class);
    target.mTvNumberTitle = Utils.findRequiredViewAsType(source, R.id.tv_number_title, "field 'mTvNumberTitle'", TextView.class);
    target.mTvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_userAgreement, "field 'mTvUserAgreement'", TextView.class);
    target.mCBAgreement = Utils.findRequiredViewAsType(source, R.id.cb_userAgreement, "field 'mCBAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterUserFragment target = this.target;
    // The target reference acts as a one-time flag, so a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSendVerification = null;
    target.mTvLogin = null;
    target.mEdtPhone = null;
    target.mEdtVerification = null;
    target.mConsYzmLogin = null;
    target.mConsPwLogin = null;
    target.mTvNumberTitle = null;
    target.mTvUserAgreement = null;
    target.mCBAgreement = null;
  }
}
