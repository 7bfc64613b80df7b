/*
 * Binds the five views CreateClassActivity uses (the student list, the refresh layout, the name
 * field, the create button and the tag row) into its fields, and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the root. Each lookup goes through
 * Utils.findRequiredViewAsType, so a missing id or a wrong view class throws during binding. A
 * second unbind throws, because the first one nulls target.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CreateClassActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; the null check there stops a second unbind.
     */
    private CreateClassActivity target;

    @UiThread
    public CreateClassActivity_ViewBinding(CreateClassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateClassActivity_ViewBinding(CreateClassActivity target, View source) {
        this.target = target;

        // Requires the layout to be set already; ButterKnife.bind in afterCreate uses this class.
        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", RecyclerView.class);
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mEdiName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdiName'", EditText.class);
        target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'mTvCreate'", TextView.class);
        target.siStu = Utils.findRequiredViewAsType(source, R.id.si_stu, "field 'siStu'", SettingItemArrow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateClassActivity target = this.target;
        // Throws on a repeated unbind instead of dereferencing a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mSmartRefres = null;
        target.mEdiName=null;
        target.mTvCreate=null;
        target.siStu=null;
    }
}
