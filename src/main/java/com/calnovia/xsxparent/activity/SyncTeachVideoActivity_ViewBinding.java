/*
 * Connects SyncTeachVideoActivity's mRvVideo to the rv_video view in its layout and clears that
 * reference on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class SyncTeachVideoActivity_ViewBinding implements Unbinder {
  private SyncTeachVideoActivity target;

  public SyncTeachVideoActivity_ViewBinding(SyncTeachVideoActivity target) {
    // Searches the whole window's decor view for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  public SyncTeachVideoActivity_ViewBinding(SyncTeachVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_video is missing or is not a RecyclerView.
    target.mRvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'mRvVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SyncTeachVideoActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideo = null;
  }
}
