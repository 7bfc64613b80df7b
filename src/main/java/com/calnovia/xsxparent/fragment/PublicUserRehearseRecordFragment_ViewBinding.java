/*
 * Binds the fragment's views for ButterKnife. The constructor finds each required view in source
 * by id, casts it to the field's type and writes it into the fragment's field. unbind clears those
 * fields again. A missing view or wrong type makes the lookup throw, so every id listed here must
 * exist in the fragment's layout.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ItemTotalNumView;

public class PublicUserRehearseRecordFragment_ViewBinding implements Unbinder {
  private PublicUserRehearseRecordFragment target;

  /**
   * Keeps target so that unbind can later clear the same fragment's fields.
   */
  public PublicUserRehearseRecordFragment_ViewBinding(PublicUserRehearseRecordFragment target,
      View source) {
    this.target = target;

    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    target.mRlCategoryTotal = Utils.findRequiredViewAsType(source, R.id.rv_category_total, "field 'mRlCategoryTotal'", RecyclerView.class);
    target.mRlCorrect = Utils.findRequiredViewAsType(source, R.id.rl_correct, "field 'mRlCorrect'", RecyclerView.class);
    target.mRlHalfPair = Utils.findRequiredViewAsType(source, R.id.rl_half_pair, "field 'mRlHalfPair'", RecyclerView.class);
    target.mRlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'mRlError'", RecyclerView.class);
    target.mITCorrectTotal = Utils.findRequiredViewAsType(source, R.id.il_correct_total, "field 'mITCorrectTotal'", ItemTotalNumView.class);
    target.mITHalfPairTotal = Utils.findRequiredViewAsType(source, R.id.il_half_pair_total, "field 'mITHalfPairTotal'", ItemTotalNumView.class);
    target.mITErrorTotal = Utils.findRequiredViewAsType(source, R.id.il_error_total, "field 'mITErrorTotal'", ItemTotalNumView.class);
  }

  @Override
  public void unbind() {
    PublicUserRehearseRecordFragment target = this.target;
    // A second call throws because target is already null. This is why the fragment sets mUnbinder
    // to null after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mRlCategoryTotal = null;
    target.mRlCorrect = null;
    target.mRlHalfPair = null;
    target.mRlError = null;
    target.mITCorrectTotal = null;
    target.mITHalfPairTotal = null;
    target.mITErrorTotal = null;
  }
}
