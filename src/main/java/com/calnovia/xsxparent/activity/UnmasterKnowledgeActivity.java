/*
 * Lists the knowledge points not yet mastered, grouped by subject, for one of three sources chosen
 * by intent extras: exam history scores, the latest exam, or homework history. afterCreate reads
 * the extras, sets up a subject list and a knowledge list with a header, then getData fetches the
 * matching response and keeps it in lastExamBean or historyScoreBean. The success handler builds
 * subjectsItems, checks one subject and shows that subject's points. Tapping a subject re-checks
 * it and reads its point list from the stored bean by the same index. Tapping a point's weike
 * button fetches lessons and forwards them to CampusSyncVideoActivity.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.MySubjectsAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.HistoryScoreBean;
import com.calnovia.xsxparent.bean.LastExamBean;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.bean.WeiKeListBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnmasterKnowledgeActivity extends BaseTitleActivity {
    private static final String TAG = "UnmasterKnowledgeActivity";

    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;
    @BindView(R.id.rv_unMaster)
    RecyclerView mRcUnMaster;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.include_fanye)
    RelativeLayout mRlFanye;
    private MySubjectsAdapter mSubjectsAdapter;
    /**
     * These hold the last response so the subject click can read a point list by position without
     * fetching again.
     */
    private LastExamBean lastExamBean;
    private HistoryScoreBean historyScoreBean;
    /**
     * The subject adapter is built on this same list, and getData appends to it, so its order is
     * the index used by the subject click.
     */
    private List<SubjectList> subjectsItems = new ArrayList<>();
    private List<LastExamBean.Zhishidian> mUnMasterKnowledgeList = new ArrayList<>();
    private UnMasterKnowledgeAdapter adapter;
    /**
     * Index of the subject that matches the "subject" extra. It stays 0 when nothing matches, or
     * in the exam-history case where the first subject is always shown.
     */
    private int defaultPosition;
    /**
     * getData and the subject click both call module.equals, so the intent must supply "module".
     */
    private String module;
    private String startDate;
    private String endDate;
    private String subject;
    public static final String MODULE_EXAM = "exam";
    public static final String MODULE_WORK = "work";
    public static final String MODULE_EXAM_INTENT_SOURCE = "exam_intent_source";
    public static final int MODULE_EXAM_TOTAL_POINTS = 1;
    public static final int MODULE_EXAM_NEW_EXAM_POINTS = 2;
    private int examIntentSource;//考试入口来源，1：历次得分，2：最近考试

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_unmaster_knowledge;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        // The paging controls are hidden for good, while their container mRlFanye is only made
        // visible once data arrives.
        mTvprePage.setVisibility(View.GONE);
        mTvnextPage.setVisibility(View.GONE);
        mTvPages.setVisibility(View.GONE);
        setTitleRightTextColor(getResources().getColor(R.color.text_yellow2));
        Intent intent = getIntent();
        if (intent != null) {
            module = intent.getStringExtra("module");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            subject = intent.getStringExtra("subject");
            // examIntentSource defaults to 0 when absent. Only 1 or 2 choose an exam endpoint.
            examIntentSource = intent.getIntExtra(MODULE_EXAM_INTENT_SOURCE, 0);
        }
        mRcySubjects.setLayoutManager(new LinearLayoutManager(this));
        mRcySubjects.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                        .colorResId(R.color.subjects_divider_color)
                        .size(2)
                        .build());
        mSubjectsAdapter = new MySubjectsAdapter(R.layout.item_subjects, subjectsItems, true);
        mRcySubjects.setAdapter(mSubjectsAdapter);
        // Listeners are attached before any data exists, and taps only happen once getData has
        // filled the lists.
        subjectsAdapterOnItemClick();

        adapter = new UnMasterKnowledgeAdapter(R.layout.item_unmaster_knowledge, mUnMasterKnowledgeList);
        knowledgeOnItemClick();
        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_unmaster_knowledge_header, null));
        // A plain row tap is only logged. Real actions come from the child-click listeners.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.e(TAG + "：点击" + "item" + "+" + position);
        });
        mRcUnMaster.setLayoutManager(new LinearLayoutManager(this));
        mRcUnMaster.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                        .drawable(R.drawable.horizontal_dotted_line)//设置分割线的样式
                        .size(1)//设置分割线的size
                        .build());
        mRcUnMaster.setAdapter(adapter);
        getData();
    }


    /**
     * Registers tv_subjects as the click target. A tap sets check to 1 on the tapped index and 0
     * on every other one, refreshes the list, then shows the point list at that same index from
     * whichever bean the module and source selected. For example, tapping position 2 of three
     * subjects gives checks 0,0,1 and shows entry 2's points.
     */
    private void subjectsAdapterOnItemClick() {

        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList bean = (SubjectList) adapter.getItem(position);
            if (bean == null) return;
            switch (view.getId()) {
                case R.id.tv_subjects:
                    for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                        if (i == position) {
                            mSubjectsAdapter.getData().get(i).setCheck(1);
                        } else {
                            mSubjectsAdapter.getData().get(i).setCheck(0);
                        }
                    }
                    mSubjectsAdapter.notifyDataSetChanged();
                    // These branches mirror the ones in getData, so each reads the same bean and
                    // list that built the subject rows.
                    if (module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_TOTAL_POINTS) {
                        this.adapter.setList(historyScoreBean.getData().getWeizhangwo().get(position).getZhishidian());
                    } else if (module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_NEW_EXAM_POINTS) {
                        this.adapter.setList(lastExamBean.getAttention().get(position).getZhishidian());
                    } else if (module.equals(MODULE_WORK)) {
                        this.adapter.setList(historyScoreBean.getData().getAttention().get(position).getZhishidian());
                    }
                    break;
            }
        });
    }

    /**
     * convert disables and hides tv_weike when a point has no lessons, so this listener only fires
     * for points that have them. The point's cateId selects the lessons to fetch.
     */
    private void knowledgeOnItemClick() {
        adapter.addChildClickViewIds(R.id.tv_weike);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            LastExamBean.Zhishidian bean = (LastExamBean.Zhishidian) adapter.getItem(position);
            if (bean == null) return;
            switch (view.getId()) {
                case R.id.tv_weike:
                    getWeiKeData(bean.getCateId());
                    break;
            }
        });
    }

    /**
     * Fetches the lesson list for the current user and category. A non-empty result is put into a
     * Bundle, together with an entrance label, and passed on to the video activity. A null or
     * empty result shows the no_data toast.
     */
    private void getWeiKeData(String id) {

        addDisposable(ServiceFactory.getApiService().getWeiKeList(UserUtil.INSTANCE.getUserUnum(), id), new BaseObserver<WeiKeListBean>(true) {
            @Override
            public void onSuccess(WeiKeListBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    Bundle bundle = new Bundle();
                    // The Bundle entry needs a Serializable. If the returned list type is not one,
                    // this cast throws ClassCastException.
                    bundle.putSerializable("weiKe", (Serializable) bean.getData());
                    bundle.putString("entrance", "未掌握知识点");
                    UnmasterKnowledgeActivity.this.forward(CampusSyncVideoActivity.class, bundle);
                } else {
                    CommonUtils.showShortToast(R.string.no_data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                } else {
                    CommonUtils.showShortToast(R.string.no_data);
                }
            }

            @Override
            public void onTokenExpired() {
                // After the token expires, the same request is sent again with the same id.
                UnmasterKnowledgeActivity.this.getWeiKeData(id);
            }
        });

    }

    private void getData() {
        // The raw Observable lets all three endpoints share one observer. onSuccess then tells
        // them apart with instanceof.
        Observable ob = null;
        if (module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_TOTAL_POINTS) {
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            ob = ServiceFactory.getApiService()
                    .myExamHistoryScore("", userBean.getJx_unum(), startDate, endDate, UserUtil.INSTANCE.getServerId());
        } else if (module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_NEW_EXAM_POINTS) {
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            ob = ServiceFactory.getApiService().myLastExam(userBean.getJx_unum(), UserUtil.INSTANCE.getServerId());
        } else if (module.equals(MODULE_WORK)) {
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            ob = ServiceFactory.getApiService().myHwHistoryScore(userBean.getXsx_unum(), startDate, endDate, UserUtil.INSTANCE.getServerId());
        }
        addDisposable(ob, new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                // The latest-exam response counts as valid only when the module and source still
                // call for it. Any other LastExamBean is ignored.
                if (o != null && o instanceof LastExamBean && module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_NEW_EXAM_POINTS) {
                    lastExamBean = (LastExamBean) o;
                    for (int i = 0; i < lastExamBean.getAttention().size(); i++) {
                        LastExamBean.Attention attentionBean = lastExamBean.getAttention().get(i);
                        SubjectList bean = new SubjectList();
                        // The count arrives as a string. A non-numeric value makes parseInt throw
                        // NumberFormatException.
                        bean.setNum(Integer.parseInt(attentionBean.getWeizhangwo_count()));
                        bean.setSubject(attentionBean.getSubject());
                        // Example: attention [Math, English, Physics] with subject "English"
                        // checks English, sets defaultPosition to 1 and shows attention.get(1)'s
                        // points. With no match, nothing is checked and index 0 is shown.
                        if (attentionBean.getSubject().equals(subject)) {
                            bean.setCheck(1);
                            defaultPosition = i;
                        }
                        subjectsItems.add(bean);
                    }
                    mSubjectsAdapter.setList(subjectsItems);
                    mRcUnMaster.setVisibility(View.VISIBLE);
                    mRlFanye.setVisibility(View.VISIBLE);
                    // The empty check avoids calling get(defaultPosition) on an empty list.
                    if (!lastExamBean.getAttention().isEmpty()) adapter.setList(lastExamBean.getAttention().get(defaultPosition).getZhishidian());
                } else if (o != null && o instanceof HistoryScoreBean) {
                    historyScoreBean = (HistoryScoreBean) o;
                    if (module.equals(MODULE_EXAM) && examIntentSource == MODULE_EXAM_TOTAL_POINTS) {
                        if (historyScoreBean != null && historyScoreBean.getData() != null && historyScoreBean.getData().getWeizhangwo() != null) {
                            for (int i = 0; i < historyScoreBean.getData().getWeizhangwo().size(); i++) {
                                HistoryScoreBean.TotalWeiZhangWo totalWeiZhangWo = historyScoreBean.getData().getWeizhangwo().get(i);
                                SubjectList bean = new SubjectList();
                                bean.setNum(totalWeiZhangWo.getCount());
                                bean.setSubject(totalWeiZhangWo.getSubject());
                                // In exam history the first subject is always checked and shown,
                                // whatever the "subject" extra says.
                                if (i == 0) bean.setCheck(1);
                                subjectsItems.add(bean);
                            }
                            mSubjectsAdapter.setList(subjectsItems);
                            if (!historyScoreBean.getData().getWeizhangwo().isEmpty()) adapter.setList(historyScoreBean.getData().getWeizhangwo().get(0).getZhishidian());

                        }
                        // The list area becomes visible even when the data checks fail, and then
                        // it shows only the header.
                        mRcUnMaster.setVisibility(View.VISIBLE);
                        mRlFanye.setVisibility(View.VISIBLE);
                    } else if (module.equals(MODULE_WORK)) {
                        if (historyScoreBean.getData() != null && historyScoreBean.getData().getAttention() != null) {
                            for (int i = 0; i < historyScoreBean.getData().getAttention().size(); i++) {
                                HistoryScoreBean.Attention attentionBean = historyScoreBean.getData().getAttention().get(i);
                                SubjectList bean = new SubjectList();
                                bean.setNum(attentionBean.getWeizhagnwo_count());
                                bean.setSubject(attentionBean.getSubject());
                                // Same matching as the latest-exam branch. If several subjects
                                // match, the last one sets defaultPosition, and each match is
                                // marked checked.
                                if (attentionBean.getSubject().equals(subject)) {
                                    bean.setCheck(1);
                                    defaultPosition = i;
                                }
                                subjectsItems.add(bean);
                            }
                            mSubjectsAdapter.setList(subjectsItems);
                            if (!historyScoreBean.getData().getAttention().isEmpty()) adapter.setList(historyScoreBean.getData().getAttention().get(defaultPosition).getZhishidian());

                        }
                        mRcUnMaster.setVisibility(View.VISIBLE);
                        mRlFanye.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error with an empty message is dropped without a toast.
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
            }

            // No retry is made here, so an expired token leaves the lists empty.
            @Override
            public void onTokenExpired() {

            }
        });

    }


    /**
     * Binds each knowledge point row with its label, its count rendered through %s, and a weike
     * button. The button is enabled and visible only when the point has lessons. INVISIBLE rather
     * than GONE keeps its space, so the rows stay aligned.
     */
    public static class UnMasterKnowledgeAdapter extends BaseRVAdapter<LastExamBean.Zhishidian, BaseViewHolder> {
        public UnMasterKnowledgeAdapter(int layoutResId, List<LastExamBean.Zhishidian> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LastExamBean.Zhishidian item) {
            holder.setText(R.id.tv_weak_points, item.getLabel());
            holder.setText(R.id.tv_cuoti_num, String.format("%s", item.getCount()));
            TextView isWeike = holder.findView(R.id.tv_weike);
            if (item.isWk_have()) {
                isWeike.setEnabled(true);
                isWeike.setVisibility(View.VISIBLE);
            } else {
                isWeike.setEnabled(false);
                isWeike.setVisibility(View.INVISIBLE);
            }
        }
    }
}
