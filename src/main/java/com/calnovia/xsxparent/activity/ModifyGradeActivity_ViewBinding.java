/*
 * Fills the activity's four view fields by looking up their ids in a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that source, so
 * the content view must already be set. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time instead of leaving a null field.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ModifyGradeActivity_ViewBinding implements Unbinder {
    private ModifyGradeActivity target;

    @UiThread
    public ModifyGradeActivity_ViewBinding(ModifyGradeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyGradeActivity_ViewBinding(ModifyGradeActivity target, View source) {
        this.target = target;

        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
        target.mTvSemester = Utils.findRequiredViewAsType(source, R.id.tv_semester, "field 'mTvSemester'", TextView.class);
        target.mTvXueZhi = Utils.findRequiredViewAsType(source, R.id.tv_xueZhi, "field 'mTvXueZhi'", TextView.class);
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifyGradeActivity target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGrade = null;
        target.mTvSemester = null;
        target.mTvXueZhi = null;
        target.mTvSubmit = null;
    }
}
