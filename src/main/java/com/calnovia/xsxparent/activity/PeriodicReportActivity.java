/*
 * Screen that reuses the activity_main layout with no page title, no presenter and an empty
 * afterCreate, so it only shows that layout.
 */
package com.calnovia.xsxparent.activity;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class PeriodicReportActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {

    }
}
