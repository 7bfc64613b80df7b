/*
 * Binds the views of an AddClassTeacherActivity to its fields and clears them again. The
 * constructor looks up four views by id under a root view and assigns them to the target's fields.
 * unbind nulls the same four fields and works only once for each binding.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddClassTeacherActivity_ViewBinding implements Unbinder {
  private AddClassTeacherActivity target;

  @UiThread
  public AddClassTeacherActivity_ViewBinding(AddClassTeacherActivity target) {
    // Uses the activity window's decor view as the root, so the activity's layout must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddClassTeacherActivity_ViewBinding(AddClassTeacherActivity target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddClassTeacherActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
    target.mTvSubject = null;
    target.mTvConfirm = null;
  }
}
