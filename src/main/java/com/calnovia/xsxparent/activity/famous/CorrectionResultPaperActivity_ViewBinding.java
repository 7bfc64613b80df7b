/*
 * Connects the views of CorrectionResultPaperActivity's layout to its fields and releases them
 * again. The constructor looks up fourteen views by resource id inside a source view and stores
 * each one in the matching activity field. unbind() sets the same fourteen fields to null and
 * clears the stored activity, so it can run only once per binding. Any view the activity reads
 * must be looked up here before it is used, and the lookup list and the clearing list must stay in
 * step.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class CorrectionResultPaperActivity_ViewBinding implements Unbinder {
  private CorrectionResultPaperActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs; otherwise the required lookups below fail.
   */
  public CorrectionResultPaperActivity_ViewBinding(CorrectionResultPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorrectionResultPaperActivity_ViewBinding(CorrectionResultPaperActivity target,
      View source) {
    // Kept so unbind() knows which activity to clear; a null value afterwards marks the binding as
    // released.
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the searched view or holds a view of
    // another class, naming the field in the message. A layout edit that drops or retypes one of
    // these views therefore fails at binding time instead of later.
    target.nesteTopic = Utils.findRequiredViewAsType(source, R.id.nesteTopic, "field 'nesteTopic'", NestedScrollView.class);
    target.ffZuoda = Utils.findRequiredViewAsType(source, R.id.ffZuoda, "field 'ffZuoda'", FrameLayout.class);
    target.nesteBottom = Utils.findRequiredViewAsType(source, R.id.nesteBottom, "field 'nesteBottom'", NestedScrollView.class);
    // The field name and the id differ here (tvGopractice is tied to tv_wrong_practice); renaming
    // either side must keep this pairing.
    target.tvGopractice = Utils.findRequiredViewAsType(source, R.id.tv_wrong_practice, "field 'tvGopractice'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.tvRightWrongNum = Utils.findRequiredViewAsType(source, R.id.tv_rightWrong_num, "field 'tvRightWrongNum'", TextView.class);
    target.rrDialogPrepare = Utils.findRequiredViewAsType(source, R.id.rr_dialog_prepare, "field 'rrDialogPrepare'", RelativeLayout.class);
    target.ivShowBottom = Utils.findRequiredViewAsType(source, R.id.ivShowBottom, "field 'ivShowBottom'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer_bottom, "field 'tvAnswer'", TextView.class);
    target.checkWrong = Utils.findRequiredViewAsType(source, R.id.cb_only_look_wrong, "field 'checkWrong'", AppCompatCheckBox.class);
    target.tvLoadCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvLoadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CorrectionResultPaperActivity target = this.target;
    // A second unbind() call is rejected with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no views, so reading any of these fields after unbinding gives
    // null.
    target.nesteTopic = null;
    target.ffZuoda = null;
    target.nesteBottom = null;
    target.tvGopractice = null;
    target.llContent = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.tvRightWrongNum = null;
    target.rrDialogPrepare = null;
    target.ivShowBottom = null;
    target.tvAnswer = null;
    target.checkWrong = null;
    target.tvLoadCount = null;
  }
}
