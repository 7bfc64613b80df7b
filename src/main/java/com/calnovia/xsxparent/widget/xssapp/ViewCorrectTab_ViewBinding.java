/*
 * Fills ViewCorrectTab's six view fields, two FrameLayout tab containers, two ImageView indicators
 * and two TextView labels, by id from a source view, and nulls them again on unbind.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ViewCorrectTab_ViewBinding implements Unbinder {
  private ViewCorrectTab target;

  public ViewCorrectTab_ViewBinding(ViewCorrectTab target) {
    this(target, target);
  }

  public ViewCorrectTab_ViewBinding(ViewCorrectTab target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view is not of the given class,
    // naming the field from the third argument.
    target.ivTabLeft = Utils.findRequiredViewAsType(source, R.id.ivTabLeft, "field 'ivTabLeft'", ImageView.class);
    target.ivTabTabRight = Utils.findRequiredViewAsType(source, R.id.ivTabTabRight, "field 'ivTabTabRight'", ImageView.class);
    target.tvTabLeft = Utils.findRequiredViewAsType(source, R.id.tvTabLeft, "field 'tvTabLeft'", TextView.class);
    target.tvTabRight = Utils.findRequiredViewAsType(source, R.id.tvTabRight, "field 'tvTabRight'", TextView.class);
    target.flTabRight = Utils.findRequiredViewAsType(source, R.id.flTabRight, "field 'flTabRight'", FrameLayout.class);
    target.flTabLeft = Utils.findRequiredViewAsType(source, R.id.flTabLeft, "field 'flTabLeft'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ViewCorrectTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above instead of nulling the
    // fields again.
    this.target = null;

    target.ivTabLeft = null;
    target.ivTabTabRight = null;
    target.tvTabLeft = null;
    target.tvTabRight = null;
    target.flTabRight = null;
    target.flTabLeft = null;
  }
}
