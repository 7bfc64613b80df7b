/*
 * Resolves ten required views by id under a root view, casts each to its declared type and assigns
 * it to the matching HomeWorkReportActivity field. unbind nulls all ten fields and the target, so
 * the activity no longer reaches its views through this object, and a second unbind throws.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class HomeWorkReportActivity_ViewBinding implements Unbinder {
  private HomeWorkReportActivity target;

  public HomeWorkReportActivity_ViewBinding(HomeWorkReportActivity target) {
    // The decor view is the root, so setContentView must have run before this constructor or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public HomeWorkReportActivity_ViewBinding(HomeWorkReportActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an exception naming
    // the field given in the quoted description.
    target.mRcyZhishidian = Utils.findRequiredViewAsType(source, R.id.rv_zhishidian, "field 'mRcyZhishidian'", RecyclerView.class);
    target.mRcyTixing = Utils.findRequiredViewAsType(source, R.id.rv_tixing, "field 'mRcyTixing'", RecyclerView.class);
    target.mHWZhengQueLv = Utils.findRequiredViewAsType(source, R.id.tv_homework_accuracy, "field 'mHWZhengQueLv'", TextView.class);
    target.mObjZhengQueLv = Utils.findRequiredViewAsType(source, R.id.tv_obj_accuracy, "field 'mObjZhengQueLv'", TextView.class);
    target.mSubjectiveZhengQueLv = Utils.findRequiredViewAsType(source, R.id.tv_subjective_accuracy, "field 'mSubjectiveZhengQueLv'", TextView.class);
    target.mScoreRate = Utils.findRequiredViewAsType(source, R.id.tv_score_rate, "field 'mScoreRate'", TextView.class);
    target.mTvGoPractice = Utils.findRequiredViewAsType(source, R.id.tv_go_practice, "field 'mTvGoPractice'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkReportActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity holds no references to these views.
    target.mRcyZhishidian = null;
    target.mRcyTixing = null;
    target.mHWZhengQueLv = null;
    target.mObjZhengQueLv = null;
    target.mSubjectiveZhengQueLv = null;
    target.mScoreRate = null;
    target.mTvGoPractice = null;
    target.mScrollView = null;
    target.mTvUp = null;
    target.mTvDown = null;
  }
}
