package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * Binds the record list; a missing view, or one of the wrong type, throws at bind time.
 */
public class RehearseRecordFragment_ViewBinding implements Unbinder {
  private RehearseRecordFragment target;

  public RehearseRecordFragment_ViewBinding(RehearseRecordFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RehearseRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
