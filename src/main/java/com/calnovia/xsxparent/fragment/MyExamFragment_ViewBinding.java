/*
 * Binder that ButterKnife.bind uses for MyExamFragment. The constructor finds the exam list, the
 * refresh layout, the previous and next buttons, the page counter and the back text view in the
 * given root and assigns them to the fragment's fields, failing if any is missing or of another
 * type. unbind clears the target first and then each field, so the fragment's views read as null
 * afterwards.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyExamFragment_ViewBinding implements Unbinder {
  private MyExamFragment target;

  public MyExamFragment_ViewBinding(MyExamFragment target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'mRcy'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    MyExamFragment target = this.target;
    // A second call throws IllegalStateException, so MyExamFragment calls unbind at most once and
    // then drops the binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mSmartRefres = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mTvBack = null;
  }
}
