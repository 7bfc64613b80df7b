/*
 * Binds sixteen views of JiaXiaoLoginActivity's layout (seven labels, five input fields, two
 * ConstraintLayout containers, an image and a checkbox) into the activity's fields on
 * construction, and nulls all of them on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class JiaXiaoLoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until the first unbind, which relies on
   * that to spot a repeat call.
   */
  private JiaXiaoLoginActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must be set before this
   * binder is built.
   */
  public JiaXiaoLoginActivity_ViewBinding(JiaXiaoLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and each stands alone; the first ID that is missing under source, or
   * whose view is not of the requested class, makes findRequiredViewAsType throw, and the fields
   * after it stay unassigned.
   */
  public JiaXiaoLoginActivity_ViewBinding(JiaXiaoLoginActivity target, View source) {
    this.target = target;

    target.mTvSwitchLogin = Utils.findRequiredViewAsType(source, R.id.tv_switch_login, "field 'mTvSwitchLogin'", TextView.class);
    target.mTvChangePwTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_pw_title, "field 'mTvChangePwTitle'", TextView.class);
    target.mEdiChangePw = Utils.findRequiredViewAsType(source, R.id.edt_change_pw, "field 'mEdiChangePw'", EditText.class);
    target.mTvForgotPw = Utils.findRequiredViewAsType(source, R.id.tv_forgot_pw, "field 'mTvForgotPw'", TextView.class);
    // Both containers are cast to ConstraintLayout, so the layout must declare them as that class
    // or a subclass of it.
    target.mConsYzmLogin = Utils.findRequiredViewAsType(source, R.id.cons_yzm_login, "field 'mConsYzmLogin'", ConstraintLayout.class);
    target.mConsPwLogin = Utils.findRequiredViewAsType(source, R.id.cons_pw_login, "field 'mConsPwLogin'", ConstraintLayout.class);
    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_sendVerification, "field 'mTvSendVerification'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvStuIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_stuId_title, "field 'mTvStuIdTitle'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtVerification = Utils.findRequiredViewAsType(source, R.id.edt_cp_verification, "field 'mEdtVerification'", EditText.class);
    target.mEdtPw = Utils.findRequiredViewAsType(source, R.id.edt_pw, "field 'mEdtPw'", EditText.class);
    target.mEdtPhoneStuId = Utils.findRequiredViewAsType(source, R.id.edt_phone_stuId, "field 'mEdtPhoneStuId'", EditText.class);
    target.mImgPhoneStuIdDropDown = Utils.findRequiredViewAsType(source, R.id.img_dropDown, "field 'mImgPhoneStuIdDropDown'", ImageView.class);
    target.mTvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_userAgreement, "field 'mTvUserAgreement'", TextView.class);
    // The agreement control here is bound as a plain CheckBox, not the UserAgreementView type that
    // LoginActivity binds.
    target.mCBAgreement = Utils.findRequiredViewAsType(source, R.id.cb_userAgreement, "field 'mCBAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    JiaXiaoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder keeps no reference to the activity once unbind
    // returns.
    this.target = null;

    target.mTvSwitchLogin = null;
    target.mTvChangePwTitle = null;
    target.mEdiChangePw = null;
    target.mTvForgotPw = null;
    target.mConsYzmLogin = null;
    target.mConsPwLogin = null;
    target.mTvSendVerification = null;
    target.mTvLogin = null;
    target.mTvStuIdTitle = null;
    target.mEdtPhone = null;
    target.mEdtVerification = null;
    target.mEdtPw = null;
    target.mEdtPhoneStuId = null;
    target.mImgPhoneStuIdDropDown = null;
    target.mTvUserAgreement = null;
    target.mCBAgreement = null;
  }
}
