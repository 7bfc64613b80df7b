/*
 * Hosts two pages, RegisterUserFragment and JiaXiaoSelectFragment, in a ViewPager2 linked to a
 * TabLayout whose titles come from a string array. afterCreate hides the title bar and divider,
 * binds views and calls initTabAndVp, which registers the tab style listener before the mediator
 * creates tabs, then styles the first tab directly. Selected tabs get bold text at
 * CommonUtils.sp2px(28), unselected ones normal text at sp2px(25); swiping is off and the back key
 * does nothing.
 */
package com.calnovia.xsxparent.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.fragment.JiaXiaoSelectFragment;
import com.calnovia.xsxparent.fragment.RegisterUserFragment;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginMainActivity extends BaseTitleActivity {

    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    private CommonTabVp2Adapter adapter;
    public int page =1;

    /**
     * Both lists start empty and initTabAndVp fills them; tab i is titled tabTitles.get(i) for
     * page i.
     */
    private List<String> tabTitles=new ArrayList<>();
    private List<BaseFragment> dataFragment=new ArrayList<>();

    public void initTabAndVp(){

        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Rebuilds the trimmed tab text as a span over every character, e.g. a 2-character
                // title gets bold and size spans over [0, 2).
                if(tab!=null && tab.getText()!=null){
                    String text = tab.getText().toString().trim();
                    SpannableString spanText = new SpannableString(text);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(28)), 0, text.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spanText);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Replaces the text with a fresh span of normal style and the smaller size, so the
                // selected look is undone rather than stacked.
                if(tab!=null && tab.getText()!=null){
                    String text = tab.getText().toString().trim();
                    SpannableString spanText = new SpannableString(text);
                    spanText.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(25)), 0, text.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spanText);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Arrays.asList gives a fixed-size list, which is enough since the titles are only read.
        tabTitles= Arrays.asList(CommonUtils.getResStringArry(R.array.login_tab_titles));
        dataFragment.add(new RegisterUserFragment());
        dataFragment.add(new JiaXiaoSelectFragment());
        // With an empty title array the method returns before any adapter or mediator is set up,
        // so initFirstTab is skipped, though the two fragments were already added.
        if(tabTitles.size()<=0){
            return;
        }
        adapter = new CommonTabVp2Adapter(this,dataFragment);
        // With swiping off, pages change only through tab taps; the offscreen limit equals the
        // title count, and the empty check above keeps it at least 1, which ViewPager2 requires.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        //关联TabLayout和ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mCommonTl, mCommonVp,
                false,false, (tab, position) -> {
            //自定义创建标签

            tab.setText(tabTitles.get(position));
        });
        // attach builds one tab per adapter page through the lambda above, so tabTitles needs an
        // entry for each page position; the two false flags turn off auto-refresh and smooth
        // scrolling.
        tabLayoutMediator.attach();


        initFirstTab();
    }


    /**
     * Styles tab 0 as selected at startup; it needs attach to have created that tab with text, or
     * getTabAt or getText returns null and this throws.
     */
    private void initFirstTab() {
        TabLayout.Tab tabAt = mCommonTl.getTabAt(0);

        String text = tabAt.getText().toString().trim();
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(28)), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tabAt.setText(spanText);
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        hideDividerLine();

        ButterKnife.bind(this);
        initTabAndVp();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * An empty override that skips super, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
