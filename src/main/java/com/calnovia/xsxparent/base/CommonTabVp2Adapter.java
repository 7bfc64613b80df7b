package com.calnovia.xsxparent.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter over a caller-owned list of pages. It keeps the reference, so later changes
 * to the list show up in getItemCount.
 */
public class CommonTabVp2Adapter extends FragmentStateAdapter {

    private final List<BaseFragment> mData;

    public CommonTabVp2Adapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> data) {
        super(fragmentActivity);
        mData = data == null ? new ArrayList<>() : data;
    }

    /**
     * For pages nested in a fragment: the pages live in that fragment's child fragment manager.
     */
    public CommonTabVp2Adapter(@NonNull Fragment fragment, List<BaseFragment> data) {
        super(fragment);
        mData = data == null ? new ArrayList<>() : data;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
