/*
 * Connects the fragment's four @BindView fields to the views with those ids in the given root
 * view, found when ButterKnife.bind is called. findRequiredViewAsType throws if a view is missing
 * or has a different type. unbind sets the same fields back to null.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ExamQrCodeLoginFragment_ViewBinding implements Unbinder {
  private ExamQrCodeLoginFragment target;

  public ExamQrCodeLoginFragment_ViewBinding(ExamQrCodeLoginFragment target, View source) {
    this.target = target;

    target.mLineQrCodeLogin = Utils.findRequiredViewAsType(source, R.id.line_qrcode_login, "field 'mLineQrCodeLogin'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'qrcodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExamQrCodeLoginFragment target = this.target;
    // A second unbind finds target already cleared and throws, so unbinding happens at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineQrCodeLogin = null;
    target.mTvContent = null;
    target.mTvTimeOut = null;
    target.qrcodeImg = null;
  }
}
