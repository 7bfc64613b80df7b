/*
 * Binds seven views of NewAiZhenDuanActivity (a content frame, two images, three text views and a
 * RecyclerView) to the activity's fields, and unbinds them by nulling each field. Lookups go
 * through the decor view unless a root view is passed. Each lookup fails with an exception when
 * its view is absent or of another class.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class NewAiZhenDuanActivity_ViewBinding implements Unbinder {
  private NewAiZhenDuanActivity target;

  public NewAiZhenDuanActivity_ViewBinding(NewAiZhenDuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewAiZhenDuanActivity_ViewBinding(NewAiZhenDuanActivity target, View source) {
    this.target = target;

    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mTvRetake = Utils.findRequiredViewAsType(source, R.id.tv_retake, "field 'mTvRetake'", TextView.class);
    target.mImgGif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'mImgGif'", ImageView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvAddCuoTi = Utils.findRequiredViewAsType(source, R.id.tv_add_cuoti, "field 'mTvAddCuoTi'", TextView.class);
    // rcyAdd keeps its unprefixed name as it stands; the quoted string is used only in the failure
    // message.
    target.rcyAdd = Utils.findRequiredViewAsType(source, R.id.rcyAdd, "field 'rcyAdd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewAiZhenDuanActivity target = this.target;
    // Because target is cleared before the fields, a second call throws here instead of touching
    // an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mImg = null;
    target.mTvRetake = null;
    target.mImgGif = null;
    target.mTvBack = null;
    target.mTvAddCuoTi = null;
    target.rcyAdd = null;
  }
}
