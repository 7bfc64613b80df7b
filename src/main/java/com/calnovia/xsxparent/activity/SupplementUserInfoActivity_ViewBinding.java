/*
 * Finds nine views of SupplementUserInfoActivity by id and stores each in a field of that
 * activity: five text views, an edit text, a linear layout, a recycler view and a tab layout.
 * unbind() later nulls the same fields. The binding must be made after the activity's content view
 * exists, and unbind() may run only once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class SupplementUserInfoActivity_ViewBinding implements Unbinder {
  private SupplementUserInfoActivity target;

  /**
   * Searches from the window's decor view, so binding before the content view is set leaves
   * nothing to find and the first required lookup throws.
   */
  public SupplementUserInfoActivity_ViewBinding(SupplementUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class stops binding with an IllegalStateException naming
   * the field, and the fields after it stay unset.
   */
  public SupplementUserInfoActivity_ViewBinding(SupplementUserInfoActivity target, View source) {
    this.target = target;

    target.mTvProv = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'mTvProv'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvXueQi = Utils.findRequiredViewAsType(source, R.id.tv_xueqi, "field 'mTvXueQi'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mLineJiaoCai = Utils.findRequiredViewAsType(source, R.id.line_jiaocai, "field 'mLineJiaoCai'", LinearLayout.class);
    target.mRecyJiaoCai = Utils.findRequiredViewAsType(source, R.id.ryc_jiaoCai, "field 'mRecyJiaoCai'", RecyclerView.class);
    target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
  }

  /**
   * Nulling target before the fields makes a second call throw "Bindings already cleared." instead
   * of repeating silently.
   */
  @Override
  public void unbind() {
    SupplementUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProv = null;
    target.mTvCity = null;
    target.mTvGrade = null;
    target.mTvXueQi = null;
    target.mTvSubmit = null;
    target.mEdtName = null;
    target.mLineJiaoCai = null;
    target.mRecyJiaoCai = null;
    target.mCommonTl = null;
  }
}
