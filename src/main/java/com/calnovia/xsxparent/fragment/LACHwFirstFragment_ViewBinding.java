/*
 * Connects LACHwFirstFragment's view fields to the views of an inflated layout and later
 * disconnects them, implementing ButterKnife's Unbinder. The constructor looks up each view by
 * resource id under the given source view and assigns it straight into the fragment's fields, so
 * those fields must be reachable from this package. unbind() drops the fragment reference and
 * clears the same fields to null. Both methods must touch the same set of fields, so adding or
 * removing a bound view means editing both.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.CommonTitleTextView;
import com.calnovia.xsxparent.widget.ItemTotalNumView;

/**
 * 本文件类在作业第一页的处理
 *
 */
public class LACHwFirstFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is the only state here, and it becomes null after
   * unbind(), which is how a second unbind() is detected.
   */
  private LACHwFirstFragment target;

  /**
   * Each lookup throws an exception carrying the quoted field description if the id is missing
   * under source or the view is not of the given class. Every id here must therefore exist in the
   * layout the fragment inflates.
   */
  public LACHwFirstFragment_ViewBinding(LACHwFirstFragment target, View source) {
    this.target = target;

    target.mRvSubject = Utils.findRequiredViewAsType(source, R.id.rv_interest_subject, "field 'mRvSubject'", RecyclerView.class);

    target.mRvShouDaoHw = Utils.findRequiredViewAsType(source, R.id.rv_recent_total_first_part, "field 'mRvShouDaoHw'", RecyclerView.class);
    target.mTvLastHwName = Utils.findRequiredViewAsType(source, R.id.tv_hw_name, "field 'mTvLastHwName'", TextView.class);
    target.mTvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'mTvReport'", TextView.class);
    target.mTvYuanJuan = Utils.findRequiredViewAsType(source, R.id.tv_dianziyuanjuan, "field 'mTvYuanJuan'", TextView.class);
    target.mTvGoPractice = Utils.findRequiredViewAsType(source, R.id.tv_go_practice, "field 'mTvGoPractice'", TextView.class);
    target.mTvHwTime = Utils.findRequiredViewAsType(source, R.id.tv_hw_time, "field 'mTvHwTime'", TextView.class);
    target.mTvHwType = Utils.findRequiredViewAsType(source, R.id.tv_hw_type, "field 'mTvHwType'", TextView.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    target.mRlRecentHw = Utils.findRequiredViewAsType(source, R.id.rl_recent_hw, "field 'mRlRecentHw'", RelativeLayout.class);
    target.mRlRecentHwDetail = Utils.findRequiredViewAsType(source, R.id.rl_recent_hw_detail, "field 'mRlRecentHwDetail'", RelativeLayout.class);
    // The two divider lines are bound with findRequiredView, which checks only that the view is
    // present, so their fields hold plain View values.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);


    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // Project widget types are checked the same way as platform ones, so the layout element for
    // each id must be that widget or a subclass of it.
    target.mHwNum = Utils.findRequiredViewAsType(source, R.id.il_recent_total_first_part, "field 'mHwNum'", ItemTotalNumView.class);
    target.mComTitleFollow = Utils.findRequiredViewAsType(source, R.id.comtitle_follow, "field 'mComTitleFollow'", CommonTitleTextView.class);

    target.consRecent = Utils.findRequiredViewAsType(source, R.id.cons_recent, "field 'consRecent'", ConstraintLayout.class);

  }

  @Override
  public void unbind() {
    LACHwFirstFragment target = this.target;
    // Reading the field into a local first lets the method clear this.target before nulling the
    // views. A repeated call then finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the fragment's references to the view tree, so any
    // fragment code that runs after unbind() must expect these fields to be null.
    target.mRvSubject = null;

    target.mRvShouDaoHw = null;
    target.mTvLastHwName = null;
    target.mTvReport = null;
    target.mTvYuanJuan = null;
    target.mTvGoPractice = null;
    target.mTvHwTime = null;
    target.mTvHwType = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mRlRecentHw = null;
    target.mRlRecentHwDetail = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.mTvUp = null;
    target.mTvDown = null;

    target.mScrollView = null;
    target.mHwNum = null;
    target.mComTitleFollow = null;

    target.consRecent = null;

  }
}
