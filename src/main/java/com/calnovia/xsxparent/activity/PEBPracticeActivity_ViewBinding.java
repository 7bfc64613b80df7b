/*
 * Finds the subject list, tab strip and pager by id in a root view and assigns them to a
 * PEBPracticeActivity's fields, using the activity's decor view as the default root. A view that
 * is missing or of the wrong class makes the lookup throw.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;

public class PEBPracticeActivity_ViewBinding implements Unbinder {
    private PEBPracticeActivity target;

    public PEBPracticeActivity_ViewBinding(PEBPracticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PEBPracticeActivity_ViewBinding(PEBPracticeActivity target, View source) {
        this.target = target;

        target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
        target.mCommonTl = Utils.findRequiredViewAsType(source, R.id.tl_common, "field 'mCommonTl'", TabLayout.class);
        target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        PEBPracticeActivity target = this.target;
        // A second unbind throws. After the first, the activity's three view fields are null, so
        // any later use of them fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcySubjects = null;
        target.mCommonTl = null;
        target.mCommonVp = null;
    }
}
