/*
 * Base screen that pairs a MagicIndicator tab strip with a ViewPager of fragments, plus an
 * optional head view. afterCreate binds the views and inflates the head layout if getHeadLayoutRes
 * is non-zero; the tabs appear only when a subclass calls setTablayoutEnable, which takes
 * fragments from getDataFragment and titles from getTabTitles and wires the pager, its adapter and
 * the indicator together. The indicator then follows pager scrolls, and a tap on a title moves the
 * pager.
 */
package com.calnovia.xsxparent.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.widget.MyViewPager;
import com.orhanobut.logger.Logger;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @说明 包含MagicIndicator+ViewPager/Fragment的基类页面
 */
public class BaseCoordinatorActivity extends BaseTitleActivity {

    /**
     * These four fields are filled by ButterKnife.bind in afterCreate, so they are null before
     * that call.
     */
    @BindView(R.id.vp_common_base)
    MyViewPager mVpCommonBase;
    @BindView(R.id.my_pager_indicator)
    MagicIndicator mPagerIndicator;
    @BindView(R.id.fl_head_container)
    FrameLayout mFlHeadContainer;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    /**
     * Holds the head view inflated from getHeadLayoutRes; it stays null when that resource is 0.
     */
    private View mCustomHeadContentView;//自定义内容头布局
    /**
     * Filled from getDataFragment on the first setTablayoutEnable call and reused afterwards
     * unless it is null or empty.
     */
    private List<BaseFragment> mDataFragment;

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * 0 means no head view; initHeadView returns early and fl_head_container is left as the layout
     * sets it.
     */
    @Override
    protected int getHeadLayoutRes() {
        return 0;
    }

    /**
     * 底部内容布局
     */
    protected int getBottomLayoutRes() {
        // 0 means no bottom view; initBottomView returns early on it.
        return 0;
    }

    /**
     * Must run after afterCreate, because it uses the bound pager and indicator.
     */
    protected void setTablayoutEnable() {
        mVpCommonBase.setVisibility(View.VISIBLE);
        mPagerIndicator.setVisibility(View.VISIBLE);

        // A null or empty cached list triggers a fresh getDataFragment call; the subclass must
        // return a non-null list, or the size call below throws NullPointerException.
        if (mDataFragment ==null || mDataFragment.size() == 0) {
            mDataFragment = getDataFragment();
        }
        // One less than the fragment count keeps every page alive; with 3 fragments the limit is
        // 2, so all three stay in memory.
        mVpCommonBase.setOffscreenPageLimit(mDataFragment.size() - 1);//预加载全部Fragment
        // getTabTitles is called here and again in the next line, so a subclass should return the
        // same titles on every call for the adapter and the tabs to match.
        mVpCommonBase.setAdapter(new CommonTabVpAdapter(getSupportFragmentManager(), mDataFragment, getTabTitles()));
        initTabLayout(getTabTitles());//初始化tab
    }

    /**
     * No presenter is created for this base screen.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        // Binding must come before initHeadView, which adds its view to the bound
        // mFlHeadContainer.
        ButterKnife.bind(this);
        initHeadView();
    }

    private void initHeadView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Logs the screen size in pixels for debugging; nothing else reads these values.
        Logger.d("widthPixels:" + displayMetrics.widthPixels + " height:" + displayMetrics.heightPixels);
        int headLayoutRes = getHeadLayoutRes();
        if (headLayoutRes == 0) {
            return;
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        300);

        mCustomHeadContentView = View.inflate(this, headLayoutRes, null);
        // Inflating with mFlHeadContainer as the parent, but not attaching, gives the layout root
        // FrameLayout parameters before the addView below.
        mCustomHeadContentView = LayoutInflater.from(this).inflate(headLayoutRes, mFlHeadContainer, false);
        mFlHeadContainer.setVisibility(View.VISIBLE);
        mFlHeadContainer.addView(mCustomHeadContentView);
    }

    private void initBottomView() {
        int bottomLayoutRes = getBottomLayoutRes();
        if (bottomLayoutRes == 0) {
            return;
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        300);

        View bottomView = View.inflate(this, bottomLayoutRes, null);
        // Inflated with mFlHeadContainer as the parent for its layout parameters, then added to
        // mFlContent, which is made visible.
        View inflate = LayoutInflater.from(this).inflate(bottomLayoutRes, mFlHeadContainer, false);
        mFlContent.setVisibility(View.VISIBLE);
        mFlContent.addView(inflate);
    }

    /**
     * 获取数据Fragment
     */
    protected List<BaseFragment> getDataFragment() {
        // Default returns null; a subclass that calls setTablayoutEnable must override this.
        return null;
    }

    /**
     * 获取tab标题数组
     */
    protected CharSequence[] getTabTitles() {
        // Default is an empty array, which gives a tab strip with no titles.
        return new CharSequence[]{};
    }

    /**
     * 初始化tab
     */
    private void initTabLayout(CharSequence[] tabTitles) {
        CharSequence[] titles = tabTitles;
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their natural widths and the strip scrolls instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false);//不自动分配空间
        commonNavigator.setFollowTouch(true);//跟随滑动
        // A pivot of 0.5 scrolls the strip so the selected title sits at its horizontal centre.
        commonNavigator.setScrollPivotX(0.5f);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context) {
                    // Unselected titles shrink to 75% of full size.
                    private float mMinScale = 0.75f;

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        super.onLeave(index, totalCount, leavePercent, leftToRight);
                        // Scale falls from 1 toward 0.75 as leavePercent goes from 0 to 1; at 0.5
                        // it is 1 + (0.75 - 1) * 0.5 = 0.875. The typeface turns normal as soon as
                        // leaving starts.
                        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
                        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
                        setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.onEnter(index, totalCount, enterPercent, leftToRight);
                        // Scale rises from 0.75 to 1 as enterPercent goes from 0 to 1; at 0.5 it
                        // is 0.75 + 0.25 * 0.5 = 0.875, meeting the leaving title. The typeface
                        // turns bold as soon as entering starts.
                        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
                        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
                        setTypeface(Typeface.DEFAULT_BOLD);
                    }
                };
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(CommonUtils.getResColor(R.color.black));
                simplePagerTitleView.setSelectedColor(CommonUtils.getResColor(R.color.ir_invite_main_bg));

                // A tap moves the pager, and the pager's scroll events then move the indicator
                // through the binding below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpCommonBase.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 26dp width set next, whatever the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 26));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // The line's front moves with an accelerating curve and its back with a
                // decelerating one, so it stretches while it moves between tabs.
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#E84D59"));
                return indicator;
            }
        });
        mPagerIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator so the strip follows
        // swipes.
        ViewPagerHelper.bind(mPagerIndicator, mVpCommonBase);
    }

    /**
     * Moves only the indicator, not the pager, and does nothing while mPagerIndicator is still
     * unbound.
     */
    protected void selectTabAt(int position) {
        if (mPagerIndicator != null) {
            mPagerIndicator.onPageSelected(position);
        }
    }

}
