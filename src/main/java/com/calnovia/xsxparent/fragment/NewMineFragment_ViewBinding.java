/*
 * ButterKnife binder for NewMineFragment. The constructor finds each bound id in the source view
 * and assigns it to the matching fragment field; lookup fails if a view is missing or has the
 * wrong type. unbind clears every field and its own target reference, so it can succeed only once.
 * NewMineFragment calls it once in onDestroy and then drops the binder.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewMineFragment_ViewBinding implements Unbinder {
  private NewMineFragment target;

  public NewMineFragment_ViewBinding(NewMineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in `source` or the view cannot be cast. The
    // quoted field name is used in that error message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    target.siChangePw = Utils.findRequiredViewAsType(source, R.id.si_change_pw, "field 'siChangePw'", SettingItemArrow.class);
    target.siAppUpdate = Utils.findRequiredViewAsType(source, R.id.si_app_update, "field 'siAppUpdate'", SettingItemArrow.class);
    target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    target.mTvSwitchAccount = Utils.findRequiredViewAsType(source, R.id.tv_switch_account, "field 'mTvSwitchAccount'", TextView.class);
    target.mRcyGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRcyGrade'", RecyclerView.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewMineFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvSchool = null;
    target.siChangePw = null;
    target.siAppUpdate = null;
    target.mTvLogout = null;
    target.mTvSwitchAccount = null;
    target.mRcyGrade = null;
    target.mSmartRefres = null;
  }
}
