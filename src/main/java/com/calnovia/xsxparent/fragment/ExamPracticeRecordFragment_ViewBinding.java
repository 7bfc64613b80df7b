/*
 * Finds the fragment's list view and three paging TextViews by id in the inflated layout and
 * assigns them to its fields; a view that is missing or of the wrong type makes the lookup fail.
 * unbind sets those fields to null once, and a second call throws IllegalStateException.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.NestedRecycleView;

public class ExamPracticeRecordFragment_ViewBinding implements Unbinder {
    private ExamPracticeRecordFragment target;

    public ExamPracticeRecordFragment_ViewBinding(ExamPracticeRecordFragment target, View source) {
        this.target = target;

        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", NestedRecycleView.class);
        target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
        target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
        target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamPracticeRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mTvprePage = null;
        target.mTvnextPage = null;
        target.mTvPages = null;
    }
}
