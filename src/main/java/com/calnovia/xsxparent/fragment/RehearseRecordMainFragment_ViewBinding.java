/*
 * Binds the fragment's five view fields to their views by id and clears them again. The
 * constructor looks up each id in source and fails if a view is missing or of another type; unbind
 * nulls the fields and drops the target, and a second unbind call throws IllegalStateException,
 * which the fragment avoids by nulling its Unbinder after use.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class RehearseRecordMainFragment_ViewBinding implements Unbinder {
    private RehearseRecordMainFragment target;

    public RehearseRecordMainFragment_ViewBinding(RehearseRecordMainFragment target, View source) {
        this.target = target;

        target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
        target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
        target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    }

    @Override
    public void unbind() {
        RehearseRecordMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail.
        this.target = null;

        target.mCommonTl = null;
        target.mCommonVp = null;
        target.mTvStartDate = null;
        target.mTvEndDate = null;
        target.mTvSetting = null;
    }
}
