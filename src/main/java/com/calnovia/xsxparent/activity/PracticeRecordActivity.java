/*
 * Shows a student's practice records, split by subject and by record kind. Launch extras set the
 * module (exam or homework), the period, the date range, a preselected subject and the starting
 * tab. After the subject list is first laid out, its adapter is created and the subjects for the
 * module are fetched. A successful fetch checks one subject row and only then builds the
 * three-page tab pager, so every page receives the resolved subject. Later subject taps go out
 * over RxBus, and tab-count events that come back over RxBus rewrite the tab titles.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.MySubjectsAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GetSubjectsBean;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.fragment.ExamPracticeRecordFragment;
import com.calnovia.xsxparent.fragment.HWPracticeRecordFragment;
import com.calnovia.xsxparent.fragment.YetRepracticRecordFragment;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 练习记录
 */
public class PracticeRecordActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "PracticeRecordActivity";

    /**
     * Tab indexes, matching the order in which initTabAndVp adds pages: the repractice page sits
     * at REP_POSITION 0, and the two per-module record pages sit at 1 and 2.
     */
    public static final int BX_POSITION = 2;
    public static final int UREP_POSITION = 1;
    public static final int REP_POSITION = 0;

    /**
     * Kind keys handed to the record fragments together with their TabTitleBean; UREP goes with
     * position 1 and BX with position 2.
     */
    public static final String BX = "bx";
    public static final String UREP = "urep";
    public static final String REP = "rep";

    //有考试和我的作业，模块类型：考试: 我的作业:
    public static final int MODULE_EXAM_TYPE = 0;
    /**
     * onGlobalLayout fetches subjects only for MODULE_EXAM_TYPE and MODULE_HW_TYPE, and the pager
     * is built only after such a fetch succeeds.
     */
    public static final int MODULE_HW_TYPE = 1;
    public static final int ONLY_LOOK_RESULT_SOURCE = 2;

    public int page = 1;
    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;

    private MySubjectsAdapter mSubjectsAdapter;
    /**
     * Empty list that the subjects adapter is created with in onGlobalLayout.
     */
    private List<SubjectList> subjectsItems = new ArrayList<>();
    private CommonTabVp2Adapter adapter;
    private List<String> tabTitles;
    private List<BaseFragment> dataFragment = new ArrayList<>();
    private String peroidType;
    /**
     * Current subject name; it starts as the launch extra, takes the first row's name when that
     * extra is null or empty, and is replaced on each row tap.
     */
    private String selectedSubjects = "";
    private String startDate;
    private String endDate;
    private int module; //模块
    private int defaultPagePosition;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_practice_main;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        // Binding must come before any use of the view fields in this class.
        ButterKnife.bind(this);
        hideTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            peroidType = intent.getStringExtra("peroidType");
            // A missing module extra falls back to the exam module, and a missing
            // defaultPagePosition falls back to tab 0.
            module = intent.getIntExtra("module", MODULE_EXAM_TYPE);
            selectedSubjects = intent.getStringExtra("subject");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            defaultPagePosition = intent.getIntExtra("defaultPagePosition", 0);
        }

        // Subject setup waits for the list's first layout pass; onGlobalLayout removes this
        // listener, so the setup runs once.
        mRcySubjects.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Builds the pages and their tabs. Runs from defaultInitFirstSubjects after each successful
     * subject fetch, so the fragments are created with the subject resolved there.
     */
    public void initTabAndVp() {
        //放大ViewPager2内部RecyclerView的touchslop值
        try {
            // Reads ViewPager2's private RecyclerView and multiplies its touch slop by ten, so a
            // slop of 8 px becomes 80 px. If either private field cannot be found or read, the
            // exception is swallowed and the default slop stays.
            Field field1 = ViewPager2.class.getDeclaredField("mRecyclerView");
            field1.setAccessible(true);
            RecyclerView o = (RecyclerView) field1.get(mCommonVp);
            Field field2 = RecyclerView.class.getDeclaredField("mTouchSlop");
            field2.setAccessible(true);
            int anInt = (int) field2.get(o);
            field2.set(o, anInt * 10);
        } catch (Exception e) {

        }

        tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.practice_record_sort));
        // An empty title array leaves the pager with no pages and no tabs.
        if (tabTitles.size() <= 0) return;

        // Page order fixes tab order: index 0 is the repractice page, followed by the module's
        // UREP page at 1 and BX page at 2.
        dataFragment.add(YetRepracticRecordFragment.newInstance(module, peroidType, selectedSubjects, startDate, endDate));

        if (module == MODULE_EXAM_TYPE) {
            dataFragment.add(ExamPracticeRecordFragment.newInstance(new TabTitleBean(UREP_POSITION, 0), UREP, peroidType, selectedSubjects, startDate, endDate));
            dataFragment.add(ExamPracticeRecordFragment.newInstance(new TabTitleBean(BX_POSITION, 0), BX, peroidType, selectedSubjects, startDate, endDate));
        } else if (module == MODULE_HW_TYPE) {
            dataFragment.add(HWPracticeRecordFragment.newInstance(new TabTitleBean(UREP_POSITION, 0), UREP, peroidType, selectedSubjects, startDate, endDate));
            dataFragment.add(HWPracticeRecordFragment.newInstance(new TabTitleBean(BX_POSITION, 0), BX, peroidType, selectedSubjects, startDate, endDate));
        }

        adapter = new CommonTabVp2Adapter(this, dataFragment);
        // Swiping is disabled, so pages change only through the tabs or through setCurrentItem.
        mCommonVp.setUserInputEnabled(false);
        // An offscreen limit equal to the tab count keeps each fragment alive once it is created,
        // so switching tabs does not recreate it.
        mCommonVp.setOffscreenPageLimit(tabTitles.size());
        mCommonVp.setAdapter(adapter);

        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Moves to the launch page without animation before the mediator attaches, and attach then
        // selects the tab at the pager's current item.
        mCommonVp.setCurrentItem(defaultPagePosition, false);

        // With autoRefresh false, tabs are filled once at attach and are not rebuilt when the
        // adapter changes; with smoothScroll false, tapping a tab switches pages without
        // animation.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mCommonTl, mCommonVp, false, false, (tab, position) -> {
            tab.setText(tabTitles.get(position));
        });
        tabLayoutMediator.attach();

        // Styles the tab that starts out selected, because the listener below reacts only to later
        // selection changes.
        CommonUtils.setTabStyle(mCommonTl.getTabAt(mCommonVp.getCurrentItem()), "", 28, 1);
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getText() == null) return;
                // Selected tabs use size 28 and style 1, and unselected tabs use 25 and 0; these
                // are the same values that registerEvent passes as Typeface.BOLD and
                // Typeface.NORMAL.
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getText() == null) return;
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void topRightClickAction() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Fetches the subjects that have exam records in the period and date range, keyed by
     * getJx_unum and the server id. A missing or empty list is ignored silently, so the pager is
     * not built.
     */
    private void getExamSubjectsData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService()
                        .myExamRecordSubject(userBean.getJx_unum(), peroidType, startDate, endDate, UserUtil.INSTANCE.getServerId())
                , new BaseObserver<GetSubjectsBean>(false) {
                    @Override
                    public void onSuccess(GetSubjectsBean getSubjectsBean) {
                        if (getSubjectsBean.getData() == null) return;
                        if (getSubjectsBean.getData().size() <= 0) return;
                        mSubjectsAdapter.setList(getSubjectsBean.getData());
                        defaultInitFirstSubjects();
                    }


                    @Override
                    public void onTokenExpired() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows a non-empty server message as a toast; in either case no pages are
                        // built.
                        if (!TextUtils.isEmpty(msg))
                            CommonUtils.showShortToast(msg);
                    }
                });
    }

    /**
     * Homework version of getExamSubjectsData, keyed by getXsx_unum instead. Unlike the exam
     * fetch, an empty subject list shows the no-data toast and closes the screen.
     */
    private void getHwSubjectsData() {
        addDisposable(ServiceFactory.getApiService()
                        .myHwRecordSubject(GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum(), peroidType, startDate, endDate, UserUtil.INSTANCE.getServerId())
                , new BaseObserver<GetSubjectsBean>(false) {
                    @Override
                    public void onSuccess(GetSubjectsBean getSubjectsBean) {
                        if (getSubjectsBean.getData() == null || getSubjectsBean.getData().size() <= 0) {
                            CommonUtils.showShortToast(getResources().getString(R.string.no_data));
                            finish();
                            return;
                        }
                        mSubjectsAdapter.setList(getSubjectsBean.getData());
                        defaultInitFirstSubjects();
                    }


                    @Override
                    public void onTokenExpired() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!TextUtils.isEmpty(msg))
                            CommonUtils.showShortToast(msg);
                    }
                });
    }

    /**
     * Checks one subject row and then builds the pager. A launch subject that matches a row checks
     * that row: with subjects [A, B] and "B", row 1 is checked. A null or empty launch subject
     * selects row 0 and adopts its name. A launch subject with no matching row checks nothing but
     * is still passed to the pages.
     */
    private void defaultInitFirstSubjects() {
        if (mSubjectsAdapter.getData().size() == 0) return;
        SubjectList item01 = mSubjectsAdapter.getItem(0);
        if (item01 == null) return;
        if (!TextUtils.isEmpty(selectedSubjects)) {
            for (int i = 0; i < mSubjectsAdapter.getItemCount(); i++
            ) {
                if (mSubjectsAdapter.getItem(i).getSubject().equals(selectedSubjects)) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                    break;
                }
            }
        } else {
            selectedSubjects = item01.getSubject();
            mSubjectsAdapter.getData().get(0).setCheck(1);
        }

        // The check flags were changed directly in the adapter data, so a full refresh is needed
        // to redraw the rows.
        mSubjectsAdapter.notifyDataSetChanged();
        initTabAndVp();
    }

    /**
     * Single selection: the tapped row is checked and every other row cleared. Event
     * EVENT_UPDATE_DATA_BY_SUBJECT then carries the chosen subject name to RxBus subscribers.
     */
    private void subjectsAdapterOnItemClick() {
        // Only taps on the tv_subjects child view reach the listener below.
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            SubjectList subjectList = (SubjectList) adapter1.getItem(position);
            if (subjectList == null) return;
            selectedSubjects = subjectList.getSubject();
            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++
            ) {
                if (i == position) mSubjectsAdapter.getData().get(i).setCheck(1);
                else mSubjectsAdapter.getData().get(i).setCheck(0);
            }
            mSubjectsAdapter.notifyDataSetChanged();

            RxBus.getInstance().post(new RxbusEvent(RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT,
                    selectedSubjects
            ));
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // An EVENT_UPDATE_TAB_TITLE event carries a TabTitleBean whose position must be a valid
        // tab index, because the tab found there is used without a null check. The text becomes
        // the title with the count appended: title "X" with count 12 becomes "X(12)". The
        // selected or unselected style is kept. Events that arrive before any tab exists are
        // dropped.
        addRxBusEvent(RxbusEvent.class, atEvent -> {
            if (atEvent.getType() == RxbusEvent.EVENT_UPDATE_TAB_TITLE) {
                TabTitleBean data = (TabTitleBean) atEvent.getData();

                if (mCommonTl == null) return;
                if (mCommonTl.getTabCount() <= 0) return;
                TabLayout.Tab tabAt = mCommonTl.getTabAt(data.getPosition());
                if (tabAt.isSelected()) {
                    CommonUtils.setTabStyle(tabAt, String.format("%s(%s)", tabTitles.get(data.getPosition()), data.getListDataNum()), 28, Typeface.BOLD);
                } else
                    CommonUtils.setTabStyle(tabAt, String.format("%s(%s)", tabTitles.get(data.getPosition()), data.getListDataNum()), 25, Typeface.NORMAL);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen asks subscribers to reload practice record data.
        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_PRACTICE_RECORD_DATA));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d("PracticeRecordActivity" + "onBackPressed=");
        // Posted after the default back handling has started finishing this screen, telling
        // subscribers to update the main record screen.
        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_RECORD_MAIN));
    }

    /**
     * Runs once, after the subject list's first layout: it sets the layout manager, a divider of
     * size 2 and the adapter, wires up row taps, and then starts the subject fetch for the module.
     */
    @Override
    public void onGlobalLayout() {
        // 移除layout监听
        mRcySubjects.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        mRcySubjects.setLayoutManager(new LinearLayoutManager(this));
        mRcySubjects.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                        .colorResId(R.color.subjects_divider_color)
                        .size(2)
                        .build()
        );
        mSubjectsAdapter = new MySubjectsAdapter(R.layout.item_subjects, subjectsItems);
        mRcySubjects.setAdapter(mSubjectsAdapter);
        subjectsAdapterOnItemClick();

        if (module == MODULE_EXAM_TYPE) {
            getExamSubjectsData();
        } else if (module == MODULE_HW_TYPE) {
            getHwSubjectsData();
        }
    }
}
