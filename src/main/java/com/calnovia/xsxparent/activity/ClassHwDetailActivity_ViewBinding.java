/*
 * Binds the views of ClassHwDetailActivity's layout into that activity's fields, and clears them
 * again on unbind. The one-argument constructor takes the window's decor view as the root and
 * hands off to the two-argument one. That constructor looks up each id under the given root with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong class. unbind
 * may run only once per binding, because the first call nulls target and a second call throws.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassHwDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind uses null here to detect that the
     * bindings are already cleared.
     */
    private ClassHwDetailActivity target;

    @UiThread
    public ClassHwDetailActivity_ViewBinding(ClassHwDetailActivity target) {
        // The decor view holds the whole content view, so it works as the root for every lookup
        // below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassHwDetailActivity_ViewBinding(ClassHwDetailActivity target, View source) {
        this.target = target;

        // Each lookup needs the activity's layout to be inflated already. A missing id or a wrong
        // view class throws at once instead of leaving a null field.
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
        target.mRcyHwContent = Utils.findRequiredViewAsType(source, R.id.rv_hw_content, "field 'mRcyHwContent'", RecyclerView.class);
        target.mRcyBottom = Utils.findRequiredViewAsType(source, R.id.ryc_bottom, "field 'mRcyBottom'", RecyclerView.class);
        target.mLineBottom = Utils.findRequiredViewAsType(source, R.id.line_bottom, "field 'mLineBottom'", LinearLayout.class);
        target.mCoordinator= Utils.findRequiredViewAsType(source,R.id.coordinator,"field 'mCoordinator'",CoordinatorLayout.class);
        target.mTvTotalNum= Utils.findRequiredViewAsType(source,R.id.tv_total_num,"field 'mTvTotalNum'",TextView.class);
        target.mTvCommitNum= Utils.findRequiredViewAsType(source,R.id.tv_commit_num,"field 'mTvCommitNum'",TextView.class);
        target.mTvUnCommitNum= Utils.findRequiredViewAsType(source,R.id.tv_uncommit_num,"field 'mTvUnCommitNum'",TextView.class);
        target.mTvLookMore= Utils.findRequiredViewAsType(source,R.id.tv_look_more,"field 'mTvLookMore'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassHwDetailActivity target = this.target;
        // Without this check, a second unbind would dereference a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be freed while the activity object is still
        // referenced.
        target.mSmartRefres = null;
        target.mCommonTl = null;
        target.mRcyHwContent = null;
        target.mRcyBottom = null;
        target.mLineBottom = null;
        target.mCoordinator=null;
        target.mTvTotalNum=null;
        target.mTvCommitNum=null;
        target.mTvUnCommitNum=null;
        target.mTvLookMore=null;
    }
}
