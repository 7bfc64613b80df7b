/*
 * A screen that only supplies its layout, activity_dls_add_info, to BaseTitleActivity. It has no
 * presenter, returns 0 for the page title, and does nothing after creation.
 */
package com.calnovia.xsxparent.activity;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class DLSAddInfoActivity extends BaseTitleActivity {
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dls_add_info;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {

    }
}
