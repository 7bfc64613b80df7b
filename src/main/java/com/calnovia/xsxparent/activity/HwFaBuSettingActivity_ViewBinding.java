/*
 * Binds seven views of HwFaBuSettingActivity's layout into that activity's fields by resource ID
 * when constructed, and sets the same fields back to null on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;

public class HwFaBuSettingActivity_ViewBinding implements Unbinder {
  private HwFaBuSettingActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this binder is built.
   */
  public HwFaBuSettingActivity_ViewBinding(HwFaBuSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup goes through ButterKnife's findRequiredViewAsType, which throws if the ID is
   * absent under source or the view is not of the given class, so a layout change fails here
   * instead of leaving a null field.
   */
  public HwFaBuSettingActivity_ViewBinding(HwFaBuSettingActivity target, View source) {
    this.target = target;

    target.mTvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'mTvModify'", TextView.class);
    target.mEdiTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdiTitle'", EditText.class);
    target.mSiSubject = Utils.findRequiredViewAsType(source, R.id.si_subject, "field 'mSiSubject'", SettingItemArrow.class);
    target.mSiClass = Utils.findRequiredViewAsType(source, R.id.si_class, "field 'mSiClass'", SettingItemArrow.class);
    target.mSiStartTime = Utils.findRequiredViewAsType(source, R.id.si_startTime, "field 'mSiStartTime'", SettingItemArrow.class);
    target.mSiEndTime = Utils.findRequiredViewAsType(source, R.id.si_endTime, "field 'mSiEndTime'", SettingItemArrow.class);
    target.mSiType = Utils.findRequiredViewAsType(source, R.id.si_type, "field 'mSiType'", SettingItemArrow.class);
  }

  @Override
  public void unbind() {
    HwFaBuSettingActivity target = this.target;
    // Target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvModify = null;
    target.mEdiTitle = null;
    target.mSiSubject = null;
    target.mSiClass = null;
    target.mSiStartTime = null;
    target.mSiEndTime = null;
    target.mSiType = null;
  }
}
