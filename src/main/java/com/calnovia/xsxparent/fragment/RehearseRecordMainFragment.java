/*
 * Shows a record screen whose tabs and pages depend on the user type stored in shared preferences,
 * above a pair of start and end date boxes. initData fills both boxes and then builds the pager:
 * type 1 gets two pages, types 2 and 3 get three, and in each case the photo error book page comes
 * last and receives the dates shown at that moment. Tapping a box opens a date picker, and
 * onDateSet writes the picked date into the matching calendar and box, then broadcasts both dates
 * once neither box is empty. A sticky bus event jumps to the photo error book page, and becoming
 * visible again triggers a version check and a refresh event.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts a tab strip and a pager of record pages, plus start and end date boxes. Changes to the
 * dates are broadcast on RxBus as a START_END_DATE event.
 */
public class RehearseRecordMainFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "RehearseRecordFragment";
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
    /**
     * Kept from initView so onDestroy can clear the bindings; it is nulled after unbind because a
     * second unbind call would throw.
     */
    private Unbinder mUnbinder;

    public int page = 1;
    /**
     * Values for currentDateSelectionBox, telling onDateSet which box the open picker belongs to.
     */
    private final int date_front = 0;
    private final int date_after = 1;
    /**
     * Hold the dates chosen so far; each picker opens on its own calendar, and onDateSet updates
     * only the one for the box that was tapped.
     */
    private Calendar startCalendar, endCalendar;
    private int currentDateSelectionBox;
    private CommonTabVp2Adapter adapter;
    private int campusSyncType;
    private int userTYpe;
    /**
     * Replaced in initTabAndVp by a fixed-size list from a string array; its size sets the
     * offscreen page limit and decides whether the pager is built at all.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Pages in tab order; tab titles are matched to these by position, so both lists must line up.
     */
    private List<BaseFragment> dataFragment = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // initDate fills the date boxes before initTabAndVp reads their text for the photo error
        // book page, so this order matters.
        initDate();
        initTabAndVp();
    }

    @Override
    protected void initView() {
        // Must run before any view field is used; the lookups by id happen in
        // RehearseRecordMainFragment_ViewBinding.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
    }

    private void initDate() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void initTabAndVp() {
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both default to 0 when not stored; for type 0, or any type other than 1, 2 or 3, no
        // titles are set and the method returns before the pager gets an adapter.
        campusSyncType = SPUtils.getSPInt("campus_sync_type", 0);
        userTYpe = SPUtils.getSPInt("user_type", 0);

        // user type 1: public user; 2 and 3: campus users
        if (userTYpe == 1) {
            tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.xsx_paizhao_shouti_tab));
            dataFragment.add(PublicUserRehearseRecordFragment.newInstance());
            PhotoErrorBookFragment photoErrorBookFragment = PhotoErrorBookFragment.newInstance("exam", mTvStartDate.getText().toString(), mTvEndDate.getText().toString());
            dataFragment.add(photoErrorBookFragment);
        } else if (userTYpe == 2 || userTYpe == 3) {
            tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.learn_campus_xsx_temp_tabs));
            dataFragment.add(CuiTiBenCampusFragment.newInstance());
            dataFragment.add(PublicUserRehearseRecordFragment.newInstance());
            PhotoErrorBookFragment photoErrorBookFragment = PhotoErrorBookFragment.newInstance("exam", mTvStartDate.getText().toString(), mTvEndDate.getText().toString());
            dataFragment.add(photoErrorBookFragment);
        }
        if (tabTitles.size() <= 0) {
            return;
        }

        // Swiping is turned off, so pages change only through the tabs or swithchTab.
        mCommonVp.setUserInputEnabled(false);
        adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);
        // The limit equals the page count (2 or 3), so every page stays created while another is
        // shown.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // autoRefresh and smoothScroll are both false, so tabs are not rebuilt on adapter changes
        // and a tab tap jumps straight to its page; each tab takes its title from tabTitles at the
        // same position.
        TabLayoutMediator mediator = new TabLayoutMediator(mCommonTl, mCommonVp, false, false, (tab, position) -> tab.setText(tabTitles.get(position)));
        mediator.attach();
        // Gives the first tab the same size 28, flag 1 style that onTabSelected applies.
        CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 28, 1);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_date_front:
                // Remembered so that onDateSet, which serves both pickers, writes into the start
                // box.
                currentDateSelectionBox = date_front;
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added for display while the raw month goes into
        // the Calendar; for example month 2 and day 5 become "03" and "05", giving a string of the
        // form year-03-05.
        int monthOfYear = month + 1;
        String showMonthOFYear = monthOfYear < 10 ? String.format("0%s", monthOfYear) :
                String.valueOf(monthOfYear);
        String showDayOfMonth = dayOfMonth < 10 ? String.format("0%s", dayOfMonth) :
                String.valueOf(dayOfMonth);
        String dateStr = String.format("%s-%s-%s", year, showMonthOFYear, showDayOfMonth);
        Logger.d("RehearseRecordFragmentonDateSet：" + dateStr);
        if (currentDateSelectionBox == date_front) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvStartDate.setText(dateStr);
        } else if (currentDateSelectionBox == date_after) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvEndDate.setText(dateStr);
        }
        // The event is posted only when both boxes have text, carrying both dates as shown.
        if (!TextUtils.isEmpty(mTvStartDate.getText().toString()) && !TextUtils.isEmpty(mTvEndDate.getText().toString())) {
            StarAndEndDate startAndEndDate = new StarAndEndDate();
            startAndEndDate.setStart(mTvStartDate.getText().toString());
            startAndEndDate.setEnd(mTvEndDate.getText().toString());
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.START_END_DATE, startAndEndDate));
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Sticky event GO_PEB_INDEX_PAGE switches to the photo error book tab, then answers with
        // sticky MAIN_REFRESH_PEB.
        addRxBusEventSticky(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.GO_PEB_INDEX_PAGE) {
                swithchTab();
                RxBus.getInstance().postSticky(new RxbusEvent<>(RxbusEvent.MAIN_REFRESH_PEB));
            }
        });
    }

    private void swithchTab() {
        // Index of the photo error book page in each user type's page list: 1 of two pages for
        // type 1, 2 of three pages for types 2 and 3; any other type falls back to 0.
        int index = 0;
        switch (userTYpe) {
            case 1:
                index = 1;
                break;
            case 2:
            case 3:
                index = 2;
                break;
        }
        if (index != mCommonVp.getCurrentItem()) {
            mCommonVp.setCurrentItem(index);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged=" + hidden);
        // Runs only when the fragment becomes visible: it checks the version and posts event
        // UPDATE_REHEARSE_RECORD_MAIN.
        if (!hidden) {
            initApkVersionByDay();
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_REHEARSE_RECORD_MAIN));
        }
    }
}
