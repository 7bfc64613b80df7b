/*
 * Screen that loads the activity_paizhao_lookjiexi layout with no page title and no presenter, and
 * runs ButterKnife.bind on creation.
 */
package com.calnovia.xsxparent.activity;

import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class PaiZhaoLookJieXiActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_paizhao_lookjiexi;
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
        // The class declares no bound fields, so this bind call sets nothing on the activity.
        ButterKnife.bind(this);
    }


}
