/*
 * Binds nine views of LoginActivity's layout, including a TabLayout and a UserAgreementView, into
 * its fields when constructed and nulls them on unbind; ButterKnife.bind(this) in
 * LoginActivity.afterCreate is what builds this binder, filling the fields that method then wires
 * up.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.UserAgreementView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its ID is missing under source or the view is not of the
   * requested class, so every one of these nine IDs must exist in the layout even if the activity
   * never reads the field.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtPw = Utils.findRequiredViewAsType(source, R.id.edt_pw, "field 'mEdtPw'", EditText.class);
    target.mTvForgetPw = Utils.findRequiredViewAsType(source, R.id.tv_forget_pw, "field 'mTvForgetPw'", TextView.class);
    target.mImgShowPw = Utils.findRequiredViewAsType(source, R.id.img_showPw, "field 'mImgShowPw'", ImageView.class);
    target.mTlLoginType = Utils.findRequiredViewAsType(source, R.id.tl_login_type, "field 'mTlLoginType'", TabLayout.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mTvBindStu = Utils.findRequiredViewAsType(source, R.id.tv_bind_stu, "field 'mTvBindStu'", TextView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", UserAgreementView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogin = null;
    target.mEdtPhone = null;
    target.mEdtPw = null;
    target.mTvForgetPw = null;
    target.mImgShowPw = null;
    target.mTlLoginType = null;
    target.mTvRegister = null;
    target.mTvBindStu = null;
    target.mUserAgreement = null;
  }
}
