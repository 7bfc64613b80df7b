/*
 * Connects the report activity's annotated fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the window's decor view and the two-argument one
 * searches any given root. Each field is looked up by its id and cast to its declared type, and
 * unbind sets the same nine fields back to null.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class MyExamBoRuoBaoGaoActivity_ViewBinding implements Unbinder {
    private MyExamBoRuoBaoGaoActivity target;

    public MyExamBoRuoBaoGaoActivity_ViewBinding(MyExamBoRuoBaoGaoActivity target) {
        // Delegates with the window's decor view as the search root, so the activity's content
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyExamBoRuoBaoGaoActivity_ViewBinding(MyExamBoRuoBaoGaoActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes findRequiredViewAsType throw, and the
        // message names the field.
        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_boruozhishidian, "field 'mRcy'", RecyclerView.class);
        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
        target.mTvDengJi = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'mTvDengJi'", TextView.class);
        target.mTvClassZhanShengBi = Utils.findRequiredViewAsType(source, R.id.tv_class_zhanshengbi, "field 'mTvClassZhanShengBi'", TextView.class);
        target.mTvGradeZhanShengBi = Utils.findRequiredViewAsType(source, R.id.tv_grade_zhanshengbi, "field 'mTvGradeZhanShengBi'", TextView.class);
        target.mTvGoPractice = Utils.findRequiredViewAsType(source, R.id.tv_go_practice, "field 'mTvGoPractice'", TextView.class);
        target.mLineContent = Utils.findRequiredViewAsType(source, R.id.line_content, "field 'mLineContent'", LinearLayout.class);
        target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
        target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
    }

    @Override
    public void unbind() {
        MyExamBoRuoBaoGaoActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mTvSubject = null;
        target.mTvDengJi = null;
        target.mTvClassZhanShengBi = null;
        target.mTvGradeZhanShengBi = null;
        target.mTvGoPractice = null;
        target.mLineContent = null;
        target.mTvUp = null;
        target.mTvDown = null;
    }
}
