/*
 * Binds the label RecyclerView and the ViewPager2 of an AlreadyRepracticFragment from a layout
 * root, failing if either is missing or of the wrong type. unbind clears both fields and the
 * target reference.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class AlreadyRepracticFragment_ViewBinding implements Unbinder {
    private AlreadyRepracticFragment target;

    public AlreadyRepracticFragment_ViewBinding(AlreadyRepracticFragment target, View source) {
        this.target = target;

        target.mRecyLable = Utils.findRequiredViewAsType(source, R.id.recy_label, "field 'mRecyLable'", RecyclerView.class);
        target.mCommonVp = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mCommonVp'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        AlreadyRepracticFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyLable = null;
        target.mCommonVp = null;
    }
}
