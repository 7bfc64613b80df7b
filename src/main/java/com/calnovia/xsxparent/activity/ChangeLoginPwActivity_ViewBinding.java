/*
 * Connects ChangeLoginPwActivity's seven bound fields (three inputs, three text or image controls
 * and the title view) to their views by id, and clears all of them on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ChangeLoginPwActivity_ViewBinding implements Unbinder {
  private ChangeLoginPwActivity target;

  /**
   * Uses the activity window's decor view as the root to search for views.
   */
  public ChangeLoginPwActivity_ViewBinding(ChangeLoginPwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeLoginPwActivity_ViewBinding(ChangeLoginPwActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, so the layout must
    // contain all seven views, tv_title included, even though the activity never reads mTvTitle.
    target.mEdiChangePw = Utils.findRequiredViewAsType(source, R.id.edt_change_pw, "field 'mEdiChangePw'", EditText.class);
    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_sendVerification, "field 'mTvSendVerification'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtVerification = Utils.findRequiredViewAsType(source, R.id.edt_cp_verification, "field 'mEdtVerification'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgShowPw = Utils.findRequiredViewAsType(source, R.id.img_showPw, "field 'mImgShowPw'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChangeLoginPwActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After target is cleared, every field is set to null so the activity no longer holds its
    // views.
    target.mEdiChangePw = null;
    target.mTvSendVerification = null;
    target.mTvChange = null;
    target.mEdtPhone = null;
    target.mEdtVerification = null;
    target.mTvTitle = null;
    target.mImgShowPw = null;
  }
}
