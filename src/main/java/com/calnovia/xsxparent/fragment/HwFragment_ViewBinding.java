/*
 * Fills HwFragment's two view fields by id from the inflated view, failing if a view is missing or
 * has the wrong type. unbind() nulls both fields and may run once.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HwFragment_ViewBinding implements Unbinder {
  private HwFragment target;

  public HwFragment_ViewBinding(HwFragment target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HwFragment target = this.target;
    // A second unbind() throws because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
  }
}
