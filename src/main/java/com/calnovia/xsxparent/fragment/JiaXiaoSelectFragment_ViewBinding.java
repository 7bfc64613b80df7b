/*
 * Implements ButterKnife's Unbinder for JiaXiaoSelectFragment. The constructor looks up each of
 * the six annotated views by id in the given root view and stores them in the fragment's fields.
 * unbind() sets those fields back to null and drops the fragment reference.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class JiaXiaoSelectFragment_ViewBinding implements Unbinder {
  private JiaXiaoSelectFragment target;

  public JiaXiaoSelectFragment_ViewBinding(JiaXiaoSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has a different
    // type, so layout mismatches fail at bind time.
    target.mRcy = Utils.findRequiredViewAsType(source, R.id.rl_jiaxiao, "field 'mRcy'", RecyclerView.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvSelectedContent = Utils.findRequiredViewAsType(source, R.id.tv_selected_content, "field 'mTvSelectedContent'", EditText.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    JiaXiaoSelectFragment target = this.target;
    // A second unbind throws. The fragment's onDestroy nulls its Unbinder after calling it, so it
    // is called at most once from there.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcy = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvSelectedContent = null;
    target.mTvSubmit = null;
    target.mTvRefresh = null;
  }
}
