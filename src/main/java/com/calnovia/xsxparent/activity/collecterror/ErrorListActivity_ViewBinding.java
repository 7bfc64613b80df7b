/*
 * Binds the six views that ErrorListActivity declares with @BindView, after the parent binding has
 * bound its own views. Each lookup fails with an error naming the field if its id is missing from
 * the layout, and unbind clears the same fields.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * 错误列表
 */
public class ErrorListActivity_ViewBinding extends ErrorListParentActivity_ViewBinding {
    private ErrorListActivity target;

    public ErrorListActivity_ViewBinding(ErrorListActivity target) {
        // With no view given, lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ErrorListActivity_ViewBinding(ErrorListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rcyData = Utils.findRequiredViewAsType(source, R.id.rcyData, "field 'rcyData'", RecyclerView.class);
        target.tvGoZujian = Utils.findRequiredViewAsType(source, R.id.tv_go_zujian, "field 'tvGoZujian'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'mTvAllSelect'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ErrorListActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyData = null;
        target.tvGoZujian = null;
        target.mTvChange = null;
        target.mTvAllSelect = null;
        target.tvCancel = null;
        target.clBottom = null;
        // The parent's fields are cleared last, after this class's fields.
        super.unbind();
    }
}
