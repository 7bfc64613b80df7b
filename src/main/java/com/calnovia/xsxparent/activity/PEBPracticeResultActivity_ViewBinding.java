/*
 * Finds every @BindView field of PEBPracticeResultActivity by its view id and sets it on the
 * activity, then sets all of them back to null on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ViewSearchList;

public class PEBPracticeResultActivity_ViewBinding implements Unbinder {
  private PEBPracticeResultActivity target;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * layout.
   */
  public PEBPracticeResultActivity_ViewBinding(PEBPracticeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call fails with an exception if the id is missing from the layout
   * or the view is not of the given class; the quoted string names the field in that error.
   */
  public PEBPracticeResultActivity_ViewBinding(PEBPracticeResultActivity target, View source) {
    this.target = target;

    // Fields are assigned before afterCreate's listener setup can use them, since ButterKnife.bind
    // there runs this constructor.
    target.mVpZuoDaRecord = Utils.findRequiredViewAsType(source, R.id.vp_zuoDa_record, "field 'mVpZuoDaRecord'", ViewPager2.class);
    target.mTvpreZuoDa = Utils.findRequiredViewAsType(source, R.id.tv_preZuoDa, "field 'mTvpreZuoDa'", TextView.class);
    target.mTvnextZuoDa = Utils.findRequiredViewAsType(source, R.id.tv_nextZuoDa, "field 'mTvnextZuoDa'", TextView.class);
    target.mTvZuodaRecords = Utils.findRequiredViewAsType(source, R.id.tv_zuoda_records, "field 'mTvZuodaRecords'", TextView.class);
    target.tvNextQuestion = Utils.findRequiredViewAsType(source, R.id.tv_next_question, "field 'tvNextQuestion'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", ViewSearchList.class);
    target.flTimu = Utils.findRequiredViewAsType(source, R.id.fl_timu, "field 'flTimu'", FrameLayout.class);
    target.webQuestion = Utils.findRequiredViewAsType(source, R.id.webQuestion, "field 'webQuestion'", WebView.class);
    target.webAnswer = Utils.findRequiredViewAsType(source, R.id.webAnswer, "field 'webAnswer'", WebView.class);
    target.webAnalysis = Utils.findRequiredViewAsType(source, R.id.webAnalysis, "field 'webAnalysis'", WebView.class);
    target.llKpoint = Utils.findRequiredViewAsType(source, R.id.ll_kpoint, "field 'llKpoint'", LinearLayout.class);
    target.llQueston = Utils.findRequiredViewAsType(source, R.id.ll_origin_question, "field 'llQueston'", LinearLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.webKpoint = Utils.findRequiredViewAsType(source, R.id.webKpoint, "field 'webKpoint'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    PEBPracticeResultActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and every view field lets this binder and the activity stop holding
    // references to the views.
    this.target = null;

    target.mVpZuoDaRecord = null;
    target.mTvpreZuoDa = null;
    target.mTvnextZuoDa = null;
    target.mTvZuodaRecords = null;
    target.tvNextQuestion = null;
    target.tvSwitch = null;
    target.searchView = null;
    target.flTimu = null;
    target.webQuestion = null;
    target.webAnswer = null;
    target.webAnalysis = null;
    target.llKpoint = null;
    target.llQueston = null;
    target.llAnswer = null;
    target.llAnalysis = null;
    target.webKpoint = null;
  }
}
