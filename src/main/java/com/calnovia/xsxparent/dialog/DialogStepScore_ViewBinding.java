/*
 * Connects DialogStepScore's annotated fields and its onViewClicked handler to the views in the
 * dialog's window for ButterKnife. The constructor looks up each view, fills the four target
 * fields, and wraps clicks on fl_close, ivCheck, tvReset and tvConfirm in debouncing listeners
 * that forward to onViewClicked. unbind later clears all of this.
 */
package com.calnovia.xsxparent.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class DialogStepScore_ViewBinding implements Unbinder {
  private DialogStepScore target;

  /**
   * The clickable views are kept so unbind can remove their listeners; tvReset and tvConfirm have
   * no field in the dialog, so these are the only references to them.
   */
  private View flCloseView;
  private View ivCheckView;
  private View tvResetView;
  private View tvConfirmView;

  public DialogStepScore_ViewBinding(DialogStepScore target) {
    // Uses the dialog's decor view as the root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogStepScore_ViewBinding(final DialogStepScore target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted text
    // names what needed the view.
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    flCloseView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.etFirst, "field 'etFirst'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSecond = Utils.findRequiredViewAsType(source, R.id.etSecond, "field 'etSecond'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'onViewClicked'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogStepScore target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.etFirst = null;
    target.ivCheck = null;
    target.etSecond = null;

    flCloseView.setOnClickListener(null);
    flCloseView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
