/*
 * Connects PracticeZuoDaResultActivity's view fields to views in its layout and releases them
 * again. The one-argument constructor uses the activity window as the search root and hands off to
 * the two-argument constructor. That constructor looks up every id under the source view and
 * stores each result, cast to the field's type, in the activity's field. unbind reverses this
 * once, dropping every reference so the views can be released with the activity.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.LaTexTextView;

public class PracticeZuoDaResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call, where null marks the bindings as
   * cleared.
   */
  private PracticeZuoDaResultActivity target;

  public PracticeZuoDaResultActivity_ViewBinding(PracticeZuoDaResultActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  public PracticeZuoDaResultActivity_ViewBinding(PracticeZuoDaResultActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTvLookXueBa = Utils.findRequiredViewAsType(source, R.id.tv_look_xueba, "field 'mTvLookXueBa'", TextView.class);
    target.mTvLianxiTitle = Utils.findRequiredViewAsType(source, R.id.tv_lianxi_title, "field 'mTvLianxiTitle'", TextView.class);
    target.mFlLianXi1 = Utils.findRequiredViewAsType(source, R.id.fl_lianxi1, "field 'mFlLianXi1'", FrameLayout.class);
    target.mFlLianXi2 = Utils.findRequiredViewAsType(source, R.id.fl_lianxi2, "field 'mFlLianXi2'", FrameLayout.class);
    target.mVpZuoDaRecord = Utils.findRequiredViewAsType(source, R.id.vp_zuoDa_record, "field 'mVpZuoDaRecord'", ViewPager2.class);
    target.mTvpreZuoDa = Utils.findRequiredViewAsType(source, R.id.tv_preZuoDa, "field 'mTvpreZuoDa'", TextView.class);
    target.mTvnextZuoDa = Utils.findRequiredViewAsType(source, R.id.tv_nextZuoDa, "field 'mTvnextZuoDa'", TextView.class);
    target.mTvZuodaRecords = Utils.findRequiredViewAsType(source, R.id.tv_zuoda_records, "field 'mTvZuodaRecords'", TextView.class);
    target.tvNextQuestion = Utils.findRequiredViewAsType(source, R.id.tv_next_question, "field 'tvNextQuestion'", TextView.class);
    target.tvObjAnswer = Utils.findRequiredViewAsType(source, R.id.tv_obj_answer, "field 'tvObjAnswer'", LaTexTextView.class);
    target.mTvWeiKeHear = Utils.findRequiredViewAsType(source, R.id.tv_weike_jieti_title, "field 'mTvWeiKeHear'", TextView.class);
    target.mLineZuoDaFanYe = Utils.findRequiredViewAsType(source, R.id.line_fanye, "field 'mLineZuoDaFanYe'", LinearLayout.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageCover'", ImageView.class);
    target.cardVideo = Utils.findRequiredViewAsType(source, R.id.include_video, "field 'cardVideo'", CardView.class);
  }

  @Override
  public void unbind() {
    PracticeZuoDaResultActivity target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before the fields are cleared, so it no longer holds the
    // activity.
    this.target = null;

    // Nulling each field drops the activity's references to views of a layout that is being torn
    // down.
    target.mTvLookXueBa = null;
    target.mTvLianxiTitle = null;
    target.mFlLianXi1 = null;
    target.mFlLianXi2 = null;
    target.mVpZuoDaRecord = null;
    target.mTvpreZuoDa = null;
    target.mTvnextZuoDa = null;
    target.mTvZuodaRecords = null;
    target.tvNextQuestion = null;
    target.tvObjAnswer = null;
    target.mTvWeiKeHear = null;
    target.mLineZuoDaFanYe = null;
    target.mTvVideoTitle = null;
    target.mImageCover = null;
    target.cardVideo = null;
  }
}
