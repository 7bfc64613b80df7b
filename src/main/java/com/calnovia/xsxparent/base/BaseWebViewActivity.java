package com.calnovia.xsxparent.base;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.fragment.BaseWebViewFragment;

/**
 * Web page screen. It hands its intent to BaseWebViewFragment, which reads the extras "geturl",
 * "title", "isHideBar" and "downReFresh" and shows its own title bar, so this activity hides
 * its bar and puts the fragment into the base layout's fl_container.
 */
public class BaseWebViewActivity extends BaseTitleActivity {

    private BaseWebViewFragment mWebViewFragment;

    @Override
    protected int getLayoutRes() {
        return 0;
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
        hideTitleBar();
        mWebViewFragment = BaseWebViewFragment.newInstance(getIntent());
        replaceContentViewWithFragment(mWebViewFragment);
    }

    /**
     * Back goes back in the page history first; the fragment finishes the activity when there is
     * none.
     */
    @Override
    public void onBackPressed() {
        if (mWebViewFragment != null && mWebViewFragment.mWebView != null) {
            mWebViewFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
