/*
 * Hosts the sync-teaching screen: a TabLayout tied by TabLayoutMediator to a ViewPager2 that
 * cannot be swiped, holding SyncTeachFirstLevelFragment and NewSyncTeachFirstLevelFragment. Tab
 * titles come from the sync_teach_main_tab string array. The selected tab is styled at size 28 and
 * the others at 25. Each time the fragment is shown again it posts UPDATE_SYNC_TEACH so the first
 * child rebuilds its subject tabs from the current user data.
 */
package com.calnovia.xsxparent.fragment;

import android.widget.TextView;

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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncTeachMainFragment extends BaseFragment {
    private static final String TAG = "SyncTeachMainFragment";
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;
    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    private Unbinder mUnbinder;
    public int page = 1;
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> dataFragment = new ArrayList<>();
    private CommonTabVp2Adapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }

    @Override
    protected void initView() {
        // Views must be bound before the click listeners are set, since the date fields are null
        // until then.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initTabAndVp();
    }

    public void initTabAndVp() {
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (null == tab || null == tab.getText()) {
                    return;
                }

                String tags = tab.getText().toString().trim();

                CommonUtils.setTabStyle(tab, tags, 28, 1);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null == tab || null == tab.getText()) {
                    return;
                }
                String tags = tab.getText().toString().trim();
                CommonUtils.setTabStyle(tab, tags, 25, 0);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With no titles the method returns before any adapter is attached, so the pager stays
        // empty.
        tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.sync_teach_main_tab));

        dataFragment.add(SyncTeachFirstLevelFragment.newInstance());
        dataFragment.add(NewSyncTeachFirstLevelFragment.newInstance());

        if (tabTitles.size() <= 0) {
            return;
        }
        // Swiping is disabled, so the page changes only through the tabs.
        mCommonVp.setUserInputEnabled(false);
        adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);

        // The limit equals the title count, so with two pages both child fragments stay created
        // rather than being rebuilt on every switch.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });
        // Tab text is looked up by position in tabTitles, so the array needs at least as many
        // entries as dataFragment has pages, two here, or get throws.
        TabLayoutMediator mediator = new TabLayoutMediator(mCommonTl, mCommonVp, false, false, (tab, position) -> tab.setText(tabTitles.get(position)));
        mediator.attach();
        // Tab 0 is styled as selected by hand once the mediator has created the tabs.
        TabLayout.Tab mTab = mCommonTl.getTabAt(0);
        CommonUtils.setTabStyle(mTab, "", 28, 1);

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The super call runs first; initApkVersionByDay and the RxBus post happen only when the
        // fragment becomes visible.
        super.onHiddenChanged(hidden);
        Logger.d(TAG + "onHiddenChanged=" + hidden);
        // Only show/hide transactions call this. On show, event UPDATE_SYNC_TEACH makes
        // SyncTeachFirstLevelFragment rebuild its subject tabs.
        if (!hidden) {
            initApkVersionByDay();
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_SYNC_TEACH));
        }
    }


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }
}
