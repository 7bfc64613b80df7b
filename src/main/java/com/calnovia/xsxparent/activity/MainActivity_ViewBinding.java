/*
 * ButterKnife-style view binding for MainActivity. It fills the tab bar, the head container, the
 * notification-setting text and the notification tip layout from their ids under the source view,
 * which is the decor view by default. unbind nulls the same four fields and the stored target.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.MainNavigateTabBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainNavigateTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mMainNavigateTabBar'", MainNavigateTabBar.class);
    target.mFlHeadContainer = Utils.findRequiredViewAsType(source, R.id.include_head_content, "field 'mFlHeadContainer'", FrameLayout.class);
    target.mTvTongzhiStting = Utils.findRequiredViewAsType(source, R.id.tv_tongzhi_setting, "field 'mTvTongzhiStting'", TextView.class);
    // Each lookup is required, so the layout must contain all four ids with matching view types.
    target.rlTongZhiTip = Utils.findRequiredViewAsType(source, R.id.include_tongzhi_tip, "field 'rlTongZhiTip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainNavigateTabBar = null;
    target.mFlHeadContainer = null;
    target.mTvTongzhiStting = null;
    target.rlTongZhiTip = null;
  }
}
