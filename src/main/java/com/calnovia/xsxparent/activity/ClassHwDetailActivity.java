/*
 * Shows one class homework for a parent user: a header with the homework's details, a list of
 * topics each rendered in a WebView, answer counts, and a bottom sheet of tabs by grading status,
 * each listing students. afterCreate reads the intent extras, builds both adapters, registers the
 * click and tab listeners, then calls getData. getData fetches the homework once and fills each
 * section from the response. Rebuilding the tabs selects the first one, and the tab listener then
 * fills the student list from that tab's tag. selectTabType is shared state: the tab listener sets
 * it, BottomAdapter reads it to label each row's action, and the student click passes it on. A
 * pull-to-refresh or an RxBus update event runs the same fetch again.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.HwDetailSettingDialog;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.ShowHwTimuDialog;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for one homework of one class. BaseTitleActivity supplies the layout hooks, click
 * dispatch, disposables and navigation used here.
 */
public class ClassHwDetailActivity extends BaseTitleActivity {
    private static final String TAG = "ClassHwDetailFragment";

    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.line_bottom)
    LinearLayout mLineBottom;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_commit_num)
    TextView mTvCommitNum;
    @BindView(R.id.tv_uncommit_num)
    TextView mTvUnCommitNum;
    @BindView(R.id.tv_look_more)
    TextView mTvLookMore;

    @BindView(R.id.ryc_bottom)
    RecyclerView mRcyBottom;
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.rv_hw_content)
    RecyclerView mRcyHwContent;
    private HwContentAdapter hwContentAdapter;
    private BottomAdapter bottomAdapter;
    private View headview;
    /**
     * school, classx, workId, subject, grade and graduate come from intent extras and are sent
     * with requests and navigation. isscore comes from the fetched work info and chooses the
     * report type in onClick.
     */
    private String school, classx, workId, subject, grade, graduate, isscore;
    /**
     * Labels read by updateTabData by tab index.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Backing list handed to hwContentAdapter at construction and to the topic dialog together
     * with the clicked position.
     */
    private List<ClassHwTopicBean.Topic> topicList = new ArrayList<>();
    private List<ClassHwTopicBean.Info> mBottomDataList = new ArrayList<>();

    /**
     * Type of the selected grading tab. It stays empty until a tab with a Pigai tag is selected,
     * and an empty value matches none of BottomAdapter's cases.
     */
    private String selectTabType = "";
    private ImageView imgBack, imgSetting;

    private TextView tvUserName, tvHwName;
    private TextView tvTime, tvWhoCorrect;

    /**
     * refreshData replaces the list when page is 1 and appends otherwise. At its initial value of
     * 1, each load replaces the topics.
     */
    public int page = 1;
    /**
     * Who grades the homework, read from the intent with 0 as the default, and forwarded to the
     * student page.
     */
    public int whocorrect;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used. getData subscribes through addDisposable itself.
        return null;
    }

    /**
     * Order matters here. ButterKnife must bind before any bound view is touched. The adapters and
     * the tab listener must exist before getData runs, because the response fills them and the
     * first tab it adds must trigger onTabSelected.
     */
    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            school = intent.getStringExtra("school");
            classx = intent.getStringExtra("classx");
            workId = intent.getStringExtra("workId");
            subject = intent.getStringExtra("subject");
            grade = intent.getStringExtra("grade");
            graduate = intent.getStringExtra("graduate");
            // If the extra is absent, whocorrect is 0.
            whocorrect = intent.getIntExtra("whocorrect", 0);
        }
        mTvLookMore.setOnClickListener(this);

        // The student sheet starts hidden. Its callback turns pull-to-refresh on when the sheet
        // collapses and off when it expands. Hidden, dragging and settling states leave the flag
        // unchanged.
        BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(findViewById(R.id.line_bottom));
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Only logs scroll events. canScrollVertically(-1) is false at the top, so a list too
        // short to scroll logs the top case only.
        mRcyHwContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (!mRcyHwContent.canScrollVertically(-1)) {
                        Logger.d("ClassHwDetailFragment到达顶部:");
                    } else if (!mRcyHwContent.canScrollVertically(1)) {
                        Logger.d("ClassHwDetailFragment到达底:");
                    }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d("ClassHwDetailFragmentdy:" + dy);
            }
        });
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("wanghe", "onStateChanged " + newState);
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        mSmartRefres.setEnableRefresh(true);
                    }
                    break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        mSmartRefres.setEnableRefresh(false);
                    }
                    break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The header is inflated with no parent and added to the topic adapter. It scrolls with
        // the topics and holds adapter position 0.
        headview = getLayoutInflater().inflate(R.layout.fragment_hw_detail_head_content, null);
        imgBack = headview.findViewById(R.id.img_back);
        imgSetting = headview.findViewById(R.id.img_setting);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings dialog gets this activity's intent plus workId, grade and school.
                // endHw and deleteHw both close the dialog and finish this screen. dimiss only
                // closes the dialog. showNow adds the fragment synchronously.
                HwDetailSettingDialog settingDialog = HwDetailSettingDialog.newInstance(getIntent());
                settingDialog.setWorkId(workId);
                settingDialog.setGrade(grade);
                settingDialog.setSchool(school);
                settingDialog.setDialogOnListener(new HwDetailSettingDialog.DialogOnListener() {
                    @Override
                    public void show() {
                        Logger.d("timuDialog onShow");
                    }

                    @Override
                    public void dimiss() {
                        Logger.d("timuDialog onDismiss");
                        if (settingDialog != null) {
                            settingDialog.dismiss();
                        }
                    }

                    @Override
                    public void endHw() {
                        if (settingDialog != null) {
                            settingDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void deleteHw() {
                        if (settingDialog != null) {
                            settingDialog.dismiss();
                        }
                        finish();
                    }
                });
                settingDialog.showNow(getSupportFragmentManager(), "HwDetailSettingDialog");
            }
        });
        tvUserName = headview.findViewById(R.id.tv_user_name);
        tvHwName = headview.findViewById(R.id.tv_hw_name);

        tvTime = headview.findViewById(R.id.tv_time);
        tvWhoCorrect = headview.findViewById(R.id.tv_who_correct);

        mRcyHwContent.setLayoutManager(new LinearLayoutManager(this));
        hwContentAdapter = new HwContentAdapter(R.layout.item_hw_topic, topicList);
        hwContentAdapter.addHeaderView(headview);
        // Clears any empty view so none flashes before the first response.
        hwContentAdapter.clearEmpty();
        mRcyHwContent.setHasFixedSize(true);
        mRcyHwContent.setAdapter(hwContentAdapter);

        bottomAdapter = new BottomAdapter(R.layout.item_hwdetail_bottom_data, mBottomDataList);
        bottomAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
        mRcyBottom.setLayoutManager(new LinearLayoutManager(this));
        // Thin light-grey divider between student rows.
        mRcyBottom.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                .color(Color.parseColor("#F2F3F4"))
                .size(1)
                .build());
        mRcyBottom.setAdapter(bottomAdapter);

        timuAdapterOnItemClick();
        bottomAdapterOnItemClick();
        initTabAndVp();

        // First load runs without a loading dialog. On refresh, finishRefresh(200) closes the
        // header 200 ms later whether or not the response has arrived. onSuccess and onError also
        // close it if it is still refreshing.
        getData(false);
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(layout -> {
            hwContentAdapter.clearEmpty();
            getData(false);
            mSmartRefres.finishRefresh(200);
        });
    }

    /**
     * Fills the header from the work info. A who_correct of 1 shows teacher grading, and any other
     * value shows student grading. The time reads as start, then the connector, then end.
     */
    private void initInfo(ClassHwTopicBean.Work data) {
        if (headview != null) {
            tvUserName.setText(data.getName());
            tvHwName.setText(data.getTitle());
            tvTime.setText(String.format("%s至%s", data.getStart_time(), data.getEnd_time()));
            tvWhoCorrect.setText(data.getWho_correct() == 1 ? "老师批改" : "学生批改");
        }
    }

    /**
     * Tabs are not created here; getData creates them. This only registers the selection listener,
     * so it must run before getData adds tabs.
     */
    public void initTabAndVp() {

        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // The selected tab is styled at size 16 with style 1. The unselected listener
                    // restores size 14 with style 0.
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 16, 1);
                    ClassHwTopicBean.Pigai tabTitleBean = (ClassHwTopicBean.Pigai) tab.getTag();
                    // A tab without a Pigai tag is restyled but leaves selectTabType and the
                    // student list as they were.
                    if (tabTitleBean == null) {
                        return;
                    }
                    // selectTabType is updated before setList, so the rows rebound by setList read
                    // the new type.
                    selectTabType = tabTitleBean.getType();
                    mBottomDataList.clear();
                    // 更新学生数据
                    bottomAdapter.getData().clear();
                    bottomAdapter.notifyDataSetChanged();
                    // A null or empty info list leaves the student list empty and shows the
                    // no-data tip.
                    if (tabTitleBean.getInfo() != null && tabTitleBean.getInfo().size() > 0) {
                        bottomAdapter.setList(tabTitleBean.getInfo());
                    } else {
                        bottomAdapter.emptyTip(getString(R.string.no_data));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 14, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Sends one request with the user's phone, class, grade, school and work id. isShowLoading
     * goes to BaseObserver. onSuccess handles four independent, null-guarded sections: work info,
     * topics, answer counts and grading tabs. Any of them can be skipped without affecting the
     * others.
     */
    private void getData(boolean isShowLoading) {
        addDisposable(ServiceFactory.getApiService().getWorkTopic(UserUtil.INSTANCE.getUserPhone(), classx, grade, school, workId), new BaseObserver<ClassHwTopicBean>(isShowLoading) {
            @Override
            public void onSuccess(ClassHwTopicBean data) {
                // The look-more button is shown only when work info exists. That is also the only
                // place isscore is updated, so without work info it keeps its earlier value.
                if (data.getData() != null && data.getData().getWork() != null) {
                    // 作业信息
                    mTvLookMore.setVisibility(View.VISIBLE);
                    initInfo(data.getData().getWork());
                    isscore = data.getData().getWork().getIsscore();
                } else {
                    mTvLookMore.setVisibility(View.GONE);
                }
                // When the topic list is missing, the adapter shows the no-data tip and load-more
                // is marked ended.
                if (data.getData() != null && data.getData().getCommitInfo() != null && data.getData().getCommitInfo().getTopic() != null) {
                    // 更新题目信息
                    refreshData(data.getData().getCommitInfo().getTopic());
                } else {
                    hwContentAdapter.emptyTip(getString(R.string.no_data));
                    hwContentAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                    hwContentAdapter.getLoadMoreModule().loadMoreEnd();
                }
                if (data.getData() != null && data.getData().getCommitInfo() != null) {
                    // 更新作答统计
                    ClassHwTopicBean.CommitInfo commitInfo = data.getData().getCommitInfo();
                    mTvTotalNum.setText(String.format("%s", commitInfo.getUserNum()));
                    mTvCommitNum.setText(String.format("%s", commitInfo.getCommitYes()));
                    mTvUnCommitNum.setText(String.format("%s", commitInfo.getCommitNo()));
                }

                if (data.getData() != null && data.getData().getPigaiInfo() != null) {
                    // 更新批改信息
                    mCommonTl.removeAllTabs();
                    // 将数据添加到 Tab
                    for (int i = 0; i < data.getData().getPigaiInfo().size(); i++) {
                        TabLayout.Tab tab = mCommonTl.newTab();
                        ClassHwTopicBean.Pigai tabTitleBean = data.getData().getPigaiInfo().get(i);
                        // Each type gets a status label plus its count. For example, type "no"
                        // with count 5 shows the pending label followed by "(5)". An unknown type
                        // gets no text, so onTabSelected skips that tab completely.
                        switch (tabTitleBean.getType()) {
                            case "no_submit":
                                tab.setText(String.format("%s(%s)", "未提交", tabTitleBean.getCount()));
                                break;
                            case "no":
                                tab.setText(String.format("%s(%s)", "待批", tabTitleBean.getCount()));
                                break;
                            case "yes":
                                tab.setText(String.format("%s(%s)", "已批", tabTitleBean.getCount()));
                                break;
                        }

                        tab.setTag(tabTitleBean);
                        if (i == 0) {
                            tabTitleBean.setSelected(true);
                            // The first tab is styled as selected before it is added.
                            // onTabSelected then restyles it with its real text.
                            CommonUtils.setTabStyle(tab, "", 16, 1);
                            mCommonTl.addTab(tab, true);
                        } else {
                            mCommonTl.addTab(tab, false);
                        }
                    }
                }

                // Ends a pull-to-refresh that is still showing once the response has been applied.
                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure, the topic list shows the server message if there is one, otherwise
                // the no-data tip, and load-more is marked failed.
                hwContentAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                if (!TextUtils.isEmpty(msg)) {
                    hwContentAdapter.emptyTip(msg);
                } else {
                    hwContentAdapter.emptyTip(getString(R.string.no_data));
                }
                hwContentAdapter.getLoadMoreModule().loadMoreFail();
                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
            }

            @Override
            public void onTokenExpired() {
                // Repeats the same request with the same loading flag. Each further expiry
                // triggers another retry.
                getData(isShowLoading);
            }
        });
    }

    /**
     * getData passes a non-null list. On page 1 an empty list clears the topics and shows the tip.
     * On any page an empty list ends load-more. A non-empty list replaces the topics on page 1 and
     * is appended on later pages, and load-more is then marked complete.
     */
    private void refreshData(List<ClassHwTopicBean.Topic> list) {
        if (list.size() <= 0) {
            if (page == 1) {
                hwContentAdapter.setList(list);
                hwContentAdapter.emptyTip(getString(R.string.no_data));
                hwContentAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
            }
            hwContentAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            hwContentAdapter.setList(list);
        } else {
            hwContentAdapter.addData(list);
        }
        hwContentAdapter.getLoadMoreModule().loadMoreComplete();
    }

    // 更新顶部Tab
    private void updateTabData(List<ClassHwTopicBean.Pigai> pigaiInfo) {
        // Runs only when tabs and counts both exist. Tab 0 takes its count from type "no_submit",
        // tab 1 from "no" and tab 2 from "yes". The label comes from tabTitles at the same index.
        // The first matching entry wins, and tabs beyond index 2 are left as they are.
        if (mCommonTl != null && mCommonTl.getTabCount() > 0 && pigaiInfo != null && pigaiInfo.size() > 0) {
            Logger.d("tabTitleBean=" + mCommonTl.getTabCount());
            for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                TabLayout.Tab tab = mCommonTl.getTabAt(i);
                for (int j = 0; j < pigaiInfo.size(); j++) {
                    if (i == 0 && pigaiInfo.get(j).getType().equals("no_submit")) {
                        tab.setText(String.format("%s(%s)", tabTitles.get(i), pigaiInfo.get(j).getCount()));
                        break;
                    } else if (i == 1 && pigaiInfo.get(j).getType().equals("no")) {
                        tab.setText(String.format("%s(%s)", tabTitles.get(i), pigaiInfo.get(j).getCount()));
                        break;
                    } else if (i == 2 && pigaiInfo.get(j).getType().equals("yes")) {
                        tab.setText(String.format("%s(%s)", tabTitles.get(i), pigaiInfo.get(j).getCount()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only taps on the row's action view open the student page, not taps on the row itself.
     */
    private void bottomAdapterOnItemClick() {
        // 注意此时用的是adapter.addChildClickViewIds，不是helper.addOnClickListener
        bottomAdapter.addChildClickViewIds(R.id.tv_action);
        bottomAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ClassHwTopicBean.Info tabTitleBean = (ClassHwTopicBean.Info) adapter.getItem(position);
            // A position with no item is ignored.
            if (tabTitleBean == null) {
                return;
            }
            // Passes the tapped student, the homework and class ids, the grading mode, the current
            // tab type and the row position. It also passes the whole student list, so the next
            // page can step through students from that position. The cast requires the adapter's
            // list to be Serializable.
            Bundle bundle = new Bundle();
            bundle.putString("stuname", tabTitleBean.getName());
            bundle.putString("workId", workId);
            bundle.putString("unum", tabTitleBean.getUnum());
            bundle.putString("tmpid", tabTitleBean.getTmp_id());
            bundle.putString("class", classx);
            bundle.putInt("whocorrect", whocorrect);
            bundle.putString("selectTabType", selectTabType);
            bundle.putInt("currentStuListPosi", position);
            bundle.putSerializable("ClassHwTopicBean.Info", (Serializable) adapter.getData());
            forward(StuZuoDaDataActivity.class, bundle);
        });
    }

    // 题目点击
    private void timuAdapterOnItemClick() {
        // Only the topic's overlay view reacts. lastClick throttles repeated taps before the
        // dialog opens.
        hwContentAdapter.addChildClickViewIds(R.id.view_onclick);
        hwContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) return;
            ClassHwTopicBean.Topic item = (ClassHwTopicBean.Topic) adapter.getItem(position);
            if (item == null) {
                return;
            }
            // The click position is used as an index into topicList, the list the dialog receives.
            ShowHwTimuDialog(position);
        });
    }

    /**
     * Opens the topic dialog built from this activity's intent, starting at the given position.
     * Its dimiss callback closes it.
     */
    private void ShowHwTimuDialog(int position) {
        ShowHwTimuDialog timuDialog = ShowHwTimuDialog.newInstance(getIntent());
        timuDialog.setTimuList(topicList, position);
        timuDialog.setDialogOnListener(new ShowHwTimuDialog.DialogOnListener() {
            @Override
            public void show() {
                Logger.d("timuDialog onShow");
            }

            @Override
            public void dimiss() {
                Logger.d("timuDialog onDismiss");
                if (timuDialog != null) {
                    timuDialog.dismiss();
                }
            }
        });
        timuDialog.showNow(getSupportFragmentManager(), "ShowHwTimuDialog");
    }

    /**
     * Only the look-more view is handled here, and it is throttled by lastClick. When isscore is
     * exactly "true", the "report" H5 page opens with flag "1". Any other value, including null,
     * opens "commentary" with flag "0".
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_look_more) {
            if (!lastClick()) return;
            if (!TextUtils.isEmpty(isscore) && isscore.equals("true")) {
                ApiRequest.intentH5Report("report", "学习报告", "1", classx, subject, grade, graduate, workId, school, ClassHwDetailActivity.this);
            } else {
                ApiRequest.intentH5Report("commentary", "学习报告", "0", classx, subject, grade, graduate, workId, school, ClassHwDetailActivity.this);
            }
        }
    }

    /**
     * Builds the H5 address from the base and path, then "?work_id=" plus workId, then
     * "&key=value" for each map entry. The map includes class, subject, grade, graduate and two
     * values read from MMKV storage. HashMap iteration order is not defined, so the order of those
     * parameters can vary. The finished address is passed to the web view activity as "geturl".
     */
    public void lookMoreH5() {
        Map<String, String> params = new HashMap<>();
        String webUrl = "https://app.example/";
        String path = "xsx/index.php/Mobile/Login/IndexAPP";
        String url = String.format("%s%s", webUrl, path);
        params.put("class", classx);
        params.put("subject", subject);
        params.put("grade", grade);
        params.put("graduate", graduate);
        params.put("phone", MMKVUtils.getString("key_phone", ""));
        params.put("password", MMKVUtils.getString("key_w_p", ""));

        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> item : entrySet) {
            sb.append("&" + item.getKey() + "=" + item.getValue());
        }

        String builder_url = url + "?work_id=" + workId + sb.toString();

        Bundle bundle = new Bundle();
        bundle.putString("geturl", builder_url);
        forward(BaseWebViewActivity.class, bundle);
    }

    /**
     * Only UPDATE_HW_DETAIL events trigger a reload, without a loading dialog. Other event types
     * are ignored.
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        // 收到刷新事件时重新加载
        addRxBusEvent(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.UPDATE_HW_DETAIL) {
                getData(false);
            }
        });
    }

    // HW内容适配器
    public class HwContentAdapter extends BaseRVAdapter<ClassHwTopicBean.Topic, BaseViewHolder> {
        private long mExitTime;
        public int viewType;

        /**
         * Adapter for the topic list. Each row hosts a WebView showing one topic.
         */
        public HwContentAdapter(int layoutResId, @Nullable List<ClassHwTopicBean.Topic> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one topic row. The number shown is the adapter position, and because the header
         * sits at 0, the first topic shows 1. Wide viewport with overview mode fits the page to
         * the row width. A new WebViewClient is set on every bind, and it adds the boxed
         * background only after the page finishes loading. The content address is loaded with the
         * user's token in the headers. An empty address loads about:blank, so a recycled row does
         * not keep the previous topic's page.
         */
        @Override
        protected void convert(@NotNull BaseViewHolder helper, ClassHwTopicBean.Topic item) {
            // 头部视图占第 0 位，题目序号从 1 开始
            int position = helper.getAdapterPosition();
            FrameLayout fl_content = helper.findView(R.id.fl_content);
            TextView textView = helper.findView(R.id.tv_xuhao);
            textView.setText(String.format("%s", position));
            LollipopFixedWebView webView = helper.findView(R.id.web_url);

            WebSettings settings = webView.getSettings();

            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    fl_content.setBackgroundResource(R.drawable.shape_hw_topic_box);
                }
            });
            if (!TextUtils.isEmpty(item.getContent_href())) {
                webView.loadUrl(item.getContent_href(), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
            } else {
                webView.loadUrl("about:blank");
            }
        }
    }

    // 学生列表适配器
    public class BottomAdapter extends BaseRVAdapter<ClassHwTopicBean.Info, BaseViewHolder> {
        public String completeStatus;
        public boolean isZhiDaHide;
        public int viewType;
        private ViewGroup parent;

        /**
         * Adapter for the student list in the bottom sheet.
         */
        public BottomAdapter(int layoutResId, @Nullable List<ClassHwTopicBean.Info> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, ClassHwTopicBean.Info item) {
            helper.setText(R.id.tv_name, item.getName());
            TextView textView = helper.findView(R.id.tv_action);
            TextView textViewState = helper.findView(R.id.tv_state);

            if (item.getIshand() == 1) {
                textViewState.setVisibility(View.VISIBLE);
            } else {
                textViewState.setVisibility(View.GONE);
            }

            switch (selectTabType) {
                case "no_submit":
                    textView.setVisibility(View.GONE);
                    break;
                case "no":
                    textView.setText("去批改");
                    textView.setVisibility(View.VISIBLE);
                    break;
                case "yes":
                    textView.setText("查看");
                    textView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
