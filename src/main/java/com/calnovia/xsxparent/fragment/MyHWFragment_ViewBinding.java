/*
 * Binds six views of MyHWFragment by id: two RecyclerViews for rcy_homework and rcy_subjects, the
 * previous and next page text views, the page counter and a back text view. Each lookup fails if
 * the view is missing or has another type. unbind can run once; it forgets the target and sets
 * each of the six fields back to null.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class MyHWFragment_ViewBinding implements Unbinder {
  private MyHWFragment target;

  public MyHWFragment_ViewBinding(MyHWFragment target, View source) {
    this.target = target;

    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcy_homework, "field 'mRcy'", RecyclerView.class);
    target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHWFragment target = this.target;
    // Calling unbind again throws IllegalStateException because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mRcySubjects = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.mTvBack = null;
  }
}
