/*
 * Pager adapter that serves a fixed list of BaseFragment pages with optional titles. The fragment
 * list sets the page count. Titles come from a String list or from a CharSequence array, depending
 * on which constructor was used. FragmentStatePagerAdapter keeps the state of pages that leave the
 * pager.
 */
package com.calnovia.xsxparent.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonTabVpAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mData;
    private List<String> mPageTitles;
    private CharSequence[] mPageTitlesArray;

    /**
     * A null fragment list is replaced with an empty one, so getCount returns 0 instead of
     * failing.
     */
    public CommonTabVpAdapter(FragmentManager fragmentManager, List<BaseFragment> data,
                              List<String> pageTitles) {
        super(fragmentManager);
        if (data == null) {
            data = new ArrayList<>();
        }
        this.mPageTitles = pageTitles;
        mData = data;
    }

    public CommonTabVpAdapter(FragmentManager fragmentManager, List<BaseFragment> data,
                              CharSequence[] pageTitles) {
        super(fragmentManager);
        if (data == null) {
            data = new ArrayList<>();
        }
        this.mPageTitlesArray = pageTitles;
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance held in the list; it does not create a new one.
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The String list wins when it has entries, then the array; with neither, every tab is
     * labelled "". For example, titles ["A","B"] at position 1 give "B".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (mPageTitles != null && mPageTitles.size() > 0) {
            return mPageTitles.get(position);
        } else if (mPageTitlesArray != null && mPageTitlesArray.length > 0) {
            return mPageTitlesArray[position];
        } else {
            return "";
        }
    }
}
