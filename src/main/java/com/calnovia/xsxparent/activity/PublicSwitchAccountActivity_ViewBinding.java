/*
 * Binds the views of PublicSwitchAccountActivity to its fields with ButterKnife and clears them
 * again. The constructor looks up a recycler view and four text views by id, and unbind() nulls
 * the same five fields. Each lookup throws an IllegalStateException naming the field when the id
 * is missing or the view has another type.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class PublicSwitchAccountActivity_ViewBinding implements Unbinder {
    private PublicSwitchAccountActivity target;

    @UiThread
    public PublicSwitchAccountActivity_ViewBinding(PublicSwitchAccountActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicSwitchAccountActivity_ViewBinding(PublicSwitchAccountActivity target, View source) {
        this.target = target;

        target.mRcy = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRcy'", RecyclerView.class);
        target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        target.mTvDeleteChildren = Utils.findRequiredViewAsType(source, R.id.tv_delete_children, "field 'mTvDeleteChildren'", TextView.class);
        target.mTvAddChildren = Utils.findRequiredViewAsType(source, R.id.tv_add_children, "field 'mTvAddChildren'", TextView.class);
        target.mTvDeleteChildrenSubmit = Utils.findRequiredViewAsType(source, R.id.tv_delete_children_submit, "field 'mTvDeleteChildrenSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        PublicSwitchAccountActivity target = this.target;
        // Clearing target before the fields makes any second unbind() call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mTvLogout = null;
        target.mTvDeleteChildren = null;
        target.mTvAddChildren = null;
        target.mTvDeleteChildrenSubmit = null;
    }
}
