/*
 * Collects the details needed to register a user or add a student: a name, a province and city, a
 * grade, a value from the xue_qi list, and one JiaoCai per subject tab. At startup a loading
 * dialog is shown while the province-city map and the grade list are fetched one after the other.
 * The four drop-down popups are built only once that sequence ends. Picking a grade fetches the
 * subjects for that grade, and one tab is built per subject, with each tab's Detail as its tag.
 * The tab listener and the JiaoCai click handler share oldSelectedPosition and the Detail tags. A
 * throttled submit chain checks every field in order and then sends either an add-student request
 * or a register request.
 */
package com.calnovia.xsxparent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.GradeBean;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.ProvCityBean;
import com.calnovia.xsxparent.bean.SubjectsJiaoCai;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity itself is the click listener for the four selector labels, which onClick dispatches
 * by view id. getPageTitle returns 0 and the title bar is hidden in afterCreate.
 */
public class SupplementUserInfoActivity extends BaseTitleActivity {

    @BindView(R.id.tv_province)
    TextView mTvProv;
    @BindView(R.id.tv_city)
    TextView mTvCity;

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_xueqi)
    TextView mTvXueQi;


    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.edt_name)
    EditText mEdtName;

    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.line_jiaocai)
    LinearLayout mLineJiaoCai;
    @BindView(R.id.ryc_jiaoCai)
    RecyclerView mRecyJiaoCai;

    private PopupWindow mPWProv;
    private PopupWindow mPWCity;

    private PopupWindow mPWGrade;
    private PopupWindow mPWXueQi;

    /**
     * Set to true after the first province pick and never reset; onClick refuses to open the city
     * popup while it is false.
     */
    private boolean isSelectPro;
    private String prov;
    /**
     * Backing list of pwProvAdapter. It is filled from the keys of the province-city response, so
     * the popup shows whatever order that map yields.
     */
    private List<String> provs = new ArrayList<>();
    private List<GradeBean.Data> grades = new ArrayList<>();

    /**
     * Reset to an empty string whenever a province with a known city map is picked, so submit
     * fails until a city from the new province is chosen.
     */
    private String city;
    private String grade;
    private GradeBean.Data selectedGradeData;

    private String xueqi;
    private static final String TAG = "SupplementUserInfoActivity";
    private List<String> citys = new ArrayList<>();
    /**
     * Maps each province name to its own map, whose values are the city names shown in the city
     * popup. Only the values are used; the inner keys are ignored.
     */
    private HashMap<String, HashMap<String, String>> sourceData = new HashMap<>();

    private static final String YUWEN = "语文";
    private static final String SHUXUE = "数学";
    private static final String YINGYU = "英语";
    private String tel;
    /**
     * Read from the "registerType" extra and 0 when the extra is absent. It is compared with
     * ADD_STUDENT (1) at submit time to choose between the add-student request and the register
     * request.
     */
    private int registerType;
    public static final int ADD_STUDENT = 0x01;
    /**
     * Backing list for the JiaoCai grid. Each tab switch replaces its contents through setList, so
     * it only holds the entries of the tab currently shown.
     */
    private List<SubjectsJiaoCai.JiaoCai> newJiaoCaiList = new ArrayList<>();
    /**
     * Adapter position of the JiaoCai currently marked selected in the visible tab. The click
     * handler clears this item when another one is picked. onTabSelected resets it to 0, or to the
     * restored selection, each time a tab's list is rebuilt.
     */
    private int oldSelectedPosition;

    /**
     * Grid of JiaoCai names for the selected subject tab. Rows are rebound either fully or, for a
     * "refresh" payload, only restyled.
     */
    private final BaseRVAdapter mJiaoCaiAdapter = new BaseRVAdapter<SubjectsJiaoCai.JiaoCai, BaseViewHolder>(R.layout.item_jiaxiao, newJiaoCaiList) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, SubjectsJiaoCai.JiaoCai item, @NonNull List<?> payloads) {
            // notifyItemChanged(position, "refresh") arrives here with a non-empty payload list,
            // so only the selected/unselected styling is reapplied and the text is left as it was.
            if (payloads.isEmpty()) {
                //若没有返回参数则刷新整个条目
                convert(helper, item);
            } else {
                // 若有返回参数则直接操作所需要修改的对象
                TextView tvName = helper.getView(R.id.tv_jiaxiao);
                setJiaoCaiBg(tvName, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectsJiaoCai.JiaoCai item) {

            // A full bind sets both the name and the selection styling, so a recycled holder never
            // keeps the previous item's look.
            TextView tvName = helper.getView(R.id.tv_jiaxiao);
            tvName.setText(item.getJiaocai());
            setJiaoCaiBg(tvName, item);
        }
    };

    /**
     * Lists the grades fetched in getProvCity and shows each entry's value. Clicks are wired in
     * initPWGrade.
     */
    private final BaseRVAdapter pwGradeAdapter = new BaseRVAdapter<GradeBean.Data, BaseViewHolder>(R.layout.spinner_region_style, grades) {

        @Override
        protected void convert(BaseViewHolder helper, GradeBean.Data item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item.getValue());
            helper.setText(R.id.tv_content, item.getValue());

        }
    };

    /**
     * The only popup whose choices come from a string-array resource rather than the network, so
     * it has entries even if the startup requests fail.
     */
    private final BaseRVAdapter pwXueQiAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.spinner_region_style, Arrays.asList(CommonUtils.getResStringArry(R.array.xue_qi))) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);
            helper.setText(R.id.tv_content, item);

        }
    };

    /**
     * Shares the list instance provs, so entries added to provs in getProvCity appear when the
     * popup is first bound.
     */
    private final BaseRVAdapter pwProvAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.spinner_region_style, provs) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);
            helper.setText(R.id.tv_content, item);

        }
    };
    /**
     * Shares the list instance citys, which initPWProv clears and refills each time a province is
     * picked.
     */
    private final BaseRVAdapter pwCityAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.spinner_region_style, citys) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);
            helper.setText(R.id.tv_content, item);

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_supplement_user_info;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }


    /**
     * ButterKnife.bind must run before the listeners are attached, because the bound fields are
     * null until then.
     */
    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        mTvGrade.setOnClickListener(this);
        mTvProv.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mTvXueQi.setOnClickListener(this);
        mJiaoCaiAdapter.emptyTip("");
        Intent intent = getIntent();
        // Reads the "tel" and "registerType" extras. tel is sent with both the subject lookup and
        // the final submit.
        if (intent != null) {
            tel = intent.getStringExtra("tel");
            registerType = intent.getIntExtra("registerType", 0);
        }

        // The tab listener is registered before any tabs exist, so the tabs added later by
        // getSubjects trigger it.
        initTabAndVp();
        // Starts the province and grade requests. The popups used by onClick are created only when
        // these requests end.
        getProvCity();
        adapterJiaoCaiOnItemClick();
        // Shows four JiaoCai per row. GAP_HANDLING_NONE stops the staggered layout from moving
        // items around to fill gaps.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyJiaoCai.setLayoutManager(layoutManager);
        mRecyJiaoCai.setAdapter(mJiaoCaiAdapter);
        // Connects the submit button to the validation chain. Later clicks are handled through
        // that subscription.
        register();

    }


    /**
     * Handles taps on a JiaoCai name. The tap marks that item as the only selected one in the grid
     * and records its name on the current tab's Detail. It then moves to the next subject tab.
     */
    private void adapterJiaoCaiOnItemClick() {
        mJiaoCaiAdapter.addChildClickViewIds(R.id.tv_jiaxiao);
        mJiaoCaiAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A JiaoCai can be chosen only after a grade, because the grade is what filled the
            // tabs in getSubjects.
            if (TextUtils.isEmpty(grade)) {
                CommonUtils.showShortToast("请先选择年级");
                return;
            }
            SubjectsJiaoCai.JiaoCai jiaoCai = (SubjectsJiaoCai.JiaoCai) adapter.getItem(position);
            if (jiaoCai != null) {
                final int id = view.getId();
                if (id == R.id.tv_jiaxiao) {
                    // Tapping the item that is already selected does nothing, so the selection
                    // cannot be cleared by tapping it again.
                    if (jiaoCai.isSelected()) {
                        return;
                    }
                    jiaoCai.setSelected(true);
                    // Example: with items A, B and C and oldSelectedPosition 0, tapping B at
                    // position 1 marks B selected, unmarks item 0 and restyles both rows. If the
                    // tapped position equals the old one, only that row is restyled.
                    if (oldSelectedPosition != position) {
                        SubjectsJiaoCai.JiaoCai oldJiaoCai = (SubjectsJiaoCai.JiaoCai) adapter.getItem(oldSelectedPosition);
                        if (oldJiaoCai != null) {
                            oldJiaoCai.setSelected(false);
                            mJiaoCaiAdapter.notifyItemChanged(oldSelectedPosition, "refresh");
                        }


                    }
                    oldSelectedPosition = position;
                    mJiaoCaiAdapter.notifyItemChanged(position, "refresh");
                    // The choice is stored on the selected tab's Detail tag. This lets
                    // onTabSelected restore it later and lets submit check and send it.
                    SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(mCommonTl.getSelectedTabPosition()).getTag();
                    if (detail != null) {
                        detail.setSelectedJiaoCai(jiaoCai.getJiaocai());
                    }
                    // Advances to the next subject tab after a pick. Example: with three tabs and
                    // tab 1 selected, 1 < 2, so tab 2 is selected. On the last tab (2 < 2 is
                    // false) it stays put.
                    if (mCommonTl.getSelectedTabPosition() < mCommonTl.getTabCount() - 1) {
                        TabLayout.Tab tab = mCommonTl.getTabAt(mCommonTl.getSelectedTabPosition() + 1);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the only tab listener. Selecting a tab restyles it and rebuilds the JiaoCai grid
     * from that tab's Detail. Unselecting a tab restores the unselected style.
     */
    public void initTabAndVp() {

        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getText() == null) {
                    return;
                }
                String selectTab = tab.getText().toString().trim();
                // Arguments 28 and 1 are passed for a selected tab, and 25 and 0 for an unselected
                // one in onTabUnselected.
                CommonUtils.setTabStyle(tab, selectTab, 28, 1);
                SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) tab.getTag();
                // Tabs without a Detail tag keep the grid as it is.
                if (detail == null) {
                    return;
                }
                // Builds fresh JiaoCai objects from the Detail's name list, so selection survives
                // a tab switch only through Detail.getSelectedJiaoCai, not through the previous
                // objects.
                if (detail.getData1() != null && detail.getData1().size() > 0) {
                    oldSelectedPosition = 0;
                    List<SubjectsJiaoCai.JiaoCai> list = new ArrayList<>();
                    for (int i = 0; i < detail.getData1().size(); i++) {
                        SubjectsJiaoCai.JiaoCai jiaoCai = new SubjectsJiaoCai.JiaoCai();
                        jiaoCai.setJiaocai(detail.getData1().get(i));
                        if (!TextUtils.isEmpty(detail.getSelectedJiaoCai())) {
                            if (detail.getData1().get(i).equals(detail.getSelectedJiaoCai())) {
                                jiaoCai.setSelected(true);
                                // remember the restored selection so the next click clears it
                                oldSelectedPosition = i;
                            }
                        }
                        list.add(jiaoCai);
                    }
                    mJiaoCaiAdapter.setList(list);
                } else {
                    // A tab whose name list is null or empty shows an empty grid with the no-data
                    // tip.
                    mJiaoCaiAdapter.setList(new ArrayList<>());
                    mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                }
                Logger.d(TAG + "selectTab=" + selectTab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getText() == null) {
                    return;
                }
                String selectTab = tab.getText().toString().trim();
                CommonUtils.setTabStyle(tab, selectTab, 25, 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        Logger.d(TAG + "initTabAndVp222：");
    }

    /**
     * Reloads the subject tabs for the given grade, using the current xueqi and tel. A xueqi
     * chosen after the grade is not applied until a grade is picked again.
     */
    private void getSubjects(String grade) {
        // Clears the old tabs and grid first, so a failed or empty response leaves no choices from
        // the previous grade.
        mCommonTl.removeAllTabs();
        mJiaoCaiAdapter.setList(new ArrayList<>());

        // The second argument is always an empty string. The server id comes from UserUtil, as in
        // the startup requests.
        Observable subjectObservable = ServiceFactory.getApiService().getEditionV1(grade, "", xueqi, tel, UserUtil.INSTANCE.getServerId());
        addDisposable(subjectObservable, new BaseObserver<SubjectsJiaoCai>(true) {
            @Override
            public void onSuccess(SubjectsJiaoCai t) {
                if (t != null && t.getData() != null && t.getData().size() > 0) {
                    List<SubjectsJiaoCai.Data> data = t.getData();
                    // Only the first Data element is read. Its Detail list supplies one tab per
                    // subject.
                    List<SubjectsJiaoCai.Detail> list = data.get(0).getDetail();
                    if (list != null && list.size() > 0) {
                        // Tabs are cleared a second time inside the callback, so only the latest
                        // response's tabs remain.
                        mCommonTl.removeAllTabs();
                        for (int i = 0; i < list.size(); i++) {
                            TabLayout.Tab tab = mCommonTl.newTab();
                            tab.setText(list.get(i).getSubject());
                            tab.setTag(list.get(i));
                            // Adding the first tab as selected runs onTabSelected, which already
                            // fills the grid from that Detail. The block after this loop then sets
                            // the same names again, with nothing selected.
                            if (i == 0) {
                                list.get(i).setSelected(true);
                                CommonUtils.setTabStyle(tab, "", 28, 1);
                                mCommonTl.addTab(tab, true);
                            } else {
                                mCommonTl.addTab(tab, false);
                            }

                        }
                        // A first subject with no names shows the no-data tip. Later tabs are
                        // handled when they are selected.
                        if (list.get(0).getData1() != null && list.get(0).getData1().size() > 0) {
                            List<SubjectsJiaoCai.JiaoCai> dataList = new ArrayList<>();
                            List<String> jiaoCaiNames = list.get(0).getData1();
                            for (int i = 0; i < jiaoCaiNames.size(); i++) {
                                SubjectsJiaoCai.JiaoCai jiaoCai = new SubjectsJiaoCai.JiaoCai();
                                jiaoCai.setJiaocai(jiaoCaiNames.get(i));
                                dataList.add(jiaoCai);
                            }
                            mJiaoCaiAdapter.setList(dataList);
                        }else {
                            mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                        }
                    }else {
                        mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                    }
                }else {
                    mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast("获取数据失败");
                } else {
                    CommonUtils.showShortToast(errorMsg);
                }
                Logger.d("oneClickLogin:onError:" + errorMsg);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * Shared by full and payload binds. A selected item gets the click shape with white text, and
     * an unselected one gets the not-click shape with main_black text.
     */
    private void setJiaoCaiBg(TextView tv, SubjectsJiaoCai.JiaoCai item) {
        if (item.isSelected()) {
            tv.setBackgroundResource(R.drawable.shape_12dp_click);
            tv.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_12dp_not_click);
            tv.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
        }
    }

    /**
     * Each label toggles its own popup: a tap shows it if hidden and dismisses it if showing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_city:
                // The city list is filled only by a province pick, so the city popup is blocked
                // until one has been made.
                if (!isSelectPro) {
                    CommonUtils.showShortToast("请先选择省份");
                    return;
                }
                if (mPWCity.isShowing()) {
                    mPWCity.dismiss();
                } else {

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Places the popup directly below the label. Example: a label whose top is at
                    // screen y 400 and whose height is 120 gets a popup at y 520, aligned with the
                    // label's left edge.
                    mPWCity.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }

                break;
            case R.id.tv_grade:
                if (mPWGrade.isShowing()) {
                    mPWGrade.dismiss();
                } else {

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWGrade.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.tv_province:
                if (mPWProv.isShowing()) {
                    mPWProv.dismiss();
                } else {

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWProv.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.tv_xueqi:
                if (mPWXueQi.isShowing()) {
                    mPWXueQi.dismiss();
                } else {

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWXueQi.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;

            default:


                break;
        }
    }

    /**
     * Loads the province-city map and the grade list behind a loading dialog. Both results go to
     * one observer that tells them apart by type.
     */
    @SuppressLint("CheckResult")
    private void getProvCity() {
        DialogLoading.showAVDialog(this, false);
        Observable<ProvCityBean> provCityBeanObservable = ServiceFactory.getApiService().getProvCity(UserUtil.INSTANCE.getServerId());

        Observable<GradeBean> gradeBeanObservable = ServiceFactory.getApiService().getGrade(UserUtil.INSTANCE.getServerId());
        // concatArray subscribes to the grade request only after the province-city request has
        // completed. If the first request errors, the chain terminates there.
        addDisposable(Observable.concatArray(provCityBeanObservable
                //合并
                , gradeBeanObservable)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    // doOnTerminate runs on completion or error, so all four popups are built
                    // either way. Their widths come from the labels as measured at that moment.
                    Logger.e("doOnTerminate");
                    initPWProv();//初始化省份view
                    initPWCity();//初始化城市view
                    initPWXueQi();//初始化学期
                    initPWGrade();//初始化 年级view
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                        // doFinally closes the loading dialog after termination on success or
                        // error, and also on disposal.
                        DialogLoading.cancelDialog();
                    }
                })
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        Logger.e("Observable.merge  onSuccess");
                        // Each emission is one of the two bean types. Provinces are appended to
                        // provs and grades to grades, and both lists are read by adapters created
                        // earlier.
                        if (t instanceof ProvCityBean) {
                            ProvCityBean bean = (ProvCityBean) t;
                            sourceData.putAll(bean.getData());
                            provs.addAll(new ArrayList<>(bean.getData().keySet()));
                        } else if (t instanceof GradeBean) {
                            GradeBean bean = (GradeBean) t;
                            if (bean.getData() != null) {
                                grades.addAll(bean.getData());
                            }
                        }
                    }


                    @Override
                    public void onError(int code, String errorMsg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                }));

    }

    /**
     * Validates the form on each submit tap and sends one of two requests. Every check receives
     * the previous result. The first failing check shows its toast, and later checks only pass
     * false along, so one tap shows at most one message.
     */
    private void register() {
        // throttleFirst keeps the first tap and drops others within the next 500 ms, which guards
        // against double submission.
        addDisposable(RxView.clicks(mTvSubmit).throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        String name = mEdtName.getText().toString().trim();
                        boolean isEmpty = TextUtils.isEmpty(name);
                        if (isEmpty) {
                            CommonUtils.showShortToast("请输入姓名");
                        }
                        return Observable.just(!isEmpty);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        boolean isEmpty = TextUtils.isEmpty(prov);
                        // The toast appears only if the earlier checks passed, so an empty name
                        // shows "请输入姓名" and not every missing field.
                        if ((boolean) unit && isEmpty) {
                            CommonUtils.showShortToast("请选择省份");
                        }
                        return Observable.just((boolean) unit && !isEmpty);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        boolean isEmpty = TextUtils.isEmpty(city);
                        if ((boolean) unit && isEmpty) {
                            CommonUtils.showShortToast("选择市区");
                        }
                        return Observable.just((boolean) unit && !isEmpty);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        boolean isEmpty = TextUtils.isEmpty(xueqi);
                        if ((boolean) unit && isEmpty) {
                            CommonUtils.showShortToast("请选择学期");
                        }
                        return Observable.just((boolean) unit && !isEmpty);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        boolean isEmpty = TextUtils.isEmpty(grade);
                        if ((boolean) unit && isEmpty) {
                            CommonUtils.showShortToast("请选择年级");
                        }
                        return Observable.just((boolean) unit && !isEmpty);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object unit) {
                        boolean isAllSelected;
                        // Every subject tab must have a selected JiaoCai. The loop stops at the
                        // first tab without one and names its subject in a long toast.
                        if ((boolean) unit && mCommonTl != null && mCommonTl.getTabCount() > 0) {
                            isAllSelected = true;
                            for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                                SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(i).getTag();
                                if (detail != null) {
                                    if (TextUtils.isEmpty(detail.getSelectedJiaoCai())) {
                                        CommonUtils.showLongToast(String.format("未选择%s教材", detail.getSubject()));
                                        isAllSelected = false;
                                        break;
                                    }
                                }
                            }

                        } else {
                            // No tabs means no subjects were loaded for the grade. Submission is
                            // refused here without a message.
                            return Observable.just(false);
                        }
                        return Observable.just(isAllSelected);
                    }
                })
                .subscribe(submit -> {
                    if (submit) {
                        String name = mEdtName.getText().toString().trim();
                        // One entry per tab, holding the chosen JiaoCai, the grade and the
                        // subject. The list is sent as a Gson JSON string.
                        List<JiaoCaiBean.JiaoCaiJson> jiaoCaiJsonList = new ArrayList<>();
                        if (mCommonTl != null && mCommonTl.getTabCount() > 0) {
                            for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                                SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(i).getTag();
                                if (detail != null) {
                                    JiaoCaiBean.JiaoCaiJson jiaoCaiJson = new JiaoCaiBean.JiaoCaiJson();
                                    jiaoCaiJson.setEdition(detail.getSelectedJiaoCai());
                                    jiaoCaiJson.setGrade(grade);
                                    jiaoCaiJson.setSubject(detail.getSubject());
                                    jiaoCaiJsonList.add(jiaoCaiJson);
                                }
                            }
                        }
                        // ADD_STUDENT sends addPublicStu with the current user's type and returns
                        // RESULT_OK to the caller. Any other registerType, including the default
                        // 0, sends register.
                        if (registerType == ADD_STUDENT) {
                            addDisposable(ServiceFactory.getApiService().addPublicStu(tel, name, grade, prov, city, CommonUtils.getGson().toJson(jiaoCaiJsonList), GlobalUserInfo.INSTANCE.getUserBean().getUserType(), xueqi), new BaseObserver<MacLogin>(true) {

                                @Override
                                public void onSuccess(MacLogin macLogin) {
                                    // Only a response with data counts as success. Otherwise the
                                    // same failure toast as in onError is shown.
                                    if (macLogin != null && macLogin.getData() != null) {
                                        Logger.d("phonePasswordLogin:onSuccess:");
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);

                                        finish();
                                    } else {
                                        CommonUtils.showShortToast("添加失败，请重试");
                                    }
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        CommonUtils.showShortToast("添加失败，请重试");
                                    } else {
                                        CommonUtils.showShortToast(errorMsg);
                                    }
                                    Logger.d("oneClickLogin:onError:" + errorMsg);
                                }

                                @Override
                                public void onTokenExpired() {
                                }
                            });
                        } else {
                            addDisposable(ServiceFactory.getApiService().register(tel, name, grade, prov, city, CommonUtils.getGson().toJson(jiaoCaiJsonList), xueqi), new BaseObserver<MacLogin>(true) {

                                @Override
                                public void onSuccess(MacLogin macLogin) {
                                    if (macLogin != null && macLogin.getData() != null) {
                                        Logger.d("phonePasswordLogin:onSuccess:");
                                        int type = macLogin.getData().getUserType();
                                        // Stores a fixed 1 under "user_type". The server's user
                                        // type goes under "campus_sync_type", and the whole data
                                        // object is saved as JSON and as the global user info.
                                        SPUtils.putSPInt("user_type", 1);
                                        SPUtils.putSPInt("campus_sync_type", type);
                                        SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(macLogin.getData()));
                                        GlobalUserInfo.INSTANCE.setUserInfo(macLogin.getData());

                                        //   保存用户信息之后就进行页面跳转，并且结束sp登录
                                        AppManager.getAppManager().finishActivity(LoginMainActivity.class);
                                        forwardAndFinish(MainActivity.class);
                                    } else {
                                        CommonUtils.showShortToast("注册失败，请重试");
                                    }
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        CommonUtils.showShortToast("注册失败，请重试");
                                    } else {
                                        CommonUtils.showShortToast(errorMsg);
                                    }
                                    Logger.d("oneClickLogin:onError:" + errorMsg);
                                }

                                @Override
                                public void onTokenExpired() {
                                }
                            });
                        }
                    }
                }));

    }

    /**
     * Builds the grade popup. A pick stores the grade, updates the label and reloads the subjects
     * through getSubjects.
     */
    private void initPWGrade() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pwGradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position check ignores clicks outside the adapter's current data.
                if (position < adapter.getData().size()) {
                    selectedGradeData = (GradeBean.Data) adapter.getData().get(position);
                    grade = selectedGradeData.getValue();
                    mTvGrade.setText(grade);
                    getSubjects(grade);
                    mPWGrade.dismiss();


                    Logger.d("SupplementUserInfoActivity grade: " + grade);

                }

            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pwGradeAdapter);


        // The popup is as wide as the grade label and 600 pixels tall. Outside touch and focus let
        // a tap outside dismiss it.
        mPWGrade = new PopupWindow(view, mTvGrade.getWidth(), 600);
        mPWGrade.setOutsideTouchable(true);
        mPWGrade.setFocusable(true);
    }

    /**
     * Builds the xueqi popup. A pick only stores the value and updates its label; it does not
     * refetch subjects.
     */
    private void initPWXueQi() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pwXueQiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < adapter.getData().size()) {
                    xueqi = (String) adapter.getData().get(position);
                    mTvXueQi.setText(xueqi);
                    mPWXueQi.dismiss();


                    Logger.d("SupplementUserInfoActivity xueqi: " + xueqi);

                }

            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pwXueQiAdapter);

        // Unlike the other popups, its height wraps the fixed resource list.
        mPWXueQi = new PopupWindow(view, mTvXueQi.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWXueQi.setOutsideTouchable(true);
        mPWXueQi.setFocusable(true);
    }

    /**
     * Builds the province popup. A pick records the province, enables the city popup and reloads
     * the city choices for it.
     */
    private void initPWProv() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pwProvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < adapter.getData().size()) {
                    prov = (String) adapter.getData().get(position);
                    mTvProv.setText(prov);
                    isSelectPro = true;
                    // If the picked province has no city map, the previous city and its list are
                    // left as they were.
                    HashMap<String, String> citysMap = sourceData.get(prov);
                    if (citysMap != null) {
                        // Clears the earlier city so an old city cannot be sent with the new
                        // province.
                        city = "";
                        mTvCity.setText("选择市区");
                        citys.clear();
                        Collection<String> collection = citysMap.values();
                        citys.addAll(new ArrayList<>(collection));
                        // The city popup's adapter is handed the refilled citys list, so it shows
                        // the new province's cities.
                        pwCityAdapter.setList(citys);

                    }
                    mPWProv.dismiss();


                    Logger.d("SupplementUserInfoActivity prov: " + prov);

                }

            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pwProvAdapter);


        mPWProv = new PopupWindow(view, mTvProv.getWidth(), 600);
        mPWProv.setOutsideTouchable(true);
        mPWProv.setFocusable(true);
    }

    /**
     * Builds the city popup. A pick stores the city and updates its label.
     */
    private void initPWCity() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pwCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < adapter.getData().size()) {
                    city = (String) adapter.getData().get(position);
                    mTvCity.setText(city);
                    mPWCity.dismiss();

                    Logger.d("SupplementUserInfoActivity city: " + city);

                }

            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pwCityAdapter);
        // Same 600-pixel height and label-matched width as the province and grade popups.
        mPWCity = new PopupWindow(view, mTvCity.getWidth(), 600);
        mPWCity.setOutsideTouchable(true);
        mPWCity.setFocusable(true);
    }


    /**
     * No presenter is created; network calls are made directly through ServiceFactory and tracked
     * with addDisposable.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


}
