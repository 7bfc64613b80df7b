/*
 * Minimal BaseFragment that supplies layout resource 0 and no presenter, and only hides the title
 * bar when its data is initialised.
 */
package com.calnovia.xsxparent.fragment;

import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;

public class TestFragment extends BaseFragment{
    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        hideTitleBar();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
