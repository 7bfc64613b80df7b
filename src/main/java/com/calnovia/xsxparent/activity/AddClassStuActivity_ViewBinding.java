/*
 * Binds the views of an AddClassStuActivity to its fields and clears them again. The constructor
 * looks up five views by id under a root view and assigns them to the target's fields. unbind
 * nulls the same five fields and works only once for each binding.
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

public class AddClassStuActivity_ViewBinding implements Unbinder {
  private AddClassStuActivity target;

  @UiThread
  public AddClassStuActivity_ViewBinding(AddClassStuActivity target) {
    // Uses the activity window's decor view as the root, so the activity's layout must already be
    // set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddClassStuActivity_ViewBinding(AddClassStuActivity target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_stu, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvTag'", TextView.class);
    target.mTvGraduate = Utils.findRequiredViewAsType(source, R.id.tv_graduate, "field 'mTvGraduate'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddClassStuActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
    target.mTvTag = null;
    target.mTvGraduate = null;
    target.mTvConfirm = null;
  }
}
