/*
 * Acts as the learning-analysis container: a TabLayout linked to a non-swipeable ViewPager2 whose
 * pages depend on the stored user type. initView binds the views, and initData calls initTabAndVp.
 * That method installs the tab styling listener, picks titles and fragments, attaches the pager
 * adapter and TabLayoutMediator, then styles the first tab. Selected tabs are drawn bold at a
 * larger size through spans on the tab text. Each time the fragment becomes visible again, it runs
 * the version check and posts an RxBus event asking listeners to refresh the analysis data.
 */
package com.calnovia.xsxparent.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学情分析的父容器（tab+vp+fragment）
 *
 */
public class LearnAnalysisFragment extends BaseFragment {

    private static final String TAG = LearnAnalysisFragment.class.getSimpleName();


    private Unbinder mUnbinder;

    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;



    /**
     * 当前页数
     */
    public int page = 1;

    /**
     * Tab titles, where index i names page i of dataFragment, so both lists must keep the same
     * order and length.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> dataFragment = new ArrayList<>();
    private CommonTabVp2Adapter adapter;

    private int userTYpe;


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }


    @Override
    protected void initData() {
        hideTitleBar();
        //本校分析切换两个作业考试下的tab和fragment
        initTabAndVp();
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        Logger.d("LearnAnalysisFragment=onDestroy");
    }

    public void initTabAndVp() {

        // The styling is kept in the tab text itself. The trimmed title is rebuilt as a
        // SpannableString with a bold style and a 28sp size when selected, and with normal style
        // and 25sp when unselected, so each switch restyles both tabs involved.
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String title = tab.getText().toString().trim();
                    SpannableString ss = new SpannableString(title);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.sp2px(28));
                    ss.setSpan(absoluteSizeSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(ss);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String title = tab.getText().toString().trim();
                    SpannableString ss = new SpannableString(title);
                    StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
                    ss.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.sp2px(25));
                    ss.setSpan(absoluteSizeSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(ss);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        userTYpe = SPUtils.getSPInt("user_type", 0);
        // Type 1 gets one page. Types 2 and 3 get the campus page, then the public page. Any other
        // value leaves tabTitles empty, and the method returns before building the pager.
        switch (userTYpe) {
            case 1:
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.xsx_tab));
                dataFragment.add(PublicLACFragment.newInstance());
                break;
            case 2:
            case 3:
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.learn_campus_xsx_tabs));
                dataFragment.add(LearnAnalysisCampusFragment.newInstance());
                dataFragment.add(PublicLACFragment.newInstance());
                break;
        }

        if (tabTitles.size() <= 0) {
            return;
        }
        adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);

        mCommonVp.setUserInputEnabled(false);
        // The limit equals the page count, so every page stays created beside the current one.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);

        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });

        // The mediator creates one tab per adapter page and labels it from tabTitles by position.
        // With the third argument false, it does not rebuild the tabs when the adapter data
        // changes.
        new TabLayoutMediator(mCommonTl, mCommonVp, false, false,//第四个参数控制平滑冲
                (tab, position) -> {
                    tab.setText(tabTitles.get(position));
                }).attach();
        // Tabs exist only after attach(), so the first-tab styling must come after it.
        initFirstTab();

    }


    /**
     * Applies the same bold 28sp spans as onTabSelected to tab 0, so the first tab looks selected
     * without waiting for a selection event.
     */
    private void initFirstTab() {

        TabLayout.Tab tab = mCommonTl.getTabAt(0);
        String title = tab.getText().toString().trim();
        SpannableString ss = new SpannableString(title);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.sp2px(28));
        ss.setSpan(absoluteSizeSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(ss);

    }

    /**
     * Child 0 of the TabLayout is taken as the LinearLayout holding the tabs. A 1x1 drawable in
     * the divider colour is drawn between the tabs.
     */
    protected void setTabDividerLine() {

        LinearLayout linearLayout = (LinearLayout) mCommonTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.mutate();
        mGradientDrawable.setColor(getResources().getColor(R.color.divider_color));
        mGradientDrawable.setSize(1, 1);
        linearLayout.setDividerPadding(1);
        linearLayout.setDividerDrawable(mGradientDrawable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void topRightClickAction() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged=" + hidden);
        // Only the change from hidden to shown triggers the refresh; hiding does nothing beyond
        // logging.
        if (!hidden) {
            initApkVersionByDay();
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_LEARNANALYSIS_DATA));
         }
    }
}
