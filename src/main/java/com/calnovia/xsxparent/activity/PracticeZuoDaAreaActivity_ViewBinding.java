/*
 * Fills the answer-area activity's view fields from a source view and clears them later. The
 * constructor looks up each field by its layout id and expected class; findRequiredViewAsType
 * throws if a view is missing or has a different type, and names the field in its message. unbind
 * drops the activity reference first and then nulls every field, so a second call throws.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.calnovia.xsxparent.widget.ViewPracticeSearchResult;
import com.calnovia.xsxparent.widget.XingTaiNoteView;

public class PracticeZuoDaAreaActivity_ViewBinding implements Unbinder {
  private PracticeZuoDaAreaActivity target;

  public PracticeZuoDaAreaActivity_ViewBinding(PracticeZuoDaAreaActivity target) {
    // Without an explicit source view, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in a fixed order, so the first failing lookup aborts the constructor and
   * leaves the fields after it unset.
   */
  public PracticeZuoDaAreaActivity_ViewBinding(PracticeZuoDaAreaActivity target, View source) {
    this.target = target;

    target.mDrawPenView = Utils.findRequiredViewAsType(source, R.id.dpv_content, "field 'mDrawPenView'", XingTaiNoteView.class);
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mVgTiMu = Utils.findRequiredViewAsType(source, R.id.vg_timu, "field 'mVgTiMu'", ViewPager2.class);
    target.mImgPrePic = Utils.findRequiredViewAsType(source, R.id.iv_prePic, "field 'mImgPrePic'", ImageView.class);
    target.mImgNextPic = Utils.findRequiredViewAsType(source, R.id.iv_nextPic, "field 'mImgNextPic'", ImageView.class);
    // The two question containers need different classes: a LinearLayout for
    // include_exam_lianxi_timu and a ConstraintLayout for include_hw_lianxi_timu. The class passed
    // here must match the layout, or binding throws.
    target.mLineEaxmTimu = Utils.findRequiredViewAsType(source, R.id.include_exam_lianxi_timu, "field 'mLineEaxmTimu'", LinearLayout.class);
    target.mLineHwTimu = Utils.findRequiredViewAsType(source, R.id.include_hw_lianxi_timu, "field 'mLineHwTimu'", ConstraintLayout.class);
    target.mLineOptions = Utils.findRequiredViewAsType(source, R.id.line_options, "field 'mLineOptions'", LinearLayout.class);
    // The class checks for lt_content, viewPractice and dpv_content name this app's own widget
    // classes, so moving or replacing those widgets means changing the types passed here.
    target.mLtHwTimu = Utils.findRequiredViewAsType(source, R.id.lt_content, "field 'mLtHwTimu'", LaTexTextView.class);
    target.viewPractice = Utils.findRequiredViewAsType(source, R.id.viewPractice, "field 'viewPractice'", ViewPracticeSearchResult.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mLlFanYe = Utils.findRequiredViewAsType(source, R.id.layout_fanye, "field 'mLlFanYe'", RelativeLayout.class);
    target.mRlTiMuType = Utils.findRequiredViewAsType(source, R.id.rl_timu_type, "field 'mRlTiMuType'", RelativeLayout.class);
    // The radio group and each of its four buttons are bound separately, so every button can be
    // reached without searching the group.
    target.mRadioGp = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGp'", RadioGroup.class);
    target.mRadioPen = Utils.findRequiredViewAsType(source, R.id.radio_pen, "field 'mRadioPen'", RadioButton.class);
    target.mRaCircle = Utils.findRequiredViewAsType(source, R.id.radio_circle_coating, "field 'mRaCircle'", RadioButton.class);
    target.mRaPenmanship = Utils.findRequiredViewAsType(source, R.id.radio_penmanship, "field 'mRaPenmanship'", RadioButton.class);
    target.mRaEraser = Utils.findRequiredViewAsType(source, R.id.radio_eraser, "field 'mRaEraser'", RadioButton.class);
    target.mTvTool = Utils.findRequiredViewAsType(source, R.id.tv_tool, "field 'mTvTool'", TextView.class);
    target.mTvAddAnswerPaper = Utils.findRequiredViewAsType(source, R.id.tv_add_answer_paper, "field 'mTvAddAnswerPaper'", TextView.class);
    target.mTvDeleteAnswerPaper = Utils.findRequiredViewAsType(source, R.id.tv_delete_answer_paper, "field 'mTvDeleteAnswerPaper'", TextView.class);
    target.mTvLookTiMu = Utils.findRequiredViewAsType(source, R.id.tv_look_timu, "field 'mTvLookTiMu'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297812, "field 'mTvTitle'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the views below can still be
    // cleared after the binder lets go of the activity.
    PracticeZuoDaAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views held by the activity. This list mirrors the
    // constructor's, so a field added there must be added here as well.
    target.mDrawPenView = null;
    target.mTvClear = null;
    target.mTvSubmit = null;
    target.mVgTiMu = null;
    target.mImgPrePic = null;
    target.mImgNextPic = null;
    target.mLineEaxmTimu = null;
    target.mLineHwTimu = null;
    target.mLineOptions = null;
    target.mLtHwTimu = null;
    target.viewPractice = null;
    target.mFlContent = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mLlFanYe = null;
    target.mRlTiMuType = null;
    target.mRadioGp = null;
    target.mRadioPen = null;
    target.mRaCircle = null;
    target.mRaPenmanship = null;
    target.mRaEraser = null;
    target.mTvTool = null;
    target.mTvAddAnswerPaper = null;
    target.mTvDeleteAnswerPaper = null;
    target.mTvLookTiMu = null;
    target.mTvTitle = null;
    target.mTvScore = null;
  }
}
