/*
 * Looks up thirteen views of the homework result paper screen by id under a root view and stores
 * each, cast to its expected type, in the matching field of the activity. The constructor fills
 * the fields and unbind sets them all back to null. Unbind may run only once, and the activity's
 * fields stay null until the constructor runs.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class HWResultPaperActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as already cleared.
   */
  private HWResultPaperActivity target;

  public HWResultPaperActivity_ViewBinding(HWResultPaperActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public HWResultPaperActivity_ViewBinding(HWResultPaperActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the root or the view is not of the given
    // class; the quoted text names the field in that error.
    target.nesteTopic = Utils.findRequiredViewAsType(source, R.id.nesteTopic, "field 'nesteTopic'", NestedScrollView.class);
    target.ffZuoda = Utils.findRequiredViewAsType(source, R.id.ffZuoda, "field 'ffZuoda'", RelativeLayout.class);
    target.nesteBottom = Utils.findRequiredViewAsType(source, R.id.nesteBottom, "field 'nesteBottom'", NestedScrollView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // Several layout ids differ from the field names (tv_prePage feeds mTvprePage), so renaming
    // either side means editing both the id and this description.
    target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
    target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
    target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    target.tvRightWrongNum = Utils.findRequiredViewAsType(source, R.id.tv_rightWrong_num, "field 'tvRightWrongNum'", TextView.class);
    target.tvWaterMark = Utils.findRequiredViewAsType(source, R.id.tvWaterMark, "field 'tvWaterMark'", TextView.class);
    target.rrDialogPrepare = Utils.findRequiredViewAsType(source, R.id.rr_dialog_prepare, "field 'rrDialogPrepare'", RelativeLayout.class);
    target.ivShowBottom = Utils.findRequiredViewAsType(source, R.id.ivShowBottom, "field 'ivShowBottom'", ImageView.class);
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rvTop, "field 'rvTop'", RecyclerView.class);
    target.tvLoadCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvLoadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    HWResultPaperActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call sees the cleared state.
    this.target = null;

    // Dropping each reference lets the views be released with the activity.
    target.nesteTopic = null;
    target.ffZuoda = null;
    target.nesteBottom = null;
    target.llContent = null;
    target.mTvprePage = null;
    target.mTvnextPage = null;
    target.mTvPages = null;
    target.tvRightWrongNum = null;
    target.tvWaterMark = null;
    target.rrDialogPrepare = null;
    target.ivShowBottom = null;
    target.rvTop = null;
    target.tvLoadCount = null;
  }
}
