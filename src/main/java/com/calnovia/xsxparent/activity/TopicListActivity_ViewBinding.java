/*
 * Connects and releases the activity's pager view. The one-argument constructor searches the
 * window's decor view, and the two-argument one looks up vp_common as a required ViewPager2.
 * unbind clears that field, and a second call throws.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  public TopicListActivity_ViewBinding(TopicListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
    this.target = target;

    target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    TopicListActivity target = this.target;
    // target is nulled on the first unbind, so this check makes any repeated call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonVp = null;
  }
}
