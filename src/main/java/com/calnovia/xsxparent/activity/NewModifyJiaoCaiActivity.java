/*
 * Lets the user choose one JiaoCai string for each subject and submits the whole set. afterCreate
 * reads the intent flags, wires the tab listener and the grid, then getSubjects fetches a list of
 * Detail objects and turns each into a tab whose tag is that Detail. The Detail tag is the shared
 * state. A grid click writes selectedJiaoCai into it, switching tabs rebuilds the grid from it,
 * and submit reads it back. Submitting checks every tab, asks for confirmation, and then calls one
 * of two endpoints chosen by functionType. On success it updates the cached user and either opens
 * MainActivity or returns RESULT_OK, depending on forbidExit.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.SubjectsJiaoCai;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改教材
 */
public class NewModifyJiaoCaiActivity extends BaseTitleActivity {

    /**
     * Prefix added to Logger messages from the tab listener.
     */
    private static final String TAG = "NewModifyJiaoCaiActivity";

    /**
     * One tab per subject. Each tab's tag holds that subject's Detail, which is the only place the
     * chosen JiaoCai is kept between tab switches.
     */
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    /**
     * Initial backing list handed to mSubjectAdapter when it is constructed.
     */
    private List<SubjectsJiaoCai.Detail> subjectsList = new ArrayList<>();
    /**
     * Initial backing list handed to mJiaoCaiAdapter when it is constructed; later contents arrive
     * through setList.
     */
    private List<SubjectsJiaoCai.JiaoCai> jiaoCaiList = new ArrayList<>();

    /**
     * Taken from the global user in afterCreate and written into every entry that submit sends.
     */
    private String grade;
    /**
     * Read from shared preferences under "campus_sync_type", defaulting to 0, and passed only to
     * modifyGradeJiaoCai.
     */
    private int userType;
    /**
     * Grid index of the item currently highlighted, used by the grid click handler to clear the
     * previous highlight. It resets to 0 on each tab switch; if no entry matches the stored
     * selection it stays 0, and clearing item 0 then has no visible effect.
     */
    private int oldSelectedPosition;

    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;

    @BindView(R.id.ryc_jiaoCai)
    RecyclerView mRecyJiaoCai;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * From the intent extra "forbidExit", default false. When true, back actions are ignored and a
     * successful submit opens MainActivity instead of returning a result.
     */
    private boolean forbidExit;

    /**
     * functionType value that routes submit to modifyZhiDaJiaoCai; any other value, including the
     * default 0, goes to modifyGradeJiaoCai.
     */
    public static final int ZHI_DA_MODIFY_JIAOCAI = 1;

    /**
     * 修改教材类型 为了区分智达与注册时的修改教材
      */
    private int functionType;

    /**
     * Order matters here. The extras are read first, and ButterKnife.bind must run before any
     * bound view is touched. The tab listener is registered before getSubjects adds and selects
     * tabs, and the grid gets its loading tip before the asynchronous fetch replaces it.
     */
    @Override
    protected void afterCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            forbidExit = intent.getBooleanExtra("forbidExit", false);
            functionType = intent.getIntExtra("functionType", 0);
        }

        ButterKnife.bind(this);
        setMiddleTextViewAtt(CommonUtils.sp2px(30),1);
        // The title combines the global user's name with a fixed prompt; getPageTitle returns 0,
        // so this call supplies the visible heading.
        setMiddleTitle(String.format("%s，%s", GlobalUserInfo.INSTANCE.getUserBean().getName(), "为了匹配合适的练习内容，请选择教材信息"));
        hideBackIcon();
        showDividerLine();
        mTvRefresh.setOnClickListener(this);
        initTabAndVp();

        // Cached once here; a later change to the global user's grade is not reflected in what
        // submit sends.
        grade = GlobalUserInfo.INSTANCE.getUserBean().getGrade();

        userType = SPUtils.getSPInt("campus_sync_type", 0);

        adapterJiaoCaiOnItemClick();

        // The empty view shows the loading text until getSubjects either fills the grid or swaps
        // in a no-data or error message.
        mJiaoCaiAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mJiaoCaiAdapter.emptyTip(getString(R.string.data_loading));

        // Four columns laid out vertically. GAP_HANDLING_NONE stops the layout manager from moving
        // items between spans to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyJiaoCai.setLayoutManager(staggeredGridLayoutManager);
        mRecyJiaoCai.setAdapter(mJiaoCaiAdapter);

        // getSubjects only starts the request; submit only subscribes to button clicks, so nothing
        // is sent until the user taps.
        getSubjects();
        submit();
    }

    /**
     * 初始化Tab和Vp
     */
    public void initTabAndVp(){
        // Each tab selection rebuilds the grid from the tab's Detail tag, so a choice made earlier
        // on that subject reappears highlighted.
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null){
                    String text = tab.getText().toString().trim();
                    // The selected tab is styled at size 25 with style flag 1; onTabUnselected
                    // restores size 24 with flag 0.
                    CommonUtils.setTabStyle(tab, text,  25, 1);
                    SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) tab.getTag();
                    if (detail == null){
                        return;
                    }
                    // Builds one JiaoCai per data1 string and marks the one equal to
                    // selectedJiaoCai. For example, data1 [A, B, C] with selection "B" highlights
                    // B and sets oldSelectedPosition to 1; with no selection nothing is
                    // highlighted and the position stays 0.
                    if (detail.getData1() != null && detail.getData1().size() > 0){
                        oldSelectedPosition = 0;
                        List<SubjectsJiaoCai.JiaoCai> list = new ArrayList<>();
                        for (int i = 0; i < detail.getData1().size(); i++) {
                            SubjectsJiaoCai.JiaoCai jiaoCai = new SubjectsJiaoCai.JiaoCai();
                            jiaoCai.setJiaocai(detail.getData1().get(i));
                            if (!TextUtils.isEmpty(detail.getSelectedJiaoCai())
                                    && detail.getData1().get(i).equals(detail.getSelectedJiaoCai())){
                                oldSelectedPosition = i;
                                jiaoCai.setSelected(true);
                            }
                            list.add(jiaoCai);
                        }
                        mJiaoCaiAdapter.setList(list);
                    }else {
                        // A subject with no data1 gets an empty grid and the no-data tip.
                        mJiaoCaiAdapter.setList(new ArrayList<>());
                        mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                    }
                    // Logs only when the tab had text; tabs without text return before this point.
                    Logger.d(TAG+"selectTab="+text);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null){
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 24, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Logger.d(TAG+"initTabAndVp222：");
    }

    /**
     * Styles a subject row: a selected row uses size 26 with flag 1 and a visible bar. Otherwise
     * the row uses size 24 with flag 0, and the bar is INVISIBLE, so it keeps its space and the
     * row height does not change.
     */
    private void setLableBg(TextView textView, View barView, SubjectsJiaoCai.Detail item){
        if (item.isSelected()){
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 26, 1);
            barView.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 24, 0);
            barView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selected grid items get the clicked background with white text; others get the plain
     * background with main_black text.
     */
    private void setJiaoCaiBg(TextView textView, SubjectsJiaoCai.JiaoCai item){
        if (item.isSelected()){
            textView.setBackgroundResource(R.drawable.shape_12dp_click);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.shape_12dp_not_click);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
        }
    }

    /**
     * Single-select handler for mSubjectAdapter. It clears the first selected row it finds, then
     * toggles the clicked one. If the clicked row was already selected, the loop clears it and the
     * toggle sets it again, so it stays selected. Afterwards it rebuilds the grid from that row's
     * data1 and selectedJiaoCai.
     */
    private void adapterSubjectsOnItemClick(){
        mSubjectAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) adapter.getItem(position);
            if (detail != null){
                if (view.getId() == R.id.tv_subjects){
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        SubjectsJiaoCai.Detail bean = (SubjectsJiaoCai.Detail) adapter.getItem(i);
                        if (bean.isSelected()){
                            bean.setSelected(false);
                            mSubjectAdapter.notifyItemChanged(i, "refresh");
                            break;
                        }
                    }
                    detail.setSelected(!detail.isSelected());
                    mSubjectAdapter.notifyItemChanged(position, "refresh");
                    // Records the clicked subject row; within this class it is only written here.
                    selectSubjectPosition = position;
                    SubjectsJiaoCai.Detail item = (SubjectsJiaoCai.Detail) adapter.getItem(position);
                    if (item != null && detail.getData1() != null && detail.getData1().size() > 0){
                        List<SubjectsJiaoCai.JiaoCai> list = new ArrayList<>();
                        for (int i = 0; i < detail.getData1().size(); i++) {
                            SubjectsJiaoCai.JiaoCai jiaoCai = new SubjectsJiaoCai.JiaoCai();
                            jiaoCai.setJiaocai(detail.getData1().get(i));
                            if (!TextUtils.isEmpty(detail.getSelectedJiaoCai())
                                    && detail.getData1().get(i).equals(item.getSelectedJiaoCai())){
                                jiaoCai.setSelected(true);
                            }
                            list.add(jiaoCai);
                        }
                        mJiaoCaiAdapter.setList(list);
                    }else {
                        // Only the empty tip changes here; the grid keeps whatever list it already
                        // had.
                        mJiaoCaiAdapter.emptyTip(getString(R.string.no_data));
                    }
                }
            }
        });
    }

    private int selectSubjectPosition;
    /**
     * The partial convert handles notifyItemChanged calls made with the "refresh" payload. It only
     * restyles the row and leaves the text alone; an empty payload list falls back to the full
     * bind, which also sets the subject text.
     */
    private final BaseRVAdapter mSubjectAdapter = new BaseRVAdapter<SubjectsJiaoCai.Detail, BaseViewHolder>(R.layout.item_subject_tab, subjectsList) {
        @Override
        protected void convert(BaseViewHolder helper, SubjectsJiaoCai.Detail item, List<?> payloads) {
            if(payloads.isEmpty()){
                convert(helper, item);
            }else{
                TextView textView = helper.getView(R.id.tv_subjects);
                View view_bar = helper.getView(R.id.view_bar);
                setLableBg(textView, view_bar, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectsJiaoCai.Detail item) {
            TextView textView = helper.getView(R.id.tv_subjects);
            View view_bar = helper.getView(R.id.view_bar);
            textView.setText(item.getSubject());
            setLableBg(textView, view_bar, item);
        }
    };

    /**
     * The grid adapter for the current subject's JiaoCai strings. A "refresh" payload redraws only
     * the background and text colour, while a full bind also sets the text.
     */
    private final BaseRVAdapter mJiaoCaiAdapter = new BaseRVAdapter<SubjectsJiaoCai.JiaoCai, BaseViewHolder>(R.layout.item_jiaxiao, jiaoCaiList) {
        @Override
        protected void convert(BaseViewHolder helper, SubjectsJiaoCai.JiaoCai item, List<?> payloads) {
            if(payloads.isEmpty()){
                convert(helper, item);
            }else{
                TextView textView = helper.getView(R.id.tv_jiaxiao);
                setJiaoCaiBg(textView, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectsJiaoCai.JiaoCai item) {
            TextView textView = helper.getView(R.id.tv_jiaxiao);
            textView.setText(item.getJiaocai());
            setJiaoCaiBg(textView, item);
        }
    };

    /**
     * Handles a tap on a grid item. It highlights the item, clears the previous one, stores the
     * choice on the current tab's Detail, and advances to the next subject tab.
     */
    private void adapterJiaoCaiOnItemClick(){
        mJiaoCaiAdapter.addChildClickViewIds(R.id.tv_jiaxiao);
        mJiaoCaiAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectsJiaoCai.JiaoCai jiaoCai = (SubjectsJiaoCai.JiaoCai) adapter.getItem(position);
            if (jiaoCai != null){
                if (view.getId() == R.id.tv_jiaxiao){
                    // Tapping the highlighted item does nothing, so a choice can be changed but
                    // never cleared back to none.
                    if (jiaoCai.isSelected()){
                        return;
                    }
                    jiaoCai.setSelected(true);
                    // Both items are refreshed with the "refresh" payload, so only their
                    // backgrounds are redrawn rather than the whole list.
                    if (oldSelectedPosition != position){
                        SubjectsJiaoCai.JiaoCai oldJiaoCai = (SubjectsJiaoCai.JiaoCai) adapter.getItem(oldSelectedPosition);
                        if (oldJiaoCai != null){
                            oldJiaoCai.setSelected(false);
                            mJiaoCaiAdapter.notifyItemChanged(oldSelectedPosition, "refresh");
                        }
                    }
                    oldSelectedPosition = position;
                    mJiaoCaiAdapter.notifyItemChanged(position, "refresh");

                    // Writing into the Detail tag is what makes the choice survive tab switches
                    // and what submit later validates and sends.
                    SubjectsJiaoCai.Detail selectSubjectDetail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(mCommonTl.getSelectedTabPosition()).getTag();
                    if (selectSubjectDetail != null){
                        selectSubjectDetail.setSelectedJiaoCai(jiaoCai.getJiaocai());
                    }
                    /**
                     * 选中教材切换下一个科目
                     */
                    if (mCommonTl.getSelectedTabPosition() < mCommonTl.getTabCount() - 1){
                        // Selecting the next tab fires onTabSelected, which replaces the grid with
                        // that subject's list. For example, with three tabs, a pick on tab 0 moves
                        // to tab 1; on the last tab the grid stays as it is.
                        TabLayout.Tab tabAt = mCommonTl.getTabAt(mCommonTl.getSelectedTabPosition() + 1);
                        if (tabAt != null){
                            tabAt.select();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取科目
     */
    private void getSubjects(){
        // Requests the subject list using the global user's grade, Mac_unum, semester, tel and the
        // server id. Only the first element of the response data is read.
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().getEditionV1(userBean.getGrade(),
                userBean.getMac_unum(), userBean.getSemester(), userBean.getTel(), UserUtil.INSTANCE.getServerId()), new BaseObserver<SubjectsJiaoCai>(true) {
            @Override
            public void onSuccess(SubjectsJiaoCai subjectsJiaoCai) {
                // A null response, a null data list or an empty data list all end in the no-data
                // tip.
                if (subjectsJiaoCai != null && subjectsJiaoCai.getData() != null && subjectsJiaoCai.getData().size() > 0){
                    List<SubjectsJiaoCai.Detail> details = subjectsJiaoCai.getData().get(0).getDetail();
                    if (details != null && details.size() > 0){
                        // Clearing the tabs first lets the refresh button reload without
                        // duplicating tabs. Selections held in the old Detail tags are dropped,
                        // and whatever selectedJiaoCai the server returned takes their place.
                        mCommonTl.removeAllTabs();
                        for (int i = 0; i < details.size(); i++) {
                            TabLayout.Tab tab = mCommonTl.newTab();
                            tab.setText(details.get(i).getSubject());
                            tab.setTag(details.get(i));
                            // Only the first subject is marked selected and added as the selected
                            // tab; the rest are added unselected.
                            if (i == 0){
                                details.get(i).setSelected(true);
                                CommonUtils.setTabStyle(tab, "", 25, 1);
                                mCommonTl.addTab(tab, true);
                            }else {
                                mCommonTl.addTab(tab, false);
                            }
                        }
                        // The grid for the first subject is filled here directly from its data1,
                        // marking any entry equal to the server-supplied selectedJiaoCai.
                        if (details.get(0).getData1() != null && details.get(0).getData1().size() > 0){
                            List<SubjectsJiaoCai.JiaoCai> list = new ArrayList<>();
                            List<String> data1 = details.get(0).getData1();
                            for (int i = 0; i < data1.size(); i++) {
                                SubjectsJiaoCai.JiaoCai jiaoCai = new SubjectsJiaoCai.JiaoCai();
                                if (!TextUtils.isEmpty(details.get(0).getSelectedJiaoCai()) && details.get(0).getSelectedJiaoCai().equals(data1.get(i))){
                                    jiaoCai.setSelected(true);
                                }
                                jiaoCai.setJiaocai(data1.get(i));
                                list.add(jiaoCai);
                            }
                            mJiaoCaiAdapter.setList(list);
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
            public void onError(int code, String msg) {
                // Errors replace the empty-view text, with a generic fallback when the message is
                // empty, so the user sees the failure inside the grid.
                if (TextUtils.isEmpty(msg)){
                    mJiaoCaiAdapter.emptyTip("获取数据失败");
                }else {
                    mJiaoCaiAdapter.emptyTip(msg);
                }
                Logger.d("oneClickLogin:onError:" + msg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * 点击提交按钮
     */
    private void submit(){
        // throttleFirst passes the first tap and drops any further taps within 500 ms. flatMap
        // turns each accepted tap into a true or false validation result.
        addDisposable(RxView.clicks(mTvSubmit).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                flatMap(o -> {
                    // With no tabs loaded, the result stays false and the tap is silently ignored.
                    boolean isAll = false;
                    if (mCommonTl != null && mCommonTl.getTabCount() > 0){
                        isAll = true;
                        for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                            SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(i).getTag();
                            // A subject counts as done only if its selection is non-empty and
                            // still present in its data1. The first failing subject gets a toast
                            // naming it, and the loop stops there.
                            if (detail != null && !TextUtils.isEmpty(detail.getSelectedJiaoCai()) && detail.getData1().contains(detail.getSelectedJiaoCai())){
                                
                            }else {
                                CommonUtils.showLongToast(String.format("未选择%s教材", detail.getSubject()));
                                isAll = false;
                                break;
                            }
                        }
                    }
                    return Observable.just(isAll);
                }).subscribe(isCorrect -> {
                    // Only a fully valid set opens the confirmation dialog; both buttons and the
                    // close control dismiss it.
                    if (isCorrect){
                        CustomAlertDialog dialog = new CustomAlertDialog(NewModifyJiaoCaiActivity.this);
                        dialog.reset().setTitle(getResources().getString(R.string.tip)).setIsCancel(false).setMessage("教材发生变更后，相关模块会显示对应的数据内容，原有数据不会丢失，切回后仍可查看。").
                                setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Builds one entry per tab holding the selected JiaoCai as
                                        // edition, the cached grade, and the subject name.
                                        List<JiaoCaiBean.JiaoCaiJson> list = new ArrayList<>();
                                        if (mCommonTl != null && mCommonTl.getTabCount() > 0){
                                            for (int i = 0; i < mCommonTl.getTabCount(); i++) {
                                                SubjectsJiaoCai.Detail detail = (SubjectsJiaoCai.Detail) mCommonTl.getTabAt(i).getTag();
                                                if (detail != null){
                                                    JiaoCaiBean.JiaoCaiJson jiaoCaiJson = new JiaoCaiBean.JiaoCaiJson();
                                                    jiaoCaiJson.setEdition(detail.getSelectedJiaoCai());
                                                    jiaoCaiJson.setGrade(grade);
                                                    jiaoCaiJson.setSubject(detail.getSubject());
                                                    list.add(jiaoCaiJson);
                                                }
                                            }
                                        }
                                        // Chooses the endpoint from the functionType extra that
                                        // afterCreate read.
                                        if (NewModifyJiaoCaiActivity.this.functionType == ZHI_DA_MODIFY_JIAOCAI){
                                            modifyZhiDaJiaoCai(list);
                                        }else {
                                            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                                            // The list is sent as a Gson JSON string together with
                                            // the user's tel, grade, semester, edu_sys, server id,
                                            // userType and Mac_unum.
                                            addDisposable(ServiceFactory.getApiService().modifyGradeJiaoCai(userBean.getTel(),
                                                    userBean.getGrade(), CommonUtils.getGson().toJson(list), userBean.getSemester(), userBean.getEdu_sys(),
                                                    UserUtil.INSTANCE.getServerId(), userType, userBean.getMac_unum()), new BaseObserver<MacLogin>(true) {
                                                @Override
                                                public void onSuccess(MacLogin macLogin) {
                                                    // Only a response carrying data updates the cached
                                                    // user. It copies the returned edujson and persists
                                                    // the whole user as JSON under "user_info"; with
                                                    // null data, nothing is saved and the screen stays
                                                    // open.
                                                    if (macLogin != null && macLogin.getData() != null){
                                                        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                                                        userBean.setEdujson(macLogin.getData().getEdujson());
                                                        SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));
                                                        CommonUtils.showShortToast("修改成功");
                                                        // Same exit rule as the other submit paths:
                                                        // forbidExit opens MainActivity, otherwise RESULT_OK
                                                        // is returned to the caller.
                                                        if (forbidExit){
                                                            NewModifyJiaoCaiActivity.this.forwardAndFinish(MainActivity.class);
                                                        }else {
                                                            Intent intent = new Intent();
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(int code, String msg) {
                                                    // A failure shows the server message, or a generic
                                                    // failure text when the message is empty, and the
                                                    // screen stays open for another attempt.
                                                    if (TextUtils.isEmpty(msg)){
                                                        CommonUtils.showShortToast("修改失败");
                                                    }else {
                                                        CommonUtils.showShortToast(msg);
                                                    }
                                                    Logger.d("oneClickLogin:onError:" + msg);
                                                }

                                                @Override
                                                public void onTokenExpired() {

                                                }
                                            });
                                        }

                                    }
                                }).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }).setIsCancel(false).setIsShowClose(true).show();
                    }
                }
        ));
    }

    /**
     * 添加智达教材时调用这个接口
     */
    private void addZhiDaJiaoCai(List<JiaoCaiBean.JiaoCaiJson> list){
        // Posts the same list as modifyZhiDaJiaoCai, but to addZDEdition, keyed by Mac_unum and
        // the server id.
        addDisposable(ServiceFactory.getApiService().addZDEdition(
                GlobalUserInfo.INSTANCE.getUserBean().getMac_unum(), CommonUtils.getGson().toJson(list), UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                // The submitted list itself is stored as the user's edujson rather than a value
                // taken from the response.
                if (o != null){
                    UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                    userBean.setEdujson(list);
                    SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));

                    try {
                        // The response is re-serialized with Gson so its "msg" field can be read,
                        // falling back to a default text. A JSONException is only printed, and the
                        // exit below still runs.
                        JSONObject object = new JSONObject(CommonUtils.getGson().toJson(o));
                        CommonUtils.showShortToast(object.optString("msg", "添加成功"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (forbidExit){
                        NewModifyJiaoCaiActivity.this.forwardAndFinish(MainActivity.class);
                    }else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (TextUtils.isEmpty(msg)){
                    CommonUtils.showShortToast("添加失败");
                }else {
                    CommonUtils.showShortToast(msg);
                }
                Logger.d("oneClickLogin:onError:" + msg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * 修改智达教材时调用这个接口
     */
    private void modifyZhiDaJiaoCai(List<JiaoCaiBean.JiaoCaiJson> list){
        // Sends the list to modifyZDEdition. On a non-null response it caches the list as edujson,
        // toasts the server's msg or a default, and exits the same way as the other paths.
        addDisposable(ServiceFactory.getApiService().modifyZDEdition(GlobalUserInfo.INSTANCE.getUserBean().getMac_unum(),
                CommonUtils.getGson().toJson(list), UserUtil.INSTANCE.getServerId())
                , new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                // A null response leaves the user cache untouched and keeps the screen open.
                if (o != null){
                    UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                    userBean.setEdujson(list);
                    SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));

                    try {
                        JSONObject object = new JSONObject(CommonUtils.getGson().toJson(o));
                        CommonUtils.showShortToast(object.optString("msg", "修改成功"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (forbidExit){
                        forwardAndFinish(MainActivity.class);
                    }else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (TextUtils.isEmpty(msg)){
                    CommonUtils.showShortToast("修改失败");
                }else {
                    CommonUtils.showShortToast(msg);
                }
                Logger.d("oneClickLogin:onError:" + msg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * With forbidExit set, the system back action is swallowed, so the user must submit to leave.
     */
    @Override
    public void onBackPressed() {
        if (!forbidExit){
            super.onBackPressed();
        }
    }

    /**
     * Applies the same forbidExit rule to the title bar's back control.
     */
    @Override
    public void onBack(View view) {
        if (!forbidExit){
            super.onBack(view);
        }
    }

    /**
     * The base handler runs first; the refresh view then reloads subjects and rebuilds all tabs.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_refresh){
            getSubjects();
        }
    }

    /**
     * Returns null; requests go directly through ServiceFactory rather than through a presenter.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        // The layout must contain every view bound above, from tl_common and tv_refresh to
        // ryc_jiaoCai and tv_submit.
        return R.layout.activity_modify_jiaocai_new;
    }

    /**
     * Returns 0; the visible heading comes from setMiddleTitle in afterCreate.
     */
    @Override
    protected int getPageTitle() {
        return 0;
    }
}
