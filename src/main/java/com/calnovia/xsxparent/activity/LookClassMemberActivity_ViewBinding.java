/*
 * Binds five views of a LookClassMemberActivity (two grids, the refresh layout and two count
 * labels) by looking each up by id under a root view and storing it in the activity's field;
 * unbind clears them all.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LookClassMemberActivity_ViewBinding implements Unbinder {
  private LookClassMemberActivity target;

  public LookClassMemberActivity_ViewBinding(LookClassMemberActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LookClassMemberActivity_ViewBinding(LookClassMemberActivity target, View source) {
    this.target = target;

    target.mRcyTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'mRcyTeacher'", RecyclerView.class);
    target.mRcyStu = Utils.findRequiredViewAsType(source, R.id.rv_stu, "field 'mRcyStu'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvTeacherNum = Utils.findRequiredViewAsType(source, R.id.tv_teacher_num, "field 'mTvTeacherNum'", TextView.class);
    target.mTvStuNum = Utils.findRequiredViewAsType(source, R.id.tv_stu_num, "field 'mTvStuNum'", TextView.class);
  }

  @Override
  public void unbind() {
    LookClassMemberActivity target = this.target;
    // A second unbind call fails here, because the first one already cleared the held activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyTeacher = null;
    target.mRcyStu = null;
    target.mSmartRefres = null;
    target.mTvTeacherNum = null;
    target.mTvStuNum = null;
  }
}
