/*
 * Binds a ViewOptionMarkAnswer's views to its fields and wires its click handling, and can later
 * undo both. The two-argument constructor looks up each view by id in the source view and stores
 * it on the target. For the nine option frames it also keeps its own reference and installs a
 * listener that passes the clicked view to target.onClick. unbind() may run only once: it nulls
 * the target's fields, then uses the kept frame references to detach those listeners, and a second
 * call throws IllegalStateException.
 */
package com.calnovia.xsxparent.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;

public class ViewOptionMarkAnswer_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here marks the bindings as already
   * cleared.
   */
  private ViewOptionMarkAnswer target;

  /**
   * Kept apart from target.flOptionA so unbind can still reach the view to remove its listener
   * after the target's field has been nulled; the same holds for the eight frame fields below.
   */
  private View flOptionAView;

  private View flOptionBView;

  private View flOptionCView;

  private View flOptionDView;

  private View flOptionEView;

  private View flOptionFView;

  private View flOptionGView;

  private View flOptionRightView;

  private View flOptionErrorView;

  /**
   * Uses the target itself as the view to search, so every bound id must be found among the
   * ViewOptionMarkAnswer's own views.
   */
  public ViewOptionMarkAnswer_ViewBinding(ViewOptionMarkAnswer target) {
    this(target, target);
  }

  /**
   * Each required lookup fails with the quoted description when the id is missing from source, so
   * a layout without any one of these ids cannot be bound.
   */
  public ViewOptionMarkAnswer_ViewBinding(final ViewOptionMarkAnswer target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llABCOPTION = Utils.findRequiredViewAsType(source, R.id.llABCOPTION, "field 'llABCOPTION'", LinearLayout.class);
    target.llJudgeTION = Utils.findRequiredViewAsType(source, R.id.llJudgeTION, "field 'llJudgeTION'", LinearLayout.class);
    // Reused for each clickable frame: the plain View is kept for later listener removal, while
    // castView gives the FrameLayout-typed field on the target.
    View view;
    view = Utils.findRequiredView(source, R.id.flOptionA, "field 'flOptionA' and method 'onClick'");
    target.flOptionA = Utils.castView(view, R.id.flOptionA, "field 'flOptionA'", FrameLayout.class);
    flOptionAView = view;
    // The anonymous listener captures target, so the frame keeps the target reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine frames call this same onClick, so the target must tell the options apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionB, "field 'flOptionB' and method 'onClick'");
    target.flOptionB = Utils.castView(view, R.id.flOptionB, "field 'flOptionB'", FrameLayout.class);
    flOptionBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionC, "field 'flOptionC' and method 'onClick'");
    target.flOptionC = Utils.castView(view, R.id.flOptionC, "field 'flOptionC'", FrameLayout.class);
    flOptionCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionD, "field 'flOptionD' and method 'onClick'");
    target.flOptionD = Utils.castView(view, R.id.flOptionD, "field 'flOptionD'", FrameLayout.class);
    flOptionDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionE, "field 'flOptionE' and method 'onClick'");
    target.flOptionE = Utils.castView(view, R.id.flOptionE, "field 'flOptionE'", FrameLayout.class);
    flOptionEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionF, "field 'flOptionF' and method 'onClick'");
    target.flOptionF = Utils.castView(view, R.id.flOptionF, "field 'flOptionF'", FrameLayout.class);
    flOptionFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionG, "field 'flOptionG' and method 'onClick'");
    target.flOptionG = Utils.castView(view, R.id.flOptionG, "field 'flOptionG'", FrameLayout.class);
    flOptionGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The right and error frames go through the same onClick as the lettered options A to G.
    view = Utils.findRequiredView(source, R.id.flOptionRight, "field 'flOptionRight' and method 'onClick'");
    target.flOptionRight = Utils.castView(view, R.id.flOptionRight, "field 'flOptionRight'", FrameLayout.class);
    flOptionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flOptionError, "field 'flOptionError' and method 'onClick'");
    target.flOptionError = Utils.castView(view, R.id.flOptionError, "field 'flOptionError'", FrameLayout.class);
    flOptionErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These text, photo and layout views get no listener, so unbind only has to null their fields.
    target.tvOptionA = Utils.findRequiredViewAsType(source, R.id.tvOptionA, "field 'tvOptionA'", TextView.class);
    target.tvOptionB = Utils.findRequiredViewAsType(source, R.id.tvOptionB, "field 'tvOptionB'", TextView.class);
    target.tvOptionC = Utils.findRequiredViewAsType(source, R.id.tvOptionC, "field 'tvOptionC'", TextView.class);
    target.tvOptionD = Utils.findRequiredViewAsType(source, R.id.tvOptionD, "field 'tvOptionD'", TextView.class);
    target.tvOptionE = Utils.findRequiredViewAsType(source, R.id.tvOptionE, "field 'tvOptionE'", TextView.class);
    target.tvOptionF = Utils.findRequiredViewAsType(source, R.id.tvOptionF, "field 'tvOptionF'", TextView.class);
    target.tvOptionG = Utils.findRequiredViewAsType(source, R.id.tvOptionG, "field 'tvOptionG'", TextView.class);
    target.tvOptionError = Utils.findRequiredViewAsType(source, R.id.tvOptionError, "field 'tvOptionError'", TextView.class);
    target.tvOptionRight = Utils.findRequiredViewAsType(source, R.id.tvOptionRight, "field 'tvOptionRight'", TextView.class);
    target.tvChangeOption = Utils.findRequiredViewAsType(source, R.id.tvChangeOption, "field 'tvChangeOption'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", PhotoView.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.llPhoto, "field 'llPhoto'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the fields can be cleared through it after this.target is
    // set to null.
    ViewOptionMarkAnswer target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the target no longer holds its views through these
    // fields.
    target.tvTitle = null;
    target.llABCOPTION = null;
    target.llJudgeTION = null;
    target.flOptionA = null;
    target.flOptionB = null;
    target.flOptionC = null;
    target.flOptionD = null;
    target.flOptionE = null;
    target.flOptionF = null;
    target.flOptionG = null;
    target.flOptionRight = null;
    target.flOptionError = null;
    target.tvOptionA = null;
    target.tvOptionB = null;
    target.tvOptionC = null;
    target.tvOptionD = null;
    target.tvOptionE = null;
    target.tvOptionF = null;
    target.tvOptionG = null;
    target.tvOptionError = null;
    target.tvOptionRight = null;
    target.tvChangeOption = null;
    target.ivPhoto = null;
    target.llPhoto = null;

    // Listeners are removed through the kept references because target.flOptionA is already null
    // at this point; removing them also drops each listener's captured reference to the target.
    flOptionAView.setOnClickListener(null);
    flOptionAView = null;
    flOptionBView.setOnClickListener(null);
    flOptionBView = null;
    flOptionCView.setOnClickListener(null);
    flOptionCView = null;
    flOptionDView.setOnClickListener(null);
    flOptionDView = null;
    flOptionEView.setOnClickListener(null);
    flOptionEView = null;
    flOptionFView.setOnClickListener(null);
    flOptionFView = null;
    flOptionGView.setOnClickListener(null);
    flOptionGView = null;
    flOptionRightView.setOnClickListener(null);
    flOptionRightView = null;
    flOptionErrorView.setOnClickListener(null);
    flOptionErrorView = null;
  }
}
