/*
 * Binds the tab strip and the pager of a LoginMainActivity by looking each one up by id under a
 * root view and writing it into the activity's fields. Unbind nulls both fields and the held
 * activity, so it may run only once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  /**
   * Without an explicit root, the window's decor view is searched, so the content layout must
   * already be set.
   */
  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginMainActivity_ViewBinding(LoginMainActivity target, View source) {
    this.target = target;

    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    LoginMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTl = null;
    target.mCommonVp = null;
  }
}
