/*
 * Binds the four views used by HWPracticeRecordFragment. The constructor finds the list, the
 * previous and next buttons and the page label by id in the inflated layout and assigns them to
 * the fragment's fields. unbind nulls those fields and drops the fragment reference, so a second
 * call throws.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

public class HWPracticeRecordFragment_ViewBinding implements Unbinder {
  private HWPracticeRecordFragment target;

  public HWPracticeRecordFragment_ViewBinding(HWPracticeRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", NestedRecycleView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
  }

  @Override
  public void unbind() {
    HWPracticeRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
  }
}
