/*
 * Lets the user pick a subject and browse practice lists for an exam or a homework assignment in
 * four tabs. afterCreate reads the ids, module and preset subject from the intent and waits for
 * the subject list's first layout. onGlobalLayout then builds that list; for exams it loads the
 * subjects and picks one before calling initTabAndVp, and for homework it calls initTabAndVp at
 * once. initTabAndVp creates the page fragments and links them to the TabLayout. Picking a subject
 * rewrites fragment arguments and posts an RxBus event, and an incoming count event rewrites the
 * tab titles.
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
import com.calnovia.xsxparent.fragment.AlreadyRepracticFragment;
import com.calnovia.xsxparent.fragment.GoHWPracticeFragment;
import com.calnovia.xsxparent.fragment.GoPracticeFragment;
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
 * Implements the global layout listener so that setup waits until the subject list has been laid
 * out.
 */
public class GoPracticeActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = GoPracticeActivity.class.getSimpleName();
    public static final int MODULE_EXAM_TYPE = 0;//开始巩固模块type为考试
    public static final int MODULE_HW_TYPE = 1;//开始巩固模块type为作业
    /**
     * With this module value, onGlobalLayout starts neither the subject request nor the tab setup.
     */
    public static final int MODULE_PEB_TYPE = 2;
    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    public static String currentClassifyType;//当前界面类型（做题，考试等）
    public static int currentPracticeType;//当前界面上次或者再次
    public int page = 1;//训练页码
    /**
     * Backing list handed to MySubjectsAdapter; it starts empty and is filled through setList when
     * subjects arrive.
     */
    private List<SubjectList> subjectsItems = new ArrayList<>();
    private MySubjectsAdapter mSubjectsAdapter;
    private CommonTabVp2Adapter adapter;
    /**
     * Pages in tab order; each initTabAndVp call appends four, and tabTitles needs an entry for
     * every position.
     */
    private List<BaseFragment> dataFragment = new ArrayList<>();
    /**
     * Set in initTabAndVp from the practice_classification array and null until then; the mediator
     * and the title event index it by tab position.
     */
    private List<String> tabTitles;
    private String examId = "";//考试
    private String workId = "";//作业
    private int module;//类型
    /**
     * Holds the subject name in exam mode and the subject value in homework mode; empty or null
     * means no subject was preset.
     */
    private String selectedSubjects = "";
    private boolean isInitTabAndVp = true;

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            int type = event.getType();
            // Event EVENT_UPDATE_TAB_TITLE carries per-tab counts. A tab whose title matches a
            // header label becomes "title(value)", e.g. "A" with value 3 gives "A(3)".
            if (type == RxbusEvent.EVENT_UPDATE_TAB_TITLE) {
                TabTitleBean tabTitleBean = (TabTitleBean) event.getData();
                // A tab count above zero means initTabAndVp has attached the mediator, so
                // tabTitles is set. Each tab takes the first header whose label equals its base
                // title; tabs with no match keep their text.
                if (mCommonTl != null && mCommonTl.getTabCount() > 0 && tabTitleBean != null && tabTitleBean.getHeader() != null) {
                    Logger.d("tabTitleBean=" + mCommonTl.getTabCount());
                    for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                        TabLayout.Tab tabAt = mCommonTl.getTabAt(i);
                        for (int j = 0; j < tabTitleBean.getHeader().size(); j++) {
                            // Matching uses tabTitles rather than the current tab text, so a tab
                            // already showing "A(3)" still matches "A" on the next event.
                            if (tabTitles.get(i).equals(tabTitleBean.getHeader().get(j).getLabel())) {
                                // The selected tab gets values 28 and 1 and the others 25 and 0,
                                // the same values the tab listener uses.
                                if (tabAt.isSelected()) {
                                    CommonUtils.setTabStyle(tabAt, String.format("%s(%s)", tabTitles.get(i), tabTitleBean.getHeader().get(j).getValue()), 28, 1);
                                } else {
                                    CommonUtils.setTabStyle(tabAt, String.format("%s(%s)", tabTitles.get(i), tabTitleBean.getHeader().get(j).getValue()), 25, 0);
                                }
                                break;
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Event UPDATE_PRACTICE_DATA is posted each time the screen comes back from the stopped
        // state.
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_PRACTICE_DATA));
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing key, which replaces the empty-string
            // defaults.
            examId = intent.getStringExtra("item_id");
            workId = intent.getStringExtra("work_id");
            // Falls back to the exam module when the extra is missing.
            module = intent.getIntExtra("module", MODULE_EXAM_TYPE);
            selectedSubjects = intent.getStringExtra("subject");
        }
        // Setup is deferred to onGlobalLayout, which runs after the list has been measured and
        // laid out.
        mRcySubjects.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d(TAG + " hasFocus=" + hasFocus);
    }

    public void initTabAndVp() {
        // Raise the inner RecyclerView's touch slop to make accidental page swipes less likely
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(mCommonVp);

            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            // Scales the current value; for example, a slop of 8 pixels becomes 80.
            touchSlop.set(recyclerView, (int) touchSlop.get(recyclerView) * 10);
        } catch (Exception e) {
        }

        tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.practice_classification));
        // Both modules build four pages in the same order, with an AlreadyRepracticFragment at
        // index 1. An empty title array returns before any adapter is set, which leaves the pager
        // empty.
        if (module == MODULE_EXAM_TYPE) {

            if (tabTitles.size() > 0) {
                // The first TabTitleBean value equals the page's index: 0, 2 and 3.
                dataFragment.add(GoPracticeFragment.newInstance(new TabTitleBean(0, 0), 2,
                        examId, selectedSubjects));
                dataFragment.add(AlreadyRepracticFragment.newInstance("", examId, module, selectedSubjects));
                dataFragment.add(GoPracticeFragment.newInstance(new TabTitleBean(2, 0), 4,
                        examId, selectedSubjects));
                dataFragment.add(GoPracticeFragment.newInstance(new TabTitleBean(3, 0), 1,
                        examId, selectedSubjects));
            } else {
                return;
            }
        } else if (module == MODULE_HW_TYPE) {
            if (tabTitles.size() > 0) {
                // Homework pages take workId in place of examId and carry no subject; the
                // AlreadyRepracticFragment gets workId with an empty exam id and an empty subject.
                dataFragment.add(GoHWPracticeFragment.newInstance(new TabTitleBean(0, 0), workId, 2));
                dataFragment.add(AlreadyRepracticFragment.newInstance(workId, "", module, ""));
                dataFragment.add(GoHWPracticeFragment.newInstance(new TabTitleBean(2, 0), workId, 4));
                dataFragment.add(GoHWPracticeFragment.newInstance(new TabTitleBean(3, 0), workId, 1));
            } else {
                return;
            }
        }
        adapter = new CommonTabVp2Adapter(this, dataFragment);
        mCommonVp.setUserInputEnabled(false);//禁止横向滑动
        // -1 is ViewPager2's default limit constant, so offscreen pages follow the inner
        // RecyclerView's normal caching instead of a fixed count.
        mCommonVp.setOffscreenPageLimit(-1);
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }//切换page滑动监听
        });//viewpager联动
        // autoRefresh and smoothScroll are both false, so tabs are not rebuilt when the adapter
        // changes and tab clicks switch pages without animation.
        new TabLayoutMediator(mCommonTl, mCommonVp, false, false, (tab, position) -> {
            tab.setText(tabTitles.get(position));


        }).attach();
        // The selection listener is added only after this, so without this call the first tab,
        // already selected by attach, would never get the selected style.
        CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 28, 1);
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.d("mCommonTl onTabSelected");
                if (tab == null || tab.getText() == null) {
                    return;
                }
                // Reuses the tab's current text, so a count added by the title event is kept when
                // the styling changes.
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 28, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.d("mCommonTl onTabUnselected");
                if (tab == null || tab.getText() == null) {
                    return;
                }
                CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 25, 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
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

    @Override
    public void topRightClickAction() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void getExamSubjectsData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // Requires GlobalUserInfo to hold a user bean; its jx_unum, the exam id and UserUtil's
        // server id make up the request.
        addDisposable(ServiceFactory.getApiService().myExamSubject(userBean.getJx_unum(), examId, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<GetSubjectsBean>(true) {
                    @Override
                    public void onSuccess(GetSubjectsBean response) {
                        // An empty or null list leaves the subject list empty and the tabs
                        // unbuilt, because in exam mode this file reaches initTabAndVp only
                        // through defaultInitFirstSubjects.
                        if (response.getData() != null && response.getData().size() > 0) {
                            mSubjectsAdapter.setList(response.getData());
                            defaultInitFirstSubjects();

                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }

                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    /**
     * Chooses the starting subject, then builds the pages. With a preset subject, it checks the
     * first item whose getSubject equals it: for a list Math, English with the preset English,
     * index 1 is checked, and if nothing matches no item is checked. Without a preset, it takes
     * item 0, storing its subject in exam mode or its value in homework mode, and checks it.
     */
    private void defaultInitFirstSubjects() {
        if (mSubjectsAdapter.getData().size() == 0) {
            return;
        }

        SubjectList selectSubjects = mSubjectsAdapter.getItem(0);
        if (selectSubjects == null) {
            return;
        }
        if (!TextUtils.isEmpty(selectedSubjects)) {
            for (int i = 0; i < mSubjectsAdapter.getItemCount(); i++) {
                if (mSubjectsAdapter.getItem(i).getSubject().equals(selectedSubjects)) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);

                    break;
                }

            }
        } else {
            if (module == MODULE_EXAM_TYPE) {
                selectedSubjects = selectSubjects.getSubject();
            } else if (module == MODULE_HW_TYPE) {
                selectedSubjects = selectSubjects.getValue();
            }
            mSubjectsAdapter.getData().get(0).setCheck(1);

        }
        // Refreshes the checks before the pages are created, so the fragments start with
        // selectedSubjects already chosen.
        mSubjectsAdapter.notifyDataSetChanged();
        initTabAndVp();


    }

    private void subjectsAdapterOnItemClick() {
        // Only taps on a row's tv_subjects child reach the listener below.
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList subjectList = (SubjectList) adapter.getItem(position);
            if (subjectList == null) {
                return;
            }
            if (module == MODULE_EXAM_TYPE) {
                selectedSubjects = subjectList.getSubject();
            } else if (module == MODULE_HW_TYPE) {
                selectedSubjects = subjectList.getValue();
            }
            // Exactly one row stays checked: the tapped row gets 1 and every other row gets 0.
            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                if (i == position) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                } else {
                    mSubjectsAdapter.getData().get(i).setCheck(0);
                }
            }
            mSubjectsAdapter.notifyDataSetChanged();
            // Writes the subject into the argument bundles of GoPracticeFragment and
            // AlreadyRepracticFragment pages only; GoHWPracticeFragment pages are left unchanged.
            for (int j = 0; j < dataFragment.size(); j++) {
                if (dataFragment.get(j) instanceof GoPracticeFragment) {
                    ((GoPracticeFragment) dataFragment.get(j)).getArguments().putString("subject", selectedSubjects);
                } else if (dataFragment.get(j) instanceof AlreadyRepracticFragment) {
                    ((AlreadyRepracticFragment) dataFragment.get(j)).getArguments().putString("subject", selectedSubjects);

                }
            }
            Logger.d("subject=" + selectedSubjects);
            // Event EVENT_UPDATE_DATA_BY_SUBJECT carries the new subject to the live pages.
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT, selectedSubjects));


        });
    }

    /**
     * Runs once, because the listener removes itself before any setup; later layout passes
     * therefore do not rebuild the adapter or repeat the request.
     */
    @Override
    public void onGlobalLayout() {
        Logger.d(TAG + " onGlobalLayout=");
        mRcySubjects.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        mRcySubjects.setLayoutManager(new LinearLayoutManager(this));
        mRcySubjects.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(CommonUtils.getContext())
                .colorResId(R.color.subjects_divider_color)
                .size(2)
                .build());
        // mSubjectsAdapter is null until this line, and the click handler and the subject request
        // both depend on it.
        mSubjectsAdapter = new MySubjectsAdapter(R.layout.item_subjects, subjectsItems);
        mRcySubjects.setAdapter(mSubjectsAdapter);
        subjectsAdapterOnItemClick();
        // Exam mode waits for the subject request before building tabs, while homework mode builds
        // them at once without a subject.
        if (module == MODULE_EXAM_TYPE) {
            getExamSubjectsData();
        } else if (module == MODULE_HW_TYPE) {
            initTabAndVp();
        }

    }


}
