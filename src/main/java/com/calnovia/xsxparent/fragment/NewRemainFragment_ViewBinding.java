/*
 * Binds four views of a NewRemainFragment layout to the fragment's fields by id: a RecyclerView, a
 * SmartRefreshLayout, a ConstraintLayout tip panel and a refresh TextView. unbind clears them
 * again.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewRemainFragment_ViewBinding implements Unbinder {
    private NewRemainFragment target;

    /**
     * Looks up each id under source and casts the view to the field's type. ButterKnife's helper
     * throws if a view is missing, and the quoted field name goes into the error, so the layout
     * must contain all four ids.
     */
    public NewRemainFragment_ViewBinding(NewRemainFragment target, View source) {
        this.target = target;

        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcyRemain, "field 'mRcy'", RecyclerView.class);
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mConsRemainAlert = Utils.findRequiredViewAsType(source, R.id.il_tip, "field 'mConsRemainAlert'", ConstraintLayout.class);
        target.mTvReFresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'mTvReFresh'", TextView.class);
    }

    /**
     * Works once per binding. target is cleared first so a second call throws, then every field is
     * nulled so the fragment keeps no view references.
     */
    @Override
    public void unbind() {
        NewRemainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRcy = null;
        target.mSmartRefres = null;
        target.mConsRemainAlert = null;
        target.mTvReFresh = null;
    }
}
