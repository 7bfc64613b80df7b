/*
 * Shows an answer analysis page: it hides the title bar, binds views, uses no presenter, and
 * passes clicks up to the parent class.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;

import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

/**
 * 答案解析
 */
public class FamousAnswerAnalysisActivity extends BaseTitleActivity {
    private final static String TAG = "FamousAnswerAnalysisActivity";

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_famous_answer_analysis;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        // Hides the title bar first, so the page shows only its own layout.
        hideTitleBar();

        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {
        // Click handling stays with the parent class; nothing here changes based on the clicked
        // view.
        super.onClick(v);
        v.getId();
    }
}
