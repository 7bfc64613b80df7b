/*
 * Base fragment with a tab row over a ViewPager2 and the pages supplied by subclasses. initView
 * binds the views, and initData hides the title bar and builds the tabs and pager from tabTitles
 * and dataFragment. A TabLayoutMediator links the tabs to the pager. A tab listener restyles tab
 * text as the selection changes: 28 and bold when selected, 25 and normal when not. The bindings
 * are released in onDestroy.
 */
package com.calnovia.xsxparent.base;

import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.List;

public abstract class CommonTabVpFragment extends BaseFragment {

    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;

    /**
     * Kept from initView so onDestroy can clear the bound fields.
     */
    private Unbinder mUnbinder;

    @Override
    protected void initView() {
        // Binds against getLayout(), so that view must already exist when initView runs.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // Runs after initView, so the bound tab layout and pager are ready.
        initTabAndVp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears mCommonTl and mCommonVp; a second unbind on the same binder throws.
        mUnbinder.unbind();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_tab_vp;
    }


    /**
     * With a null or empty title list, nothing is attached and the pager stays empty.
     */
    public void initTabAndVp() {
        List<String> tabTitles = tabTitles();
        if (tabTitles != null && tabTitles.size() > 0) {
            List<BaseFragment> dataFragments = dataFragment();
            try {
                // ViewPager2内部使用RecyclerView实现，
                // 可以修改的mRecyclerView.mTouchSlop字段，让控制滑动的灵敏度。
                Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
                field.setAccessible(true);
                RecyclerView mRecyclerView = (RecyclerView) field.get(mCommonVp);

                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                int touchSlop = (int) touchSlopField.get(mRecyclerView);
                touchSlopField.set(mRecyclerView, touchSlop * 10);

            } catch (Exception e) {
            }
            // With user input disabled, only the tabs or code change the page.
            mCommonVp.setUserInputEnabled(false);//禁止滑动

            // The list is non-empty here, so the limit is at least 1, which ViewPager2 requires;
            // every page then stays alive.
            mCommonVp.setOffscreenPageLimit(tabTitles.size());
            mCommonVp.setAdapter(new CommonTabVp2Adapter(this, dataFragments));

            mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            /*
            Mediator的意思是中介。TabLayoutMediator的作用也很简单，
            就是将TabLayout与ViewPager2连接在一起，并负责回调和监听数据改变的情况，
            让TabLayout和ViewPager2保持联动。
             */
            new TabLayoutMediator(mCommonTl, mCommonVp, false, false,
                    (tab, position) -> tab.setText(tabTitles.get(position))
            ).attach();

            // The listener is added after attach has already selected tab 0, so it never fires for
            // that tab; the first tab gets its selected style here instead.
            CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 28, Typeface.BOLD);

            mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    Logger.d("mCommonTl onTabSelected");
                    // Tabs without text are skipped, so they keep whatever style they had.
                    if (tab != null && tab.getText() != null) {
                        CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, Typeface.BOLD);
                    }
                }

                @Override
                public void onTabUnselected(final TabLayout.Tab tab) {
                    Logger.d("mCommonTl onTabUnselected");
                    if (tab != null && tab.getText() != null) {
                        CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, Typeface.NORMAL);
                    }
                }

                @Override
                public void onTabReselected(final TabLayout.Tab tab) {
                }

            });
        }

    }


    /**
     * Each entry labels the page at the same index in dataFragment.
     */
    protected abstract List<String> tabTitles();

    protected abstract List<BaseFragment> dataFragment();


    @Override
    protected BasePresenter createPresenter() {
        // This base fragment has no presenter, so it returns null.
        return null;
    }

}
