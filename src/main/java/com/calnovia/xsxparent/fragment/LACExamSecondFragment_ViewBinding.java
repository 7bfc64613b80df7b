/*
 * Binds three TextViews of an LACExamSecondFragment by id: the needed score, the needed rank and
 * the target-school label. unbind clears them once. The lookup order here differs from the
 * fragment's field order, which changes nothing, because each field is matched by its own id. A
 * second unbind call throws.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LACExamSecondFragment_ViewBinding implements Unbinder {
  private LACExamSecondFragment target;

  public LACExamSecondFragment_ViewBinding(LACExamSecondFragment target, View source) {
    this.target = target;

    target.mTvNeedJinBuScore = Utils.findRequiredViewAsType(source, R.id.tv_need_jinbu_score, "field 'mTvNeedJinBuScore'", TextView.class);
    target.mTvNeedSchoolPaiMing = Utils.findRequiredViewAsType(source, R.id.tv_need_school_paiming, "field 'mTvNeedSchoolPaiMing'", TextView.class);
    target.mTvToSchool = Utils.findRequiredViewAsType(source, R.id.tv_to_school, "field 'mTvToSchool'", TextView.class);
  }

  @Override
  public void unbind() {
    LACExamSecondFragment target = this.target;
    // A null target here means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNeedJinBuScore = null;
    target.mTvNeedSchoolPaiMing = null;
    target.mTvToSchool = null;
  }
}
