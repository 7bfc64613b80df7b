package com.calnovia.xsxparent.base;

/**
 * Holds the view of a screen until the screen is destroyed.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;

    public BasePresenter() {
    }

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    /**
     * Called from the screen's onDestroy, so the presenter no longer reaches a dead view.
     */
    public void detachView() {
        baseView = null;
    }
}
