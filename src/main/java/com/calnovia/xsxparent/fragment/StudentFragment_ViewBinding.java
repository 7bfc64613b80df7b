/*
 * Binds StudentFragment's five view fields to views looked up by id in the given root view, and
 * clears them again on unbind. It is the Unbinder that ButterKnife.bind returns in initView and
 * that onDestroy releases.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StudentFragment_ViewBinding implements Unbinder {
  private StudentFragment target;

  public StudentFragment_ViewBinding(StudentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, if the id is missing from the
    // layout or the view is of another type.
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_students, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvGraduate = Utils.findRequiredViewAsType(source, R.id.tv_graduate, "field 'mTvGraduate'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentFragment target = this.target;
    // A second unbind throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
    target.mTvLabel = null;
    target.mTvGraduate = null;
    target.mTvGrade = null;
  }
}
