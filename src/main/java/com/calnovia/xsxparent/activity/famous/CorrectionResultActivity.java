/*
 * Shows the activity_correction_result layout with the title bar hidden, running on the base title
 * activity without a presenter. Views are bound in afterCreate, and clicks go to the base class
 * handler.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;

import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class CorrectionResultActivity extends BaseTitleActivity {
    private static final String TAG = "CorrectionResultActivity";

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // Returning null leaves this screen with no presenter.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return com.calnovia.xsxparent.R.layout.activity_correction_result;
    }

    @Override
    protected int getPageTitle() {
        // 0 is not a valid string resource id, and the bar is hidden in afterCreate.
        return 0;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
