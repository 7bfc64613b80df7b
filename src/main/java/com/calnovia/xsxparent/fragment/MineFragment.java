/*
 * Shows a settings button above a tab bar and a ViewPager2 of AccountFragment pages, with the set
 * of tabs chosen by the campus sync type stored in shared preferences. initView binds the views
 * and wires the settings click. initData hides the title bar and runs initTabAndVp, which picks
 * titles and pages, attaches them through CommonTabVp2Adapter and TabLayoutMediator, then styles
 * the first tab. A tab listener keeps the selected label bold at 28sp and the others normal at
 * 25sp. When the stored type is not 1, 2 or 3, no adapter or tabs are set up.
 */
package com.calnovia.xsxparent.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.SettingActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 公共tab
 * */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    private Unbinder mUnbinder;
    public int page = 1;
    /**
     * Titles for the tab bar; initTabAndVp replaces this list with a fixed-size view of a string
     * array, and it keeps its empty initial value when the sync type matches no case.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Pages in tab order: entry i here must be the page for tabTitles entry i, since the mediator
     * names tab i from tabTitles.
     */
    private List<BaseFragment> dataFragment = new ArrayList<>();
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    private CommonTabVp2Adapter adapter;
    /**
     * Read from shared preferences with default 0; 1 gives an exam page, 2 a work page, 3 both.
     */
    private int campusSyncType;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initTabAndVp();
    }


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvSetting.setVisibility(View.VISIBLE);
        mTvSetting.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unbind would throw, so the binder is dropped after the first call and later
        // calls do nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


    public void initTabAndVp() {
        //选中的tab加粗放大
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label is trimmed and rebuilt as a SpannableString so both spans cover all of
                // it; a tab without text keeps its label.
                if (tab != null && tab.getText() != null) {
                    String trim = tab.getText().toString().trim();
                    SpannableString ss = new SpannableString(trim);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, trim.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(28.0F)), 0, trim.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(ss);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String trim = tab.getText().toString().trim();
                    SpannableString ss = new SpannableString(trim);
                    ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, trim.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Unselected labels return to normal weight at 25sp, converted to pixels,
                    // mirroring the selected style at a smaller size.
                    ss.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(25.0F)), 0, trim.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(ss);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // For example, a stored 3 yields the combined title array and two AccountFragment pages,
        // exam then work; any value other than 1 to 3 adds nothing.
        campusSyncType = SPUtils.getSPInt("campus_sync_type", 0);
        switch (campusSyncType) {
            case 1: //仅考试开通
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.exam_account_fragment_tab_titles));
                dataFragment.add(AccountFragment.newInstance("exam"));

                break;
            case 2: //作业开通
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.hw_account_fragment_tab_titles));
                dataFragment.add(AccountFragment.newInstance("work"));

                break;
            case 3://都开通
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.account_fragment_tab_titles));
                dataFragment.add(AccountFragment.newInstance("exam"));
                dataFragment.add(AccountFragment.newInstance("work"));
                break;
        }
        // With no titles the pager gets no adapter, no tabs are made, and initFirstTab is never
        // reached.
        if (tabTitles.size() <= 0) return;
        adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);
        // With swiping off, pages change only when a tab is tapped; the offscreen limit equals the
        // tab count, so every page stays attached once created.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });
        // Tab i takes its text from tabTitles entry i; both flags off means tabs are not rebuilt
        // on adapter changes and tab taps jump without smooth scrolling.
        new TabLayoutMediator(mCommonTl, mCommonVp, false, false,
                (tab, position) -> tab.setText(tabTitles.get(position))
        ).attach();
        initFirstTab();
    }

    private void initFirstTab() {
        // Reached only after the size check, so tab 0 exists; it gets the same bold 28sp styling
        // as onTabSelected so the starting tab looks selected.
        TabLayout.Tab tab = mCommonTl.getTabAt(0);
        String trim = tab.getText().toString().trim();
        SpannableString ss = new SpannableString(trim);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, trim.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(28.0F)), 0, trim.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(ss);
    }

    /**
     * tab之间添加分割线
     */
    protected void setTabDividerLine() {
        // Treats the TabLayout's first child as the LinearLayout holding the tab views and draws a
        // 1 by 1 pixel divider in divider_color between them.
        LinearLayout linearLayout = (LinearLayout) mCommonTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.mutate(); //取消该drawable的所有共享属性信息
        dividerDrawable.setColor(getResources().getColor(R.color.divider_color));
        //设置对应方向的分割线宽度
        dividerDrawable.setSize(1, 1);
        linearLayout.setDividerPadding(1);
        linearLayout.setDividerDrawable(dividerDrawable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_setting) {
            Bundle obj = new Bundle();
            obj.putBoolean("isShowChangePw", true);
            forward(SettingActivity.class, obj);
        }
    }

    @Override
    public void topRightClickAction() {

    }


}
