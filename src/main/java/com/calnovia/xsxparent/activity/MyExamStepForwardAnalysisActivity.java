/*
 * Shows a progress analysis for one exam: a count of test takers, class and grade ranks, a line
 * naming the student, a score table for the subjects, a horizontal row of subject tabs and, under
 * it, the point-loss entries for the selected tab. afterCreate sets up the three lists and their
 * adapters, registers the tab click handler, then calls getData. Its observer fills the text views
 * and lists and keeps the per-subject error entries in mErrorList. A tap on a tab, or the default
 * selection of the first tab, shows the entries of the first mErrorList item whose subject
 * matches. The scroll container is made visible once the request ends, whether it succeeds or
 * fails.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.JinTuiBuDiuFenAdapter;
import com.calnovia.xsxparent.adapter.JinTuiBuSubjectsAdapter;
import com.calnovia.xsxparent.adapter.JinTuiBuTotalScoreAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.StepForwardAnalysisBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyExamStepForwardAnalysisActivity extends BaseTitleActivity {


    /**
     * refreshData replaces the score table when this is 1 and appends to it otherwise; this class
     * never changes it.
     */
    public int page = 1;
    @BindView(R.id.rv_subjects)
    RecyclerView mRvSubjects;
    @BindView(R.id.rv_total_score)
    RecyclerView mRvTotalScore;
    @BindView(R.id.rv_lost_point_analysis)
    RecyclerView mRvLostPoint;

    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_down)
    TextView mTvDown;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_kaoshengshu)
    TextView mTvKaoshengshu;
    @BindView(R.id.tv_banji_paiming)
    TextView mTvBanjipaiming;
    @BindView(R.id.tv_nianduan_paiming)
    TextView mTvNianduanPaiming;
    @BindView(R.id.tv_suggest)
    TextView mTvSuggest;


    /**
     * Backing list given to the score table adapter.
     */
    private List<StepForwardAnalysisBean.Score_info> mDataList = new ArrayList<>();
    private List<StepForwardAnalysisBean.Subject_list> mSubjectsList = new ArrayList<>();
    /**
     * Backing list given to the loss adapter; getCuoTiData clears it together with the adapter's
     * data before showing another subject.
     */
    private List<StepForwardAnalysisBean.Cuoti> mCuotiList = new ArrayList<>();
    /**
     * Holds each subject's loss entries from the last response. Tab selection reads it, so it must
     * be filled before any selection runs.
     */
    private List<StepForwardAnalysisBean.Error_list> mErrorList = new ArrayList<>();

    private JinTuiBuTotalScoreAdapter mTotalScoreAdapter;
    private JinTuiBuDiuFenAdapter mDiuFenAdapter;
    private JinTuiBuSubjectsAdapter mSubjectsAdapter;

    private String examId = "";
    private String title = "进退步分析";
    /**
     * Subject of the selected tab, set by the click handler and by the default selection.
     */
    private String selectedSubjects = "";

    private static final String TAG = "MyExamStepForwardAnalysisActivity";


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_step_forward_analysis;
    }

    @Override
    protected int getPageTitle() {
        // Zero because setMiddleTitle in afterCreate supplies the title.
        return 0;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideBackIcon();

        Intent intent = getIntent();
        if (intent != null) {
            examId = intent.getStringExtra("item_id");
            title = intent.getStringExtra("name");
        }
        // Runs even without an intent, in which case the default title is shown.
        setMiddleTitle(title);

        mRvTotalScore.setLayoutManager(new LinearLayoutManager(this));
        mRvTotalScore.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                .drawable(R.drawable.horizontal_dotted_line)
                .size(4)
                .build());

        mTotalScoreAdapter = new JinTuiBuTotalScoreAdapter(R.layout.item_quanke_score, mDataList);
        mTotalScoreAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_jintuibu_totalscore_header, null));
        mTotalScoreAdapter.setHeaderWithEmptyEnable(false);
        mTotalScoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.e(TAG + "：点击item+" + position);
        });

        mRvTotalScore.setAdapter(mTotalScoreAdapter);

        mRvLostPoint.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                .drawable(R.drawable.horizontal_dotted_line)
                .size(4)
                .build());

        mRvLostPoint.setLayoutManager(new LinearLayoutManager(this));

        mDiuFenAdapter = new JinTuiBuDiuFenAdapter(R.layout.item_diufen_fenxi, mCuotiList);
        mDiuFenAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_jintuibu_diufen_header, null));
        mDiuFenAdapter.setHeaderWithEmptyEnable(false);
        mDiuFenAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.e(TAG + "：点击item+" + position);
        });

        mRvLostPoint.setAdapter(mDiuFenAdapter);

        // A horizontal manager puts the subject tabs in a single scrolling row.
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubjects.setLayoutManager(ll);

        mSubjectsAdapter = new JinTuiBuSubjectsAdapter(R.layout.item_jintuibu_subjects, mSubjectsList);
        // Whole-item clicks only log. Selection is done by the child-click listener set up in
        // subjectsAdapterOnItemClick.
        mSubjectsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.e(TAG + "：点击item+" + position);
        });

        mRvSubjects.setAdapter(mSubjectsAdapter);

        // Registered before getData so the tabs respond as soon as the response fills them.
        subjectsAdapterOnItemClick();
        getData();

        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the outer scroll view, not a single list, by its own height: with a 1200
                // px viewport each tap moves 1200 px.
                mScrollView.scrollBy(0, -mScrollView.getHeight());
            }
        });

        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.scrollBy(0, mScrollView.getHeight());
            }
        });


    }


    private void getData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // Sends the exam id, the user's jx_unum and the server id; the observer below is
        // registered through addDisposable.
        addDisposable(ServiceFactory.getApiService().myExamgCjd(
                        examId, userBean.getJx_unum(),
                        UserUtil.INSTANCE.getServerId()), new BaseObserver<StepForwardAnalysisBean>(true) {
                    @Override
                    public void onSuccess(StepForwardAnalysisBean bean) {
                        if (bean != null && bean.getData() != null) {
                            // The %s format turns any value into text, and a null value becomes
                            // the text "null".
                            mTvKaoshengshu.setText(String.format("%s", bean.getData().getQ_count()));
                            if (bean.getData().getPm() != null) {
                                mTvBanjipaiming.setText(String.format("%s", bean.getData().getPm().getB_pm()));
                                mTvNianduanPaiming.setText(String.format("%s", bean.getData().getPm().getX_pm()));
                            }

                            if (bean.getData().getStudent_info() != null) {
                                // Fills the sentence template with the student's name; without
                                // student info the view is left unchanged.
                                mTvSuggest.setText(String.format("%s同学在本次考试中全科成绩如下表", bean.getData().getStudent_info().getName()));
                            }

                            if (bean.getData().getScore_info() != null && bean.getData().getScore_info().size() > 0) {
                                refreshData(bean.getData().getScore_info());
                            }

                            // A null or empty error list leaves the earlier contents of mErrorList
                            // in place.
                            if (bean.getData().getError_list() != null && bean.getData().getError_list().size() > 0) {
                                mErrorList.clear();
                                mErrorList.addAll(bean.getData().getError_list());
                            }

                            // Must run after mErrorList is filled, because
                            // defaultInitFirstSubjects reads it to pick the first tab's loss
                            // entries.
                            if (bean.getData().getSubject_list() != null && bean.getData().getSubject_list().size() > 0) {
                                mSubjectsAdapter.setList(bean.getData().getSubject_list());
                                defaultInitFirstSubjects();
                            }
                        } else {
                            // No usable body, so only the score table's load-more is ended; the
                            // other lists are left untouched.
                            mTotalScoreAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        // Reached on every success path, so the content appears even if some
                        // sections stayed empty.
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mTotalScoreAdapter.getLoadMoreModule().loadMoreEnd();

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
     * 刷新数据
     */
    private void refreshData(List<StepForwardAnalysisBean.Score_info> mData) {
        // Defensive check; getData passes only non-empty lists.
        if (mData.size() <= 0) {
            mTotalScoreAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mTotalScoreAdapter.setList(mData);
        } else {
            mTotalScoreAdapter.addData(mData);
        }
        mTotalScoreAdapter.getLoadMoreModule().loadMoreComplete();
    }


    private void subjectsAdapterOnItemClick() {
        // Only taps on a tab's tv_subject view reach the child-click listener below.
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subject);
        mSubjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //点击具体该科目
            StepForwardAnalysisBean.Subject_list subject_list = (StepForwardAnalysisBean.Subject_list) adapter.getItem(position);
            if (subject_list == null) {
                return;
            }
            selectedSubjects = subject_list.getSubject();
            // One pass marks only the tapped tab as selected and reloads the loss list for it. For
            // example, with three tabs and position 1, tab 1 is selected and tabs 0 and 2 are
            // cleared.
            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                if (i == position) {
                    mSubjectsAdapter.getData().get(i).setSelected(true);
                    // The first error entry whose subject matches is used. If no entry matches,
                    // the loss list is left empty.
                    getCuoTiData(new ArrayList<>());
                    for (int j = 0; j < mErrorList.size(); j++) {
                        if (mErrorList.get(j).getSubject().equals(mSubjectsAdapter.getData().get(i).getSubject())) {
                            //根据科目显示该科目的避免丢分分析
                            getCuoTiData(mErrorList.get(j).getCuoti());
                            break;
                        }
                    }
                } else {
                    mSubjectsAdapter.getData().get(i).setSelected(false);
                }
            }
            // Redraws every tab so the new selection shows.
            mSubjectsAdapter.notifyDataSetChanged();
        });
    }

    private void getCuoTiData(List<StepForwardAnalysisBean.Cuoti> cuoti) {
        // Empties both the field list and the adapter's data and redraws before setList installs
        // the new entries, so no entries from the previous subject remain.
        mCuotiList.clear();
        mDiuFenAdapter.getData().clear();
        mDiuFenAdapter.notifyDataSetChanged();
        mDiuFenAdapter.setList(cuoti);  //根据科目显示该科目的避免丢分分析
    }


    /**
     * 初始化默认选择的科目
     */
    private void defaultInitFirstSubjects() {
        // Nothing to select when the response had no subjects.
        if (mSubjectsAdapter.getData().size() == 0) {
            return;
        }
        StepForwardAnalysisBean.Subject_list item = mSubjectsAdapter.getItem(0);
        if (item == null) {
            return;
        }
        selectedSubjects = item.getSubject();
        for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
            // Selects only the first tab: with three tabs, index 0 is set true and indexes 1 and 2
            // false.
            mSubjectsAdapter.getData().get(i).setSelected(i == 0);
        }

        // Uses the first error entry with the same subject. Unlike a tap, the lower list is not
        // cleared first, so it keeps its current entries when none matches.
        for (int i = 0; i < mErrorList.size(); i++) {
            if (mErrorList.get(i).getSubject().equals(mSubjectsAdapter.getData().get(0).getSubject())) {
                //根据科目显示该科目的避免丢分分析
                getCuoTiData(mErrorList.get(i).getCuoti());
                break;
            }
        }
        // Redraws the tabs so the default selection shows.
        mSubjectsAdapter.notifyDataSetChanged();
    }
}
