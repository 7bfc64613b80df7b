/*
 * Assigns the four views with the ids used by the fragment's @BindView fields, looked up from the
 * given root view, and sets them back to null on unbind. findRequiredViewAsType throws an
 * exception naming the field if a view is missing or has the wrong type.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class HWQrCodeLoginFragment_ViewBinding implements Unbinder {
  private HWQrCodeLoginFragment target;

  public HWQrCodeLoginFragment_ViewBinding(HWQrCodeLoginFragment target, View source) {
    this.target = target;

    target.mLineQrCodeLogin = Utils.findRequiredViewAsType(source, R.id.line_qrcode_login, "field 'mLineQrCodeLogin'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'qrcodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HWQrCodeLoginFragment target = this.target;
    // unbind may run only once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineQrCodeLogin = null;
    target.mTvContent = null;
    target.mTvTimeOut = null;
    target.qrcodeImg = null;
  }
}
