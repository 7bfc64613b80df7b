/*
 * Butter Knife binder for IndexFragment. It fills the RecyclerView and refresh-layout fields,
 * routes topView clicks to the fragment's onClick, and on unbind clears those fields and detaches
 * the click listener.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View view;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    // Fails with an exception if the layout has no topView; the message names onClick as the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.topView, "method 'onClick'");
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not open
    // TakePhotoActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // Throws on a second unbind, which IndexFragment avoids by nulling its Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;

    view.setOnClickListener(null);
    view = null;
  }
}
