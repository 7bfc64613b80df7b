/*
 * Binds CropAcitivity's layout by finding cropImage, ivSure and rrCrop and sending taps on ivSure,
 * llFullPic and flRotate to the activity's onClick, which branches on view id. The three clickable
 * views are kept here so unbind can detach them; llFullPic and flRotate have no activity field. By
 * default, lookups start at the decor view, so the content view must be set first, and a missing
 * or mistyped view fails in the constructor.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.releasehw.view.NewCropImageView;

public class CropAcitivity_ViewBinding implements Unbinder {
  private CropAcitivity target;

  private View ivSureView;

  private View llFullPicView;

  private View flRotateView;

  public CropAcitivity_ViewBinding(CropAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CropAcitivity_ViewBinding(final CropAcitivity target, View source) {
    this.target = target;

    View view;
    // The layout's cropImage must be a NewCropImageView, or the typed lookup fails.
    target.cropImage = Utils.findRequiredViewAsType(source, R.id.cropImage, "field 'cropImage'", NewCropImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSure, "field 'ivSure' and method 'onClick'");
    target.ivSure = Utils.castView(view, R.id.ivSure, "field 'ivSure'", ImageView.class);
    ivSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rrCrop = Utils.findRequiredViewAsType(source, R.id.rrCrop, "field 'rrCrop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llFullPic, "method 'onClick'");
    llFullPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flRotate, "method 'onClick'");
    flRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropAcitivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cropImage = null;
    target.ivSure = null;
    target.rrCrop = null;

    // Detaching the listeners drops the handlers' references to the activity after it is
    // destroyed.
    ivSureView.setOnClickListener(null);
    ivSureView = null;
    llFullPicView.setOnClickListener(null);
    llFullPicView = null;
    flRotateView.setOnClickListener(null);
    flRotateView = null;
  }
}
