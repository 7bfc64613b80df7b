/*
 * Shows a static success screen from activity_save_success with no presenter. It binds views with
 * ButterKnife in afterCreate and releases the binding in onDestroy.
 */
package com.calnovia.xsxparent.activity.collecterror;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class SaveSuccessActivity extends BaseTitleActivity {

    private Unbinder bind;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_save_success;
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
        bind = ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before afterCreate has bound anything.
        if (bind != null) {
            bind.unbind();
        }
    }
}
