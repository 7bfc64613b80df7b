/*
 * Connects CampusSyncVideoActivity's mRvVideo field to the rv_video view, and clears it again on
 * unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class CampusSyncVideoActivity_ViewBinding implements Unbinder {
  private CampusSyncVideoActivity target;

  /**
   * Uses the activity window's decor view as the root to search for views.
   */
  public CampusSyncVideoActivity_ViewBinding(CampusSyncVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CampusSyncVideoActivity_ViewBinding(CampusSyncVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_video is missing or is not a RecyclerView.
    target.mRvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'mRvVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CampusSyncVideoActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideo = null;
  }
}
