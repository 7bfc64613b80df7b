/*
 * Connects the view fields of an AddStuActivity to the views in its layout, and later clears them.
 * The constructor looks up each id under the source view and assigns the cast view to the matching
 * field. unbind drops the link to the activity and nulls each of those fields, so each binding can
 * be unbound once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddStuActivity_ViewBinding implements Unbinder {
    private AddStuActivity target;

    public AddStuActivity_ViewBinding(AddStuActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddStuActivity_ViewBinding(AddStuActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view is not of the given class; the
        // quoted text names the field in that error.
        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rcy_label, "field 'mRcy'", RecyclerView.class);
        target.mRcyAllLabel = Utils.findRequiredViewAsType(source, R.id.rcy_all_label, "field 'mRcyAllLabel'", RecyclerView.class);
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mEdiStuName = Utils.findRequiredViewAsType(source, R.id.edt_stu_name, "field 'mEdiStuName'", EditText.class);
        target.mEdiPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdiPhone'", EditText.class);
        target.siLabel = Utils.findRequiredViewAsType(source, R.id.si_label, "field 'siLabel'", SettingItemArrow.class);
        target.siGraduate = Utils.findRequiredViewAsType(source, R.id.si_graduate, "field 'siGraduate'", SettingItemArrow.class);
        target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'mTvCreate'", TextView.class);
        target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        target.mLineAllLabel = Utils.findRequiredViewAsType(source, R.id.line_all_label, "field 'mLineAllLabel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddStuActivity target = this.target;
        // A second call throws here because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity keeps no references to these views after
        // unbinding.
        target.mRcy = null;
        target.mRcyAllLabel = null;
        target.mSmartRefres = null;
        target.mEdiStuName = null;
        target.mEdiPhone = null;
        target.siLabel = null;
        target.siGraduate = null;
        target.mTvCreate = null;
        target.mTvEdit = null;
        target.mLineAllLabel = null;
    }
}
