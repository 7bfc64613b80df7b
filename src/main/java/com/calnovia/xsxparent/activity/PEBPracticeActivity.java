/*
 * Shows a practice entry screen with a vertical list of subjects above a two-tab pager, and keeps
 * the two in step through RxBus events. afterCreate reads a comma-separated subject list and a
 * subject to preselect from the intent, then waits for the subject list's first layout pass.
 * onGlobalLayout builds the rows, preselects one and only then builds the tabs and their two
 * fragments. A subject click or a removal event leaves a single checked row, writes that subject
 * into both fragments' arguments and broadcasts it. Other bus events relabel the tabs with counts,
 * rebuild the subject rows or close the screen.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.MySubjectsAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.fragment.PEBDocListFragment;
import com.calnovia.xsxparent.fragment.PEBPracticeFragment;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 试卷练习入口页面
 */
public class PEBPracticeActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The subject list. Its first global layout triggers onGlobalLayout, which does all of the
     * list and tab setup.
     */
    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;

    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;

    /**
     * 考试
     */
    public static final int MODULE_EXAM_TYPE = 0;

    /**
     * 家庭作业
     */
    public static final int MODULE_HW_TYPE = 1;
    /**
     * 模块
     */
    private int module;


    public int page = 1;
    private int pages;

    /**
     * Null until onGlobalLayout creates it.
     */
    private MySubjectsAdapter mSubjectsAdapter;
    /**
     * Rows shown by the subject list. Once filled, entry 0 is the "全部" row, which the removal
     * event re-checks as the fallback selection.
     */
    private List<SubjectList> subjectsItems = new ArrayList<>();
    private static final String TAG = "PEBPracticeActivity";

    private CommonTabVp2Adapter adapter;
    private List<String> tabTitles;
    /**
     * Pager pages in tab order, filled by initTabAndVp. The click handler and the removal event
     * walk this list to write the chosen subject into each page's arguments.
     */
    private List<BaseFragment> dataFragment = new ArrayList<>();


    /**
     * 考试ID
     */
    private String examId = "";
    private String workId = "";
    /*当前选中科目*/
    private String selectedSubjects = "";
    /*传递过来默认选中科目*/
    private String subjectCheck="";

    // 是否初始化标题得标记
    private boolean isInitTabAndVp = true;

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        Intent intent = getIntent();
        if (null != intent) {
            // The "subject" extra is the comma-separated list of subjects to show, and
            // "subjectCheck" names the row to preselect.
            selectedSubjects = intent.getStringExtra("subject");
            subjectCheck = intent.getStringExtra("subjectCheck");
        }
        // Setup waits for onGlobalLayout, which runs after the list has been laid out and removes
        // this listener so that it runs only once.
        mRcySubjects.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Fills subjectsItems from selectedSubjects, which at this point still holds the intent's
     * comma-separated list. For example, "A,B" yields three unchecked rows: "全部", "A" and "B". A
     * null or empty list adds nothing, not even the "全部" row.
     */
    private void spitSubject() {
        if (!TextUtils.isEmpty(selectedSubjects)) {
            SubjectList subjectList = new SubjectList();
            subjectList.setSubject("全部");
            subjectsItems.add(subjectList);
            String[] split = selectedSubjects.split(",");
            for (String s : split) {
                SubjectList subjectListNew = new SubjectList();
                subjectListNew.setSubject(s);
                subjectsItems.add(subjectListNew);
            }
        }
    }

    /**
     * Builds the two-page pager and its tab strip. It is reached only through
     * defaultInitFirstSubjects, after a row has been preselected.
     */
    public void initTabAndVp() {
        // Uses reflection to multiply the touch slop of the pager's internal RecyclerView by ten,
        // so a slop of 8 becomes 80 and a drag must travel further before it counts. Any
        // reflection failure is swallowed and the default slop stays in place.
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView)field.get(mCommonVp);
            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            int mTouchSlop = (int) touchSlop.get(recyclerView);
            touchSlop.set(recyclerView, mTouchSlop*10);
        } catch (Exception e) {
        }
        tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.peb_practice_tabs));
        // Tab order is fixed: index 0 is the topic practice list and index 1 is the document list.
        // The count labels for event EVENT_UPDATE_TAB_TITLE and the tab-1 label for event
        // DELELE_DOC_FILE_ZERO rely on this order.
        dataFragment.add(PEBPracticeFragment.newInstance(PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC,examId,subjectCheck));
        dataFragment.add(PEBDocListFragment.newInstance(PEBPracticeFragment.PHOTO_ERROR_TYPE_FILE,examId,subjectCheck));
        adapter = new CommonTabVp2Adapter(this, dataFragment);
        // Swiping between pages is off, so pages change only when a tab is tapped.
        mCommonVp.setUserInputEnabled(false);
        // Keeps every page alive offscreen, so the tab that is not shown still receives bus events
        // and argument updates.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // The two false flags stop the mediator from rebuilding the tabs when the adapter changes,
        // and make a tab tap jump to its page without a smooth scroll.
        new TabLayoutMediator(mCommonTl, mCommonVp, false, false, (tab, position) -> {
            tab.setText(tabTitles.get(position));
        }).attach();
        // Tab 0 is already selected when the listener below is added, so it gets the selected
        // style (28, 1) here. Later selections get 28/1 and deselections get 25/0 through the
        // listener.
        CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 28, 1);
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.d("mCommonTl onTabSelected");
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.d("mCommonTl onTabUnselected");
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts event UPDATE_PRACTICE_DATA every time the activity comes back from the stopped
        // state.
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_PRACTICE_DATA));
    }


    private void getSubjectsData() {
        defaultInitFirstSubjects();
    }

    /**
     * 默认初始化选中科目
     */
    private void defaultInitFirstSubjects() {
        // With no rows the method returns before initTabAndVp, so the pager and tabs are never
        // built.
        if (mSubjectsAdapter.getData().size() == 0){
            return;
        }
        SubjectList defualtSubjects = mSubjectsAdapter.getItem(0);
        if (null == defualtSubjects) {
            return;
        }
        if (!TextUtils.isEmpty(subjectCheck)) {
            // This value checks row 0, which is the "全部" row when the list came from spitSubject,
            // and builds the tabs without searching for a matching subject.
            if (subjectCheck.equals("拍照收题")){
                mSubjectsAdapter.getData().get(0).setCheck(1);
                mSubjectsAdapter.notifyDataSetChanged();
                initTabAndVp();
                return;
            }
            // Checks only the first row whose subject equals subjectCheck. If no row matches,
            // nothing is checked, but the tabs are still built below.
            for (int i = 0; i < mSubjectsAdapter.getItemCount(); i++) {
                if (mSubjectsAdapter.getItem(i).getSubject().equals(subjectCheck)) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                    break;
                }
            }
        }
        mSubjectsAdapter.notifyDataSetChanged();
        initTabAndVp();

    }


    /**
     * 科目被选中的CLICK事件
     */
    private void subjectsAdapterOnItemClick() {
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // lastClick comes from the base class, and a false result drops the click.
            if (!lastClick()) {  //避免重複點擊
                return;
            }
            SubjectList selectedSubjectsBean = (SubjectList) adapter1.getItem(position);
            if (null == selectedSubjectsBean) {
                return;
            }
            // From here on, selectedSubjects holds a single subject rather than the
            // comma-separated list read from the intent.
            selectedSubjects = selectedSubjectsBean.getSubject();
            // Keeps exactly one checked row: the clicked position is set to 1 and every other row
            // to 0.
            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                if (i == position) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                } else {
                    mSubjectsAdapter.getData().get(i).setCheck(0);
                }
            }

            mSubjectsAdapter.notifyDataSetChanged();
            // Writes the chosen subject into each fragment's arguments so later reads see it.
            // Event EVENT_UPDATE_DATA_BY_SUBJECT then broadcasts the same subject.
            for (int i = 0; i < dataFragment.size(); i++) {
                if (dataFragment.get(i) instanceof PEBPracticeFragment) {
                    PEBPracticeFragment practiceFragment1 = (PEBPracticeFragment) dataFragment.get(i);
                    practiceFragment1.getArguments().putString("subject",selectedSubjects);
                } else if (dataFragment.get(i) instanceof PEBDocListFragment) {
                    PEBDocListFragment docListFragment1 = (PEBDocListFragment) dataFragment.get(i);
                    docListFragment1.getArguments().putString("subject",selectedSubjects);
                }
            }
            Logger.d("subject="+selectedSubjects);
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT, selectedSubjects));
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // One handler serves every RxbusEvent type. Types other than the three tested below are
        // ignored.
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            List<Integer> tabTitleCounts;
            // Event EVENT_UPDATE_TAB_TITLE carries per-tab counts. They are used only when the list
            // has exactly two entries; otherwise every tab shows 0. For example, [3, 7] labels the
            // tabs "title(3)" and "title(7)".
            if (rxbusEvent.getType() == RxbusEvent.EVENT_UPDATE_TAB_TITLE) {
                tabTitleCounts = (List<Integer>) rxbusEvent.getData();
                if (null != mCommonTl && mCommonTl.getTabCount() > 0 && tabTitleCounts != null) {
                    //抓去到 count
                    Logger.d("tabTitleBean=" + mCommonTl.getTabCount());
                    String tabProp;
                    for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                        TabLayout.Tab tab = mCommonTl.getTabAt(i);
                        if (tabTitleCounts.size() == 2) {
                            tabProp = tabTitleCounts.get(i) + "";
                        }else {
                            tabProp = "0";
                        }
                        //更换tab显示内容
                        if (tab.isSelected()) {
                            CommonUtils.setTabStyle(tab, String.format("%s(%s)", tabTitles.get(i), tabProp), 28, 1);
                        } else {
                            CommonUtils.setTabStyle(tab, String.format("%s(%s)", tabTitles.get(i), tabProp), 25, 0);
                        }
                    }
                }
            } else if (rxbusEvent.getType() == RxbusEvent.REFRESH_PEB_LIST_PAGE_ACTIVITY) {
                // Rebuilds the rows from a comma-separated subject string with the "全部" row
                // checked, so "A,B" gives "全部" (checked), "A" and "B". An empty string leaves the
                // list untouched. This branch changes neither selectedSubjects nor the fragments'
                // arguments.
                String subject = (String) rxbusEvent.getData();
                if (!TextUtils.isEmpty(subject)) {
                    subjectsItems.clear();
                    SubjectList subjectList = new SubjectList();
                    subjectList.setSubject("全部");
                    subjectList.setCheck(1);
                    subjectsItems.add(subjectList);
                    String[] split = subject.split(",");
                    for (String s : split) {
                        SubjectList subjectListNew = new SubjectList();
                        subjectListNew.setSubject(s);
                        subjectsItems.add(subjectListNew);
                    }
                    mSubjectsAdapter.notifyDataSetChanged();
                }
            } else if (rxbusEvent.getType() == RxbusEvent.DELELE_DOC_FILE_ZERO) {
                // The data is a subject name. With fewer than two tabs, the event does nothing.
                String removeSubject = (String) rxbusEvent.getData();
                if (mCommonTl.getTabCount()>1){
                    // Resets tab 1's label to a count of 0 and gives it the selected style.
                    CommonUtils.setTabStyle(mCommonTl.getTabAt(1), String.format("%s(%s)", "按文件展示", 0), 28, 1);

                    // A null removeSubject passes this test but matches no row, so only the label
                    // change and the adapter refresh happen. An empty string finishes the activity
                    // instead.
                    if (!"".equals(removeSubject)) {
                        // Removes only the first row with that subject. Row 0 then becomes the
                        // only checked row, and its subject is pushed to both fragments and to the
                        // bus, just as a click on row 0 would do.
                        for (int i = 0; i < subjectsItems.size(); i++) {
                            if (subjectsItems.get(i).getSubject().equals(removeSubject)) {
                                subjectsItems.remove(i);
                                for (SubjectList item : subjectsItems) {
                                    item.setCheck(0);
                                }
                                subjectsItems.get(0).setCheck(1);
                                selectedSubjects = subjectsItems.get(0).getSubject();
                                for (BaseFragment fragment : dataFragment) {
                                    if (fragment instanceof PEBPracticeFragment) {
                                        ((PEBPracticeFragment) fragment).getArguments().putString("subject", selectedSubjects);
                                    } else if (fragment instanceof PEBDocListFragment) {
                                        ((PEBDocListFragment) fragment).getArguments().putString("subject", selectedSubjects);
                                    }
                                }
                                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT, selectedSubjects));
                                break;
                            }
                        }
                    }else {
                        finish();
                    }

                    mSubjectsAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void topRightClickAction() {
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first stops this setup from running again on later layout passes,
        // which would add another divider and adapter.
        mRcySubjects.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mRcySubjects.setLayoutManager(new LinearLayoutManager(PEBPracticeActivity.this));
        mRcySubjects.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext()).colorResId(R.color.subjects_divider_color).size(2).build());
        // The order matters: the adapter must exist before the click listener is attached and
        // before getSubjectsData reads its data to preselect a row.
        mSubjectsAdapter = new MySubjectsAdapter(R.layout.item_subjects, subjectsItems);
        spitSubject();
        mRcySubjects.setAdapter(mSubjectsAdapter);
        subjectsAdapterOnItemClick();
        getSubjectsData();
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_practice_main;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
