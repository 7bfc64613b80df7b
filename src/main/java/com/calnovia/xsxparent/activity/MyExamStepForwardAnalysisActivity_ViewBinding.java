/*
 * Binds ten views of MyExamStepForwardAnalysisActivity (three RecyclerViews, six TextViews and a
 * NestedScrollView) into the activity's fields, and clears them again on unbind. The one-argument
 * constructor searches under the window's decor view, and the two-argument one searches under any
 * given root. Both must run after the layout is set, because every lookup is required. unbind
 * releases the activity, nulls each bound field and may run only once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class MyExamStepForwardAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private MyExamStepForwardAnalysisActivity target;

  public MyExamStepForwardAnalysisActivity_ViewBinding(MyExamStepForwardAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyExamStepForwardAnalysisActivity_ViewBinding(MyExamStepForwardAnalysisActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing under source or the
    // view is not of the given class; the quoted field name only feeds that message.
    target.mRvTotalScore = Utils.findRequiredViewAsType(source, R.id.rv_total_score, "field 'mRvTotalScore'", RecyclerView.class);
    target.mRvLostPoint = Utils.findRequiredViewAsType(source, R.id.rv_lost_point_analysis, "field 'mRvLostPoint'", RecyclerView.class);
    target.mRvSubjects = Utils.findRequiredViewAsType(source, R.id.rv_subjects, "field 'mRvSubjects'", RecyclerView.class);
    target.mTvKaoshengshu = Utils.findRequiredViewAsType(source, R.id.tv_kaoshengshu, "field 'mTvKaoshengshu'", TextView.class);
    target.mTvBanjipaiming = Utils.findRequiredViewAsType(source, R.id.tv_banji_paiming, "field 'mTvBanjipaiming'", TextView.class);
    target.mTvNianduanPaiming = Utils.findRequiredViewAsType(source, R.id.tv_nianduan_paiming, "field 'mTvNianduanPaiming'", TextView.class);
    target.mTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'mTvSuggest'", TextView.class);
    target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    MyExamStepForwardAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTotalScore = null;
    target.mRvLostPoint = null;
    target.mRvSubjects = null;
    target.mTvKaoshengshu = null;
    target.mTvBanjipaiming = null;
    target.mTvNianduanPaiming = null;
    target.mTvSuggest = null;
    target.mTvUp = null;
    target.mTvDown = null;
    target.mScrollView = null;
  }
}
