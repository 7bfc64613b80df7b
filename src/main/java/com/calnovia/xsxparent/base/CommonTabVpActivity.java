/*
 * Base screen that shows a row of tabs over a ViewPager and leaves the content to subclasses.
 * afterCreate binds the views, hands the launch intent to the subclass, styles the tab dividers,
 * builds the pager from the subclass's titles and fragments, and then calls initData. The adapter
 * keeps the same list objects this activity holds. That is why clearViewPager can empty the pager
 * by clearing those lists and setting the adapter again. Back presses and the top-left button both
 * go through topLeftClickAction, so overriding it changes both.
 */
package com.calnovia.xsxparent.base;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.MyViewPager;

import java.util.List;

public abstract class CommonTabVpActivity extends BaseTitleActivity {

    private static final String TAG = "CommonTabVpActivity";

    /**
     * These three fields are filled by ButterKnife.bind in afterCreate, so they are null before
     * that call.
     */
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;

    @BindView(R.id.vp_common)
    MyViewPager mCommonVp;

    @BindView(R.id.rl_bar)
    RelativeLayout mRlBar;

    /**
     * When non-null, these are the same list instances the adapter was given, so clearing them
     * here also changes what the adapter reports.
     */
    private List<String> tabTitles;
    private List<BaseFragment> dataFragment;

    /**
     * Stays null when getTabTitles returns null or an empty list; clearViewPager uses that null as
     * its guard.
     */
    private CommonTabVpAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_common_tab_vp;
    }

    @Override
    protected void afterCreate() {
        // Binding must come first, because setTabDividerLine and initTabAndVp both touch the bound
        // views.
        ButterKnife.bind(this);
        // Runs before the tab setup, so anything the subclass reads from the intent is already
        // stored when getTabTitles and getDataFragment are called.
        getIntent(getIntent());
        setTabDividerLine();
        initTabAndVp();
        initData();
    }

    protected abstract void getIntent(Intent intent);

    /**
     * Does nothing when there are no titles, which leaves the pager without an adapter and the
     * adapter field null.
     */
    public void initTabAndVp() {
        tabTitles = getTabTitles();
        if (tabTitles != null && tabTitles.size() > 0) {
            dataFragment = getDataFragment();
            adapter = new CommonTabVpAdapter(getSupportFragmentManager(), dataFragment, tabTitles);
            mCommonVp.setAdapter(adapter);
            // With swiping turned off, pages change through the tabs, which setupWithViewPager
            // wires to the pager.
            mCommonVp.setScrollable(false);// 禁止滑动
            // A limit equal to the tab count keeps every page alive once created; with 3 tabs,
            // each of the other 2 stays within the limit of 3.
            mCommonVp.setOffscreenPageLimit(getTabTitles().size());
            // Builds one tab per adapter page, labelled by CommonTabVpAdapter.getPageTitle.
            mCommonTl.setupWithViewPager(mCommonVp);
            mCommonVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 设置tab分隔线
     */
    protected void setTabDividerLine() {
        // Child 0 of a TabLayout is the internal strip that holds the tab views, so the dividers
        // appear between tabs.
        LinearLayout linearLayout = (LinearLayout) mCommonTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);// middle
        GradientDrawable drawable = new GradientDrawable();
        drawable.mutate();// 不设置可能导致全部的Drawable同时改变
        drawable.setColor(getResources().getColor(R.color.divider_color));
        // The 1 by 1 size gives the divider a width of 1 pixel between neighbouring tabs.
        drawable.setSize(1, 1);// 设置分割线的宽度和高度
        linearLayout.setDividerPadding(1); // 设置分割线的内边距
        linearLayout.setDividerDrawable(drawable);
    }

    /**
     * Title i labels fragment i; the adapter takes its page count from the fragment list, so this
     * list must be at least as long as that one.
     */
    protected abstract List<String> getTabTitles();

    protected abstract List<BaseFragment> getDataFragment();

    /**
     * Called last in afterCreate, after the pager and tabs are in place.
     */
    protected abstract void initData();

    @Override
    public void topLeftClickAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same path as the top-left button.
        topLeftClickAction();
    }

    public TabLayout getCommonTabLayout() {
        return mCommonTl;
    }

    public MyViewPager getCommonVp() {
        return mCommonVp;
    }


    /**
     * 显示伪造的状态条
     */
    public void showBar(boolean isShowBar) {
        if (isShowBar) {
            mRlBar.setVisibility(View.VISIBLE);
        } else {
            mRlBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clearViewPager() {
        if (adapter != null) {
            showBar(false);
            // Because the adapter holds these same lists, its getCount drops to 0 after this line.
            dataFragment.clear();
            tabTitles.clear();
            // Setting the adapter again makes the pager re-read the now empty count and drop its
            // pages.
            mCommonVp.setAdapter(adapter);
        }
    }

}
