/*
 * Binds the recycler view, refresh layout and confirm button of SelectChildrenActivity by id with
 * ButterKnife, and nulls them on unbind(). A missing id or a view of another type makes
 * construction throw an IllegalStateException naming the field. A second unbind() throws because
 * the target reference is already cleared.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectChildrenActivity_ViewBinding implements Unbinder {
    private SelectChildrenActivity target;

    @UiThread
    public SelectChildrenActivity_ViewBinding(SelectChildrenActivity target) {
        // Lookups run against the window's decor view, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectChildrenActivity_ViewBinding(SelectChildrenActivity target, View source) {
        this.target = target;

        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", RecyclerView.class);
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectChildrenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mSmartRefres = null;
        target.mTvConfirm = null;
    }
}
