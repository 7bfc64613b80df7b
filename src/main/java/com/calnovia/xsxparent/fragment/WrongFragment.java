/*
 * Holds a date range bar and a tab pager of exam and homework pages, chosen by the stored campus
 * sync type, and keeps both in step with bus events. initData fills both calendars and date texts
 * before building the tabs, because each child page is created with the current date texts. A tap
 * on either date box opens a picker. Its result updates the matching calendar and text and, once
 * both texts are set, posts a START_END_DATE event. SWITCH_HW_FRAGMENT and SWITCH_EXAM_FRAGMENT
 * events copy their dates into the bar and turn the pager to page 1 or 0, and onHiddenChanged
 * reads the shared enableUpdateCampusSync flag to decide whether to ask for campus sync data.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
 * Shows the date range bar above a swipe-disabled pager whose tabs depend on the stored campus
 * sync type. Each picked date is broadcast as a START_END_DATE event.
 */
public class WrongFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "WrongFragment";
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;
    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;
    @BindView(R.id.include_date)
    LinearLayout mLineRiQi;

    private CommonTabVp2Adapter adapter;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * initTabAndVp replaces this with a fixed-size Arrays.asList view, so it must not be added to
     * afterwards. It stays empty when the sync type has no case, which makes initTabAndVp return
     * before any adapter is set.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Pages in tab order. For sync type 3 the exam page is at index 0 and the homework page at
     * index 1, which are the indexes the switch events pass to setCurrentItem.
     */
    private List<BaseFragment> dataFragment = new ArrayList<>();
    public int page = 1;

    private Unbinder mUnbinder;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Starts false, so the first time the fragment is shown no UPDATE_CAMPUS_SYNC_DATA event is
     * posted. A SWITCH_HW_FRAGMENT or SWITCH_EXAM_FRAGMENT event resets it, so the next show skips
     * that post once again.
     */
    private boolean enableUpdateCampusSync;
    // Which date box the picker is editing: start or end date
    private int currentDateSelectionBox;
    /**
     * Values for currentDateSelectionBox. Any other value would make onDateSet update neither
     * date.
     */
    private final int date_front = 0;
    private final int date_after = 1;
    /**
     * Read once per initTabAndVp call: 1 shows only the exam page, 2 only the homework page, 3
     * both, and any other value shows no tabs.
     */
    private int campusSyncType;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_tab_common;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // The order matters: the child pages built in initTabAndVp take the date texts that
        // initDate fills in.
        initDate();
        initTabAndVp();
    }

    private void initDate() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
    }

    @Override
    protected void initView() {
        // ButterKnife.bind fills the @BindView fields, and the returned Unbinder is kept so
        // onDestroy can clear them.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mLineRiQi.setVisibility(View.VISIBLE);
        // Both boxes go to onClick, which tells them apart by view id.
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

    public void initTabAndVp() {
        Logger.d("WrongFragmentinitTabAndVp111\uff1a");
        // A selected tab is drawn at size 28 bold and an unselected one at 25 normal. Tabs without
        // text are ignored.
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getText() == null) return;
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getText() == null) return;
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tabs shown depend on the stored campus sync type
        campusSyncType = SPUtils.getSPInt("campus_sync_type", 0);
        switch (campusSyncType) {
            case 1:
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.exam_fragment_tab_titles));
                dataFragment.add(MyExamFragment.newInstance(mTvStartDate.getText().toString(), mTvEndDate.getText().toString()));
                break;
            case 2:
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.hw_fragment_tab_titles));
                setHwFragment();
                break;
            case 3:
                tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.wrong_fragment_tab_titles));
                dataFragment.add(MyExamFragment.newInstance(mTvStartDate.getText().toString(), mTvEndDate.getText().toString()));
                setHwFragment();
                break;
        }
        // With no matching sync type nothing is attached, so the tab bar stays empty and the pager
        // has no adapter.
        if (tabTitles.size() <= 0) return;
        adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);
        // A limit equal to the tab count keeps every page alive once it has been created, so
        // switching tabs does not rebuild it. For type 3 the limit is 2.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        // Swiping is off, so the page changes only through tab taps and the switch events.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // The two false arguments turn off tab re-sync on adapter changes and smooth scrolling on
        // tab taps.
        tabLayoutMediator = new TabLayoutMediator(mCommonTl, mCommonVp, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Stops get from throwing when a page index runs past the title list.
                if (position < tabTitles.size()) {
                    tab.setText(tabTitles.get(position));
                }
            }
        });
        tabLayoutMediator.attach();
        // The first tab starts out selected
        CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 28, Typeface.BOLD);
    }

    private void setHwFragment() {
        // The homework page receives the date texts as strings, taken when it is created.
        dataFragment.add(HwSubManageFragment.newInstance(mTvStartDate.getText().toString(), mTvEndDate.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date_front:
                // The box is recorded before the picker opens, because onDateSet receives only the
                // picked date and not the box that asked for it.
                currentDateSelectionBox = date_front;
                // The picker starts from that box's own calendar, which onDateSet then updates in
                // place.
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
        }
    }

    protected void setTabDividerLine() {
        // Child 0 of the TabLayout is taken to be the LinearLayout holding the tabs. The 1x1
        // drawable draws a one-pixel divider between them.
        LinearLayout linearLayout = (LinearLayout) mCommonTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.mutate();
        drawable.setColor(getResources().getColor(R.color.divider_color));
        drawable.setSize(1, 1);

        linearLayout.setDividerPadding(1);
        linearLayout.setDividerDrawable(drawable);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Month and day are padded to two digits. A month value of 2 becomes 3 and prints as 03, a
        // day of 9 prints as 09, and a day of 15 stays 15.
        String dateString = String.format("%s-%s-%s"
                , year,
                // DatePicker months are zero-based
                (month + 1) < 10 ? String.format("0%s", (month + 1)) : (month + 1),
                dayOfMonth < 10 ? String.format("0%s", dayOfMonth) : dayOfMonth);
        Logger.d("WrongFragmentonDateSet\uff1a" + dateString);
        // Only the calendar and text of the recorded box change. The other box keeps its earlier
        // value.
        if (currentDateSelectionBox == date_front) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvStartDate.setText(dateString);
        } else if (currentDateSelectionBox == date_after) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvEndDate.setText(dateString);
        }
        // The range is posted only when both texts are non-empty, so a half-filled range is never
        // sent.
        if (!TextUtils.isEmpty(mTvStartDate.getText().toString()) && !TextUtils.isEmpty(mTvEndDate.getText().toString())) {
            StarAndEndDate starAndEndDate = new StarAndEndDate();
            starAndEndDate.setStart(mTvStartDate.getText().toString());
            starAndEndDate.setEnd(mTvEndDate.getText().toString());
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.START_END_DATE, starAndEndDate));
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEventSticky(RxbusEvent.class, rxbusEvent -> {
            if (rxbusEvent.getType() == RxbusEvent.SWITCH_HW_FRAGMENT && dataFragment != null) {
                enableUpdateCampusSync = false;
                StarAndEndDate data = (StarAndEndDate) rxbusEvent.getData();
                // When the sync type is 3, page 1 is the homework page. The pager jumps there
                // without animation before the dates are copied.
                mCommonVp.setCurrentItem(1, false);
                if (data != null) {
                    // An empty start or end value leaves the current text as it is.
                    if (!TextUtils.isEmpty(data.getStart())) {
                        mTvStartDate.setText(data.getStart());
                    }
                    if (!TextUtils.isEmpty(data.getEnd())) {
                        mTvEndDate.setText(data.getEnd());
                    }
                    // Passes the label on as a sticky HW_FRAGMENT event, so a receiver registered
                    // later still gets it.
                    RxBus.getInstance().postSticky(new RxbusEvent<>(RxbusEvent.HW_FRAGMENT, data.getLabel()));
                }
            } else if (rxbusEvent.getType() == RxbusEvent.SWITCH_EXAM_FRAGMENT && dataFragment != null) {
                enableUpdateCampusSync = false;
                StarAndEndDate data = (StarAndEndDate) rxbusEvent.getData();
                // This branch uses the data and both dates as given, so the event must carry a
                // StarAndEndDate.
                mTvStartDate.setText(data.getStart());
                mTvEndDate.setText(data.getEnd());
                mCommonVp.setCurrentItem(0, false);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged=" + hidden);
        if (!hidden) {
            initApkVersionByDay();
            // Posts UPDATE_CAMPUS_SYNC_DATA on every show except the one right after a
            // SWITCH_HW_FRAGMENT or SWITCH_EXAM_FRAGMENT event. The flag is true after either
            // branch.
            if (enableUpdateCampusSync) {
                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CAMPUS_SYNC_DATA));
            } else {
                enableUpdateCampusSync = true;
            }
        }
    }
}
