/*
 * Binds LearnAnalysisFragment's TabLayout and ViewPager2 by id under the given view and fails if
 * either is missing or of another class. unbind() nulls both fields, and a repeated unbind()
 * throws IllegalStateException because the target is cleared first.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class LearnAnalysisFragment_ViewBinding implements Unbinder {
    private LearnAnalysisFragment target;

    public LearnAnalysisFragment_ViewBinding(LearnAnalysisFragment target, View view) {
        this.target = target;
        target.mCommonTl = Utils.findRequiredViewAsType(view, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
        target.mCommonVp = Utils.findRequiredViewAsType(view, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);

    }

    @Override
    public void unbind() {
        LearnAnalysisFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTl = null;
        target.mCommonVp = null;

    }
}
