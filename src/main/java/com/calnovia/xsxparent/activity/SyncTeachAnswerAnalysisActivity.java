/*
 * Shows a fixed layout with no presenter and no page title. afterCreate hides the title bar before
 * binding views.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

/**
 * 同步教学答案解析
 */
public class SyncTeachAnswerAnalysisActivity extends BaseTitleActivity {
    private static final String TAG = "SyncTeachAnswerAnalysisActivity";

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_syncteach_answer_analysis;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This switch has no cases, so every click is handled only by super.onClick.
        switch (v.getId()) {
        }
    }
}
