/*
 * Looks up the ChooseTypeAcitivity views under a root view, assigns them to the activity's fields
 * and sends taps on tvCancel, tvDelete, tvSelect and flChooseType to the activity's single
 * onClick, which must tell them apart by view id. The constructor fails through Utils when a
 * required view is missing or has the wrong type. The four clickable views are kept here so unbind
 * can detach their listeners. unbind may run only once: it clears the activity's fields and
 * listeners and then refuses any further call.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ChooseTypeAcitivity_ViewBinding implements Unbinder {
  private ChooseTypeAcitivity target;

  private View tvCancelView;

  private View tvDeleteView;

  private View tvSelectView;

  private View flChooseTypeView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise every required lookup fails.
   */
  public ChooseTypeAcitivity_ViewBinding(ChooseTypeAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseTypeAcitivity_ViewBinding(final ChooseTypeAcitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // A debouncing listener drops a quick repeated tap instead of calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvChooseType, rcy, imgGuide and flGuide are only assigned and get no listener, so unbind has
    // nothing to detach for them.
    target.tvChooseType = Utils.findRequiredViewAsType(source, R.id.tvChooseType, "field 'tvChooseType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
    target.flGuide = Utils.findRequiredViewAsType(source, R.id.fl_guide, "field 'flGuide'", FrameLayout.class);
    // flChooseType has no field on the activity, only a click handler, so this binding holds the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.flChooseType, "method 'onClick'");
    flChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseTypeAcitivity target = this.target;
    // A second unbind throws rather than doing nothing, which exposes a double release.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the rest of the teardown so that any later call hits the check above.
    this.target = null;

    target.tvCancel = null;
    target.tvChooseType = null;
    target.tvDelete = null;
    target.tvSelect = null;
    target.rcy = null;
    target.imgGuide = null;
    target.flGuide = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous handlers.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    flChooseTypeView.setOnClickListener(null);
    flChooseTypeView = null;
  }
}
