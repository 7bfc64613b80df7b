/*
 * Connects NewCorrectHWActivity to its screen's views by id and routes clicks on sixteen of them
 * into the activity's one onViewClicked method. The constructor fills the activity's fields and
 * attaches a debouncing listener to each clickable view. It keeps a private reference to each of
 * those views. unbind, callable once, nulls the activity's fields and then removes the listeners
 * through those private references. One clickable view, tvCheckAutoFenshu, has no field on the
 * activity and is reached only through its listener.
 */
package com.calnovia.xsxparent.activity.correcthw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.CorrectSingleRightApp;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectPenStyle;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTab;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTool;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectVoice;

public class NewCorrectHWActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here marks the bindings as already
   * released.
   */
  private NewCorrectHWActivity target;

  /**
   * These sixteen saved views are the only way unbind can remove their listeners, because the
   * matching activity fields are nulled first. tvCheckAutoFenshuView has no activity field at all.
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

  private View ivCheckAutoScoreView;

  private View tvManfengView;

  private View tvLingfengView;

  private View tvConfirmView;

  private View tvCheckAutoFenshuView;

  /**
   * Uses the window's decor view as the lookup root. setContentView must have run before this, or
   * the first required lookup throws.
   */
  public NewCorrectHWActivity_ViewBinding(NewCorrectHWActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the lookups in a fixed order. Any missing id or wrong view class throws at once, leaving
   * the bindings made before it in place.
   */
  public NewCorrectHWActivity_ViewBinding(final NewCorrectHWActivity target, View source) {
    this.target = target;

    View view;
    // The text passed to findRequiredView appears only in the IllegalStateException thrown when
    // the id is not found, naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tvExit, "field 'tvExit' and method 'onViewClicked'");
    // castView checks that the view is a TextView and throws with the field name if it is not.
    target.tvExit = Utils.castView(view, R.id.tvExit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    // Every listener calls the same onViewClicked with the clicked view. The debounce flag is
    // shared across all DebouncingOnClickListener instances, so a quick second tap on any of these
    // buttons is dropped.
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
    // From here to fragmentContainQue the widgets are bound by type only, with no listener. unbind
    // only nulls their fields.
    target.viewCorrectTool = Utils.findRequiredViewAsType(source, R.id.viewCorrectTool, "field 'viewCorrectTool'", ViewCorrectTool.class);
    target.includeBottom = Utils.findRequiredViewAsType(source, R.id.includeBottom, "field 'includeBottom'", ConstraintLayout.class);
    target.viewCorrectPenStyle = Utils.findRequiredViewAsType(source, R.id.viewCorrectPenStyle, "field 'viewCorrectPenStyle'", ViewCorrectPenStyle.class);
    target.viewCorrectVoice = Utils.findRequiredViewAsType(source, R.id.viewCorrectVoice, "field 'viewCorrectVoice'", ViewCorrectVoice.class);
    target.includeTopTab = Utils.findRequiredViewAsType(source, R.id.includeTopTab, "field 'includeTopTab'", ViewCorrectTab.class);
    // The field fragmentContainPigai takes the view with id fragmentContain. The field name and
    // the id differ, so a search by one name will not find the other.
    target.fragmentContainPigai = Utils.findRequiredViewAsType(source, R.id.fragmentContain, "field 'fragmentContainPigai'", FrameLayout.class);
    target.fragmentContainQue = Utils.findRequiredViewAsType(source, R.id.fragmentContainQue, "field 'fragmentContainQue'", FrameLayout.class);
    // The judging buttons ivCorrectRight, ivCorrectHalfRight and ivCorrectWrong share
    // onViewClicked with navigation, so that method must switch on the view id.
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
    view = Utils.findRequiredView(source, R.id.ivCheckAuto, "field 'ivCheckAuto' and method 'onViewClicked'");
    target.ivCheckAuto = Utils.castView(view, R.id.ivCheckAuto, "field 'ivCheckAuto'", ImageView.class);
    ivCheckAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivCheckAutoScore is bound like ivCheckAuto, as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.ivCheckAutoScore, "field 'ivCheckAutoScore' and method 'onViewClicked'");
    target.ivCheckAutoScore = Utils.castView(view, R.id.ivCheckAutoScore, "field 'ivCheckAutoScore'", ImageView.class);
    ivCheckAutoScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // correctSingleRight is typed as CorrectSingleRightApp. A layout that uses another class for
    // this id makes the cast throw.
    target.correctSingleRight = Utils.findRequiredViewAsType(source, R.id.correctSingleRight, "field 'correctSingleRight'", CorrectSingleRightApp.class);
    // tvManfeng, tvLingfeng and tvConfirm are bound the same way, and their clicks also land in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvManfeng, "field 'tvManfeng' and method 'onViewClicked'");
    target.tvManfeng = Utils.castView(view, R.id.tvManfeng, "field 'tvManfeng'", TextView.class);
    tvManfengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLingfeng, "field 'tvLingfeng' and method 'onViewClicked'");
    target.tvLingfeng = Utils.castView(view, R.id.tvLingfeng, "field 'tvLingfeng'", TextView.class);
    tvLingfengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llPinfen is bound as a RelativeLayout, unlike the ConstraintLayout containers around it. The
    // layout's root type for this id must stay RelativeLayout.
    target.llPinfen = Utils.findRequiredViewAsType(source, R.id.llPinfen, "field 'llPinfen'", RelativeLayout.class);
    // tvScoreName reads the id tv_name, whose underscore style differs from the other ids here.
    target.tvScoreName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvScoreName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.clBottomFenshu = Utils.findRequiredViewAsType(source, R.id.clBottomFenshu, "field 'clBottomFenshu'", ConstraintLayout.class);
    target.clBottomJudge = Utils.findRequiredViewAsType(source, R.id.clBottomJudge, "field 'clBottomJudge'", ConstraintLayout.class);
    // Only a click source: no activity field is assigned, and the description names just the
    // method. unbind therefore has no field to null for it, only the listener to remove.
    view = Utils.findRequiredView(source, R.id.tvCheckAutoFenshu, "method 'onViewClicked'");
    tvCheckAutoFenshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls target first, so a second call throws "Bindings already cleared." before any field is
   * touched.
   */
  @Override
  public void unbind() {
    NewCorrectHWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all thirty-one fields set in the constructor, so the activity holds no views after
    // unbinding. A field added to the constructor must also be cleared here.
    target.tvExit = null;
    target.tvPre = null;
    target.tvNext = null;
    target.tvComplete = null;
    target.tvCheckAuto = null;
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
    target.ivCheckAuto = null;
    target.ivCheckAutoScore = null;
    target.correctSingleRight = null;
    target.tvManfeng = null;
    target.tvLingfeng = null;
    target.tvConfirm = null;
    target.llPinfen = null;
    target.tvScoreName = null;
    target.tvScore = null;
    target.clBottomFenshu = null;
    target.clBottomJudge = null;

    // Detaching each listener breaks the reference from view to listener to activity. The saved
    // view field is then nulled so this object holds no views either.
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
    ivCheckAutoScoreView.setOnClickListener(null);
    ivCheckAutoScoreView = null;
    tvManfengView.setOnClickListener(null);
    tvManfengView = null;
    tvLingfengView.setOnClickListener(null);
    tvLingfengView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    // tvCheckAutoFenshuView is detached like the others even though it has no activity field,
    // because its listener still holds target.
    tvCheckAutoFenshuView.setOnClickListener(null);
    tvCheckAutoFenshuView = null;
  }
}
