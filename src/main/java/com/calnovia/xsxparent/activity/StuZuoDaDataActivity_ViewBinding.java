/*
 * Looks up the twenty-one views that StuZuoDaDataActivity uses and stores each one in a field of
 * that activity: a refresh layout, a recycler view, several constraint, linear and frame layouts,
 * text views and one image view. Binding happens once, in a constructor. unbind() later clears
 * every field it set, so the two must run in that order and unbind() only once. The activity
 * fields are written directly from this class, so none of them can be private.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StuZuoDaDataActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null in unbind(), which is how a second unbind() is detected.
   */
  private StuZuoDaDataActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the first required lookup fails.
   */
  public StuZuoDaDataActivity_ViewBinding(StuZuoDaDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each call finds the view by id under source and casts it to the given class. ButterKnife
   * throws IllegalStateException, naming the quoted field, if the id is absent or the view has
   * another type. Fields are filled in order, so a failure leaves the earlier ones set and the
   * later ones null.
   */
  public StuZuoDaDataActivity_ViewBinding(StuZuoDaDataActivity target, View source) {
    this.target = target;

    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", RecyclerView.class);
    target.mConsControl = Utils.findRequiredViewAsType(source, R.id.cons_control, "field 'mConsControl'", ConstraintLayout.class);
    target.mConsShowNum = Utils.findRequiredViewAsType(source, R.id.cons_show_num, "field 'mConsShowNum'", ConstraintLayout.class);
    target.tvWanCheng = Utils.findRequiredViewAsType(source, R.id.tv_wancheng, "field 'tvWanCheng'", TextView.class);
    target.tvAginPiGai = Utils.findRequiredViewAsType(source, R.id.tv_again_pigai, "field 'tvAginPiGai'", TextView.class);
    target.tvLookNext = Utils.findRequiredViewAsType(source, R.id.tv_look_next, "field 'tvLookNext'", TextView.class);
    target.tvCorrectNum = Utils.findRequiredViewAsType(source, R.id.tv_correct_num, "field 'tvCorrectNum'", TextView.class);
    target.tvCuoWuNum = Utils.findRequiredViewAsType(source, R.id.tv_cuowu_num, "field 'tvCuoWuNum'", TextView.class);
    target.tvBanDuiNum = Utils.findRequiredViewAsType(source, R.id.tv_bandui_num, "field 'tvBanDuiNum'", TextView.class);
    target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
    target.flGuide = Utils.findRequiredViewAsType(source, R.id.fl_guide, "field 'flGuide'", FrameLayout.class);
    target.lineCorrectNum = Utils.findRequiredViewAsType(source, R.id.line_correct_num, "field 'lineCorrectNum'", LinearLayout.class);
    target.lineCuoWuNum = Utils.findRequiredViewAsType(source, R.id.line_cuowu_num, "field 'lineCuoWuNum'", LinearLayout.class);
    target.lineBanDuiNum = Utils.findRequiredViewAsType(source, R.id.line_bandui_num, "field 'lineBanDuiNum'", LinearLayout.class);
    target.lineAllScore = Utils.findRequiredViewAsType(source, R.id.line_all_score, "field 'lineAllScore'", LinearLayout.class);
    target.lineCurrentScore = Utils.findRequiredViewAsType(source, R.id.line_current_score, "field 'lineCurrentScore'", LinearLayout.class);
    target.lineUnPiGaiNum = Utils.findRequiredViewAsType(source, R.id.line_unpigai_num, "field 'lineUnPiGaiNum'", LinearLayout.class);
    target.tvUnpigaiNum = Utils.findRequiredViewAsType(source, R.id.tv_unpigai_num, "field 'tvUnpigaiNum'", TextView.class);
    target.tvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'tvCurrentScore'", TextView.class);
    target.tvAllScore = Utils.findRequiredViewAsType(source, R.id.tv_all_score, "field 'tvAllScore'", TextView.class);
  }

  /**
   * Clears the target reference before touching the fields, so a repeat call throws instead of
   * running again. Every view field is then nulled, and the activity stops holding its views.
   */
  @Override
  public void unbind() {
    StuZuoDaDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefres = null;
    target.mRcy = null;
    target.mConsControl = null;
    target.mConsShowNum = null;
    target.tvWanCheng = null;
    target.tvAginPiGai = null;
    target.tvLookNext = null;
    target.tvCorrectNum = null;
    target.tvCuoWuNum = null;
    target.tvBanDuiNum = null;
    target.imgGuide = null;
    target.flGuide = null;
    target.lineCorrectNum = null;
    target.lineCuoWuNum = null;
    target.lineBanDuiNum = null;
    target.lineAllScore = null;
    target.lineCurrentScore = null;
    target.lineUnPiGaiNum = null;
    target.tvUnpigaiNum = null;
    target.tvCurrentScore = null;
    target.tvAllScore = null;
  }
}
