/*
 * Carries a reset flag, one Class object and a list of Class objects; it stores classes rather
 * than instances.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class ResetMainFragmentBean {
    private boolean isReset;
    private Class fragment;
    /**
     * This field is public as well as having accessors, so code can change it without calling
     * setRemoveFragments.
     */
    public List<Class> removeFragments;

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    public Class getFragment() {
        return fragment;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }

    public List<Class> getRemoveFragments() {
        return removeFragments;
    }

    public void setRemoveFragments(List<Class> removeFragments) {
        this.removeFragments = removeFragments;
    }
}
