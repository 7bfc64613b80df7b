/*
 * Finds the views of CorrectHWActivity's screen by id, stores them in the activity's fields, and
 * sends clicks on eleven of them to the activity's single onViewClicked method. The constructor
 * does all the lookups and listener registration, and it fails at the first required id that is
 * missing or has the wrong type. unbind reverses that work: it nulls every field it set, then
 * detaches each listener through the views it saved. It may run only once per instance. Each
 * listener passes the clicked view, so the activity tells the buttons apart by the view it
 * receives.
 */
package com.calnovia.xsxparent.activity.correcthw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectPenStyle;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTab;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTool;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectVoice;

public class CorrectHWActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a second unbind call
   * detects that and fails.
   */
  private CorrectHWActivity target;

  /**
   * The views that carry a listener are kept here, apart from the activity's fields, so unbind can
   * still reach them after it has nulled those fields.
   */
  private View tvExitView;

  private View tvPreView;

  private View tvNextView;

  private View tvCompleteView;

  private View tvCheckAutoView;

  private View ivLeftView;

  private View ivRightView;

  private View ivCorrectRightView;

  private View ivCorrectHalfRightView;

  private View ivCorrectWrongView;

  private View ivCheckAutoView;

  /**
   * Looks up views under the window's decor view, so the activity must already have set its
   * content view. If it has not, the first lookup throws.
   */
  public CorrectHWActivity_ViewBinding(CorrectHWActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view that holds these ids. Views are looked up and listeners attached
   * in order, so a missing id partway through leaves the earlier fields set and listeners
   * attached.
   */
  public CorrectHWActivity_ViewBinding(final CorrectHWActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source. The
    // description string is used only in that exception's message.
    view = Utils.findRequiredView(source, R.id.tvExit, "field 'tvExit' and method 'onViewClicked'");
    // castView throws when the found view is not a TextView, so a layout change to the view's
    // class must be matched here.
    target.tvExit = Utils.castView(view, R.id.tvExit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs. Its debounce flag
    // is shared by all such listeners, so a click on one button briefly blocks the others too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPre, "field 'tvPre' and method 'onViewClicked'");
    target.tvPre = Utils.castView(view, R.id.tvPre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheckAuto, "field 'tvCheckAuto' and method 'onViewClicked'");
    target.tvCheckAuto = Utils.castView(view, R.id.tvCheckAuto, "field 'tvCheckAuto'", TextView.class);
    tvCheckAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. tvName gets no listener, so
    // there is nothing to detach for it in unbind.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The custom widgets and layouts from here on are bound by type only. unbind just nulls these
    // fields.
    target.viewCorrectTool = Utils.findRequiredViewAsType(source, R.id.viewCorrectTool, "field 'viewCorrectTool'", ViewCorrectTool.class);
    target.includeBottom = Utils.findRequiredViewAsType(source, R.id.includeBottom, "field 'includeBottom'", ConstraintLayout.class);
    target.viewCorrectPenStyle = Utils.findRequiredViewAsType(source, R.id.viewCorrectPenStyle, "field 'viewCorrectPenStyle'", ViewCorrectPenStyle.class);
    target.viewCorrectVoice = Utils.findRequiredViewAsType(source, R.id.viewCorrectVoice, "field 'viewCorrectVoice'", ViewCorrectVoice.class);
    target.includeTopTab = Utils.findRequiredViewAsType(source, R.id.includeTopTab, "field 'includeTopTab'", ViewCorrectTab.class);
    // The field fragmentContainPigai is bound to the id fragmentContain, not an id of its own
    // name. Renaming either one needs this line changed.
    target.fragmentContainPigai = Utils.findRequiredViewAsType(source, R.id.fragmentContain, "field 'fragmentContainPigai'", FrameLayout.class);
    target.fragmentContainQue = Utils.findRequiredViewAsType(source, R.id.fragmentContainQue, "field 'fragmentContainQue'", FrameLayout.class);
    // The three marking buttons that follow go to the same onViewClicked as the navigation
    // buttons, so that method must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.ivCorrectRight, "field 'ivCorrectRight' and method 'onViewClicked'");
    target.ivCorrectRight = Utils.castView(view, R.id.ivCorrectRight, "field 'ivCorrectRight'", ImageView.class);
    ivCorrectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCorrectHalfRight, "field 'ivCorrectHalfRight' and method 'onViewClicked'");
    target.ivCorrectHalfRight = Utils.castView(view, R.id.ivCorrectHalfRight, "field 'ivCorrectHalfRight'", ImageView.class);
    ivCorrectHalfRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCorrectWrong, "field 'ivCorrectWrong' and method 'onViewClicked'");
    target.ivCorrectWrong = Utils.castView(view, R.id.ivCorrectWrong, "field 'ivCorrectWrong'", ImageView.class);
    ivCorrectWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbarTextSize = Utils.findRequiredViewAsType(source, R.id.seekbarTextSize, "field 'seekbarTextSize'", AppCompatSeekBar.class);
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tvTextSize, "field 'tvTextSize'", TextView.class);
    target.lyoutTextSize = Utils.findRequiredViewAsType(source, R.id.lyoutTextSize, "field 'lyoutTextSize'", ConstraintLayout.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCheckAuto, "field 'ivCheckAuto' and method 'onViewClicked'");
    target.ivCheckAuto = Utils.castView(view, R.id.ivCheckAuto, "field 'ivCheckAuto'", ImageView.class);
    ivCheckAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target before touching anything else, so a repeated call throws "Bindings already
   * cleared." instead of running over nulled fields.
   */
  @Override
  public void unbind() {
    CorrectHWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views. The order matches the
    // constructor, and any field added there must be added here as well.
    target.tvExit = null;
    target.tvPre = null;
    target.tvNext = null;
    target.tvComplete = null;
    target.tvCheckAuto = null;
    target.tvName = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.viewCorrectTool = null;
    target.includeBottom = null;
    target.viewCorrectPenStyle = null;
    target.viewCorrectVoice = null;
    target.includeTopTab = null;
    target.fragmentContainPigai = null;
    target.fragmentContainQue = null;
    target.ivCorrectRight = null;
    target.ivCorrectHalfRight = null;
    target.ivCorrectWrong = null;
    target.seekbarTextSize = null;
    target.tvTextSize = null;
    target.lyoutTextSize = null;
    target.clBottom = null;
    target.ivCheckAuto = null;

    // Each anonymous listener holds target. Removing it from the saved view breaks the chain from
    // view to listener to activity, and nulling the saved field releases the view itself.
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    tvCheckAutoView.setOnClickListener(null);
    tvCheckAutoView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivCorrectRightView.setOnClickListener(null);
    ivCorrectRightView = null;
    ivCorrectHalfRightView.setOnClickListener(null);
    ivCorrectHalfRightView = null;
    ivCorrectWrongView.setOnClickListener(null);
    ivCorrectWrongView = null;
    ivCheckAutoView.setOnClickListener(null);
    ivCheckAutoView = null;
  }
}
