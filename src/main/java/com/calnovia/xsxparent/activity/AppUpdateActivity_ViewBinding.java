/*
 * Binds the update screen's views to the fields of an AppUpdateActivity and clears them again. A
 * constructor looks up each view by resource id in a root view, which is the window's decor view
 * unless one is given, and stores it on the activity. unbind() nulls all those fields and drops
 * the binding's activity reference. Because that reference is gone, a second unbind() call throws.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.calnovia.xsxparent.widget.TextProgressBar;

public class AppUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which is how repeated unbinding is detected.
   */
  private AppUpdateActivity target;

  public AppUpdateActivity_ViewBinding(AppUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses ButterKnife's required lookup, which throws if the id is absent from the root
   * or the view has another class. The quoted field name appears in that error.
   */
  public AppUpdateActivity_ViewBinding(AppUpdateActivity target, View source) {
    this.target = target;

    target.mTvUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mTvUpdateContent'", TextView.class);
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mTvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'mTvNewVersion'", TextView.class);
    target.mTxProBar = Utils.findRequiredViewAsType(source, R.id.pb_progressBar, "field 'mTxProBar'", TextProgressBar.class);
    target.mLineUpdateContent = Utils.findRequiredViewAsType(source, R.id.line_update_content, "field 'mLineUpdateContent'", LinearLayout.class);
    target.siRegisterAgree = Utils.findRequiredViewAsType(source, R.id.si_register_agree, "field 'siRegisterAgree'", SettingItemArrow.class);
    target.siUserAgree = Utils.findRequiredViewAsType(source, R.id.si_user_agree, "field 'siUserAgree'", SettingItemArrow.class);
    target.siChildrenAgree = Utils.findRequiredViewAsType(source, R.id.si_children_agree, "field 'siChildrenAgree'", SettingItemArrow.class);
    target.tvBeianhao = Utils.findRequiredViewAsType(source, R.id.tv_beianhao, "field 'tvBeianhao'", TextView.class);
  }

  /**
   * Drops all view references so they are not kept alive through the activity.
   */
  @Override
  public void unbind() {
    AppUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the null check instead of running again.
    this.target = null;

    target.mTvUpdateContent = null;
    target.mTvUpdate = null;
    target.mTvDown = null;
    target.mTvCurrentVersion = null;
    target.mTvNewVersion = null;
    target.mTxProBar = null;
    target.mLineUpdateContent = null;
    target.siRegisterAgree = null;
    target.siUserAgree = null;
    target.siChildrenAgree = null;
    target.tvBeianhao = null;
  }
}
