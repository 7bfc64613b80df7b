/*
 * Connects an AiAndChooseActivity to the views of its layout. The constructor looks up each
 * required view by id, stores most of them in the activity's fields, and routes clicks on nine of
 * them to the activity's single onClick method. Every clickable view is also kept in this object's
 * own fields so that unbind can remove its listener later. unbind may run only once: it clears the
 * activity's view fields and detaches every listener, and a second call throws.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.releasehw.view.FrameCutView;

public class AiAndChooseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as its already-unbound check.
   */
  private AiAndChooseActivity target;

  /**
   * Each field ending in View keeps one clickable view so unbind can detach its listener;
   * tvChooseConfirm, llDeleteItem and tvitemConfirm have no matching field in the activity and are
   * reachable only here.
   */
  private View llAiRephotoView;

  private View llAiPhotoDeleteView;

  private View tvBackView;

  private View tvNewCutView;

  private View tvAiConfirmView;

  private View tvCancelView;

  private View tvChooseConfirmView;

  private View llDeleteItemView;

  private View tvitemConfirmView;

  public AiAndChooseActivity_ViewBinding(AiAndChooseActivity target) {
    // Binds against the window's decor view, so lookups search the whole activity layout; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AiAndChooseActivity_ViewBinding(final AiAndChooseActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, and the quoted text names
    // the field in that error message.
    target.frameCutView = Utils.findRequiredViewAsType(source, R.id.flPhoto, "field 'frameCutView'", FrameCutView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.rcyPhoto = Utils.findRequiredViewAsType(source, R.id.rcyPhoto, "field 'rcyPhoto'", RecyclerView.class);
    // viewDivid is used as a plain View, so no cast is checked.
    target.viewDivid = Utils.findRequiredView(source, R.id.viewDivid, "field 'viewDivid'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llAiBottom = Utils.findRequiredViewAsType(source, R.id.llAiBottom, "field 'llAiBottom'", LinearLayout.class);
    target.llItemEdit = Utils.findRequiredViewAsType(source, R.id.llItemEdit, "field 'llItemEdit'", LinearLayout.class);
    target.llChooseBottom = Utils.findRequiredViewAsType(source, R.id.llChooseBottom, "field 'llChooseBottom'", LinearLayout.class);
    // A clickable view is found once, then the same object is cast for the activity field and
    // given its listener.
    view = Utils.findRequiredView(source, R.id.llAiRephoto, "field 'llAiRephoto' and method 'onClick'");
    target.llAiRephoto = Utils.castView(view, R.id.llAiRephoto, "field 'llAiRephoto'", LinearLayout.class);
    llAiRephotoView = view;
    // All listeners forward to the same target.onClick, which must tell the buttons apart by view
    // id; the debouncing wrapper drops repeat taps that arrive before it resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAiPhotoDelete, "field 'llAiPhotoDelete' and method 'onClick'");
    target.llAiPhotoDelete = Utils.castView(view, R.id.llAiPhotoDelete, "field 'llAiPhotoDelete'", LinearLayout.class);
    llAiPhotoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNewCut, "field 'tvNewCut' and method 'onClick'");
    target.tvNewCut = Utils.castView(view, R.id.tvNewCut, "field 'tvNewCut'", TextView.class);
    tvNewCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAiConfirm, "field 'tvAiConfirm' and method 'onClick'");
    target.tvAiConfirm = Utils.castView(view, R.id.tvAiConfirm, "field 'tvAiConfirm'", TextView.class);
    tvAiConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are looked up only to attach the click handler, and the activity gets no
    // reference to them.
    view = Utils.findRequiredView(source, R.id.tvChooseConfirm, "method 'onClick'");
    tvChooseConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDeleteItem, "method 'onClick'");
    llDeleteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvitemConfirm, "method 'onClick'");
    tvitemConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are wiped, so a second call
    // fails at the null check instead of touching the activity again.
    AiAndChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released after it is destroyed; any
    // later use of these fields sees null.
    target.frameCutView = null;
    target.ivPhoto = null;
    target.rcyPhoto = null;
    target.viewDivid = null;
    target.tvTip = null;
    target.llAiBottom = null;
    target.llItemEdit = null;
    target.llChooseBottom = null;
    target.llAiRephoto = null;
    target.llAiPhotoDelete = null;
    target.tvBack = null;
    target.tvOrder = null;
    target.tvEdit = null;
    target.clBottom = null;
    target.ivBack = null;
    target.tvNewCut = null;
    target.tvAiConfirm = null;
    target.tvCancel = null;

    // Each listener reaches the activity through target, so it is detached before the view
    // reference is dropped.
    llAiRephotoView.setOnClickListener(null);
    llAiRephotoView = null;
    llAiPhotoDeleteView.setOnClickListener(null);
    llAiPhotoDeleteView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvNewCutView.setOnClickListener(null);
    tvNewCutView = null;
    tvAiConfirmView.setOnClickListener(null);
    tvAiConfirmView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvChooseConfirmView.setOnClickListener(null);
    tvChooseConfirmView = null;
    llDeleteItemView.setOnClickListener(null);
    llDeleteItemView = null;
    tvitemConfirmView.setOnClickListener(null);
    tvitemConfirmView = null;
  }
}
