/*
 * Shows learning statistics for a date range: completed papers, photo-collected questions,
 * per-subject correction counts, and per-subject CuoYin items with a ring pie chart. initView
 * binds the views, then initData seeds both dates and builds the five lists before recentlyStudy
 * fetches the statistics for startDate and endDate. Picking a date in either box updates that
 * box's Calendar, text and date string, and fetches again once both boxes hold text. onSuccess
 * fills each section from its own part of the response. Choosing a subject in the CuoYin row swaps
 * the item list and the pie chart to that subject's details. A null mUnbinder marks the views as
 * released, so later taps and date picks are ignored.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.PublicLACRenStudy;
import com.calnovia.xsxparent.manage.PieChartManager;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.ItemTotalNumView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PublicLACFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.rv_recent_total_first_part)
    RecyclerView mRlCompletePaper;
    @BindView(R.id.rv_recent_total_sec_part)
    RecyclerView mRlTakePhotosCollectQues;
    @BindView(R.id.rv_subject_correction_situation)
    RecyclerView mRlSubjectCorrectionSituation;

    /**
     * Both are created in initDate. Each tracks the date last chosen in its box and is handed to
     * the picker when that box is tapped.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    private Unbinder mUnbinder;
    /**
     * Query values for recentlyStudy, in year-MM-dd form after a pick. They stay empty until
     * initDate copies the box texts into them.
     */
    private String startDate = "";
    private String endDate = "";
    private final static String TAG = "PublicLACFragment";
    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;
    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;
    @BindView(R.id.il_recent_total_first_part)
    ItemTotalNumView mTotalPaper;
    @BindView(R.id.il_recent_total_sec_part)
    ItemTotalNumView mTotalTP;
    @BindView(R.id.rv_subjects_cuoyin)
    RecyclerView mRlSubjectsCuoYin;
    /**
     * Values for currentDateSelectionBox. Because they are final int fields set to constants,
     * onDateSet can use them as switch case labels.
     */
    private final int date_front = 0;
    private final int date_after = 1;
    // 0为前选择框，1为后选择框
    private int currentDateSelectionBox;
    @BindView(R.id.pieChart)
    PieChart mPieChart;
    private PieChartManager pieChartManager;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_down)
    TextView mTvDown;
    private CompletePaperAdapter completePaperAdapter;
    private TPCollectAdapter tpCollectAdapter;
    private SubjectCorrectionAdapter subjectCorrectionAdapter;
    @BindView(R.id.rv_subjects)
    RecyclerView mRlSubjects;
    private SubjectCuoYinAdapter subjectCuoYinAdapter;
    private CuoYinAdapter cuoYinAdapter;
    /**
     * Backing lists handed to the adapters in init. getCuoYinData refills cuoYinList in place.
     */
    private List<PublicLACRenStudy.Detail> completePaperList = new ArrayList<>();
    private List<PublicLACRenStudy.Detail> takePhotoList = new ArrayList<>();
    private List<PublicLACRenStudy.Data3> subjectCorrectionList = new ArrayList<>();
    private List<PublicLACRenStudy.Data4> subjectsCuoYinItems = new ArrayList<>();
    private List<PublicLACRenStudy.CuoYinDetail> cuoYinList = new ArrayList<>();

    public static PublicLACFragment newInstance() {
        return new PublicLACFragment();
    }

    /**
     * No presenter is used; the request is made directly in recentlyStudy.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_public_lac;
    }

    @Override
    protected void initView() {
        // Binding must come first, because the listeners below use the bound views. A non-null
        // mUnbinder is also what the scroll buttons and onDateSet check before touching views.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This method also runs on the LAC_FRAGMENT_ONDESTROY event as well as the lifecycle call.
        // The null check and reset keep a second call from unbinding again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // initDate must run before init, because init ends with recentlyStudy, which sends
        // startDate and endDate.
        initDate();
        init();
    }

    private void init() {
        // refreshPieChart draws through this manager, so it must exist before any response is
        // handled.
        pieChartManager = new PieChartManager(mPieChart);
        /*
          近期完成试卷
         */
        mRlCompletePaper.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Both recent lists scroll horizontally and share the item_shoudao_hw row layout with the
        // CuoYin item list.
        completePaperAdapter = new CompletePaperAdapter(R.layout.item_shoudao_hw, completePaperList);
        mRlCompletePaper.setAdapter(completePaperAdapter);

        /*
          近期拍照收题
         */
        mRlTakePhotosCollectQues.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tpCollectAdapter = new TPCollectAdapter(R.layout.item_shoudao_hw, takePhotoList);
        mRlTakePhotosCollectQues.setAdapter(tpCollectAdapter);

        /*
          总订正情况以及各科目订正情况
         */
        mRlSubjectCorrectionSituation.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts a dotted divider of size 2 between the per-subject correction rows.
        mRlSubjectCorrectionSituation.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.horizontal_dotted_line).size(2).build());
        subjectCorrectionAdapter = new SubjectCorrectionAdapter(R.layout.item_public_dingzheng, subjectCorrectionList);
        mRlSubjectCorrectionSituation.setAdapter(subjectCorrectionAdapter);

        /*
          各科目错音提示
         */
        mRlSubjects.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        subjectCuoYinAdapter = new SubjectCuoYinAdapter(R.layout.item_jintuibu_subjects, subjectsCuoYinItems);
        // Turns off the adapter's empty view, so an empty subject row stays blank.
        subjectCuoYinAdapter.setUseEmpty(false);
        // The subject click handler is registered before any data arrives, so the first list set
        // by recentlyStudy is already clickable.
        cuoYinSubjectsAdapterOnItemClick();
        mRlSubjects.setAdapter(subjectCuoYinAdapter);

        // 该科目错音题
        cuoYinAdapter = new CuoYinAdapter(R.layout.item_shoudao_hw, cuoYinList);
        cuoYinAdapter.setUseEmpty(false);
        mRlSubjectsCuoYin.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        mRlSubjectsCuoYin.setAdapter(cuoYinAdapter);

        // First load, using the range that initDate put into startDate and endDate.
        recentlyStudy();
        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls up by one visible height per tap; the down button mirrors this. After
                // event LAC_FRAGMENT_ONDESTROY has released the views, a tap does nothing.
                if (mUnbinder == null) return;
                mScrollView.scrollBy(0, -mScrollView.getHeight());
            }
        });

        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUnbinder == null) return;
                mScrollView.scrollBy(0, mScrollView.getHeight());
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A date picked after event LAC_FRAGMENT_ONDESTROY has released the views is dropped.
        if (mUnbinder == null) return;
        // month 从0开始，0-11
        String m_month = String.format("%s", ((month + 1) < 10) ? String.format("0%s", (month + 1)) : (month + 1));
        // Month and day are zero-padded to two digits. For example, month index 8 becomes "09" and
        // day 5 becomes "05", giving year-09-05. Values of 10 or more pass through unchanged.
        String m_day = String.format("%s", dayOfMonth < 10 ? String.format("0%s", dayOfMonth) : dayOfMonth);
        String mDate = String.format("%s-%s-%s", year, m_month, m_day);
        Logger.d("PublicLACFragmentonDateSet：" + mDate);
        // The pick goes into the box that onClick recorded. Updating the Calendar keeps the object
        // handed to the picker in step with the chosen date.
        switch (currentDateSelectionBox) {
            case date_front:
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvStartDate.setText(mDate);
                startDate = mDate;
                break;
            case date_after:
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTvEndDate.setText(mDate);
                endDate = mDate;
                break;
        }
        // 每选择一次日期要看两个选择框有没有值，都有就查询
        if (!TextUtils.isEmpty(mTvStartDate.getText().toString()) && !TextUtils.isEmpty(mTvEndDate.getText().toString())) {
            recentlyStudy();
        }
    }

    /**
     * Builds one labelled pie entry and one color per non-zero item, so both lists stay the same
     * length and index-aligned. For example, counts 3, 0, 5 give two slices (3 and 5) with two
     * colors. A null list leaves the chart as it was. An empty list, or all-zero counts, passes
     * two empty lists to showRingPieChart.
     */
    private void refreshPieChart(List<PublicLACRenStudy.CuoYinDetail> items) {
        if (items == null) {
            return;
        }
        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colorItems = new ArrayList<>();
        PublicLACRenStudy.CuoYinDetail singleCuoYin;
        for(int i = 0; i < items.size(); i++) {
            singleCuoYin = items.get(i);
            if (singleCuoYin.getCount() == 0){
                // 不需要在饼图表示数量为0的数据
                continue;
            }
            pieEntries.add(new PieEntry(singleCuoYin.getCount(), singleCuoYin.getLabel() ));
            colorItems.add(CommonUtils.getColorByRgb(null));
        }
        pieChartManager.showRingPieChart(pieEntries, colorItems);
    }

    /**
     * Fetches statistics for the user number, the current startDate and endDate, and the server id
     * from UserUtil. It runs on first load, after a date pick when both boxes have text, and on
     * the UPDATE_LEARNANALYSIS_DATA event. Each successful run replaces the contents of all four
     * sections.
     */
    private void recentlyStudy() {
        addDisposable(ServiceFactory.getApiService()
                        .getPubRecentlyStudy(UserUtil.INSTANCE.getUserUnum(), startDate, endDate, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<PublicLACRenStudy>(false) {
                    @Override
                    public void onSuccess(PublicLACRenStudy recentlyStudy) {
                        // 近期完成试卷统计数据
                        if (recentlyStudy != null && recentlyStudy.getData() != null && recentlyStudy.getData().getData1() != null) {
                            // Each of the four sections checks the response, its data and its own
                            // part separately, so a missing part only resets that section. Here a
                            // missing part shows the 完成试卷 label, "0份" and the no-data tip. A count
                            // of 12 is shown as "12份".
                            mTotalPaper.setSubject(recentlyStudy.getData().getData1().getLabel());
                            int count = recentlyStudy.getData().getData1().getCount();
                            mTotalPaper.setTvNum("份", String.format("%s%s", count, "份"));
                            // If the part is present but its detail list is null, the label and
                            // count are still shown; only the list gets the no-data tip.
                            if (recentlyStudy.getData().getData1().getDetail() != null) {
                                completePaperAdapter.setList(recentlyStudy.getData().getData1().getDetail());
                            } else {
                                completePaperAdapter.emptyTip(getString(R.string.no_data));
                            }
                        } else {
                            mTotalPaper.setSubject("完成试卷");
                            mTotalPaper.setTvNum("份", String.format("%s%s", 0, "份"));
                            completePaperAdapter.emptyTip(getString(R.string.no_data));
                        }
                        // 近期拍照收题统计数据
                        if (recentlyStudy != null && recentlyStudy.getData() != null && recentlyStudy.getData().getData2() != null) {
                            // Same pattern as the paper section, with 题 as the unit and 拍照收题 as
                            // the fallback label.
                            mTotalTP.setSubject(recentlyStudy.getData().getData2().getLabel());
                            int count = recentlyStudy.getData().getData2().getCount();
                            mTotalTP.setTvNum("题", String.format("%s%s", count, "题"));
                            if (recentlyStudy.getData().getData2().getDetail() != null) {
                                tpCollectAdapter.setList(recentlyStudy.getData().getData2().getDetail());
                            } else {
                                tpCollectAdapter.emptyTip(getString(R.string.no_data));
                            }
                        } else {
                            mTotalTP.setSubject("拍照收题");
                            mTotalTP.setTvNum("题", String.format("%s%s", 0, "题"));
                            tpCollectAdapter.emptyTip(getString(R.string.no_data));
                        }
                        // 各科目订正情况统计
                        if (recentlyStudy != null && recentlyStudy.getData() != null && recentlyStudy.getData().getData3() != null) {
                            // Unlike the first two sections, this one has no total view; only the
                            // list is set or given the tip.
                            subjectCorrectionAdapter.setList(recentlyStudy.getData().getData3());
                        } else {
                            subjectCorrectionAdapter.emptyTip(getString(R.string.no_data));
                        }
                        // 各科提示错音
                        if(recentlyStudy != null && recentlyStudy.getData() != null && recentlyStudy.getData().getData4() != null) {
                            // A non-empty subject list shows the chart and selects the first
                            // subject, which loads its items and pie. An empty or missing list
                            // hides the chart and clears the subject row. It also empties the item
                            // list by passing an empty list to getCuoYinData.
                            List<PublicLACRenStudy.Data4> cuoYinSub = recentlyStudy.getData().getData4();
                            if (cuoYinSub.size() > 0) {
                                mPieChart.setVisibility(View.VISIBLE);
                                subjectCuoYinAdapter.setList(recentlyStudy.getData().getData4());
                                selectCuoYinSubjects(0);
                            }else {
                                mPieChart.setVisibility(View.GONE);
                                subjectCuoYinAdapter.setList(new ArrayList<>());
                                getCuoYinData(new ArrayList<>());
                            }
                        }else {
                            mPieChart.setVisibility(View.GONE);
                            subjectCuoYinAdapter.setList(new ArrayList<>());
                            getCuoYinData(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        // On failure only the chart and the first two lists change, and the error
                        // text takes the place of the no-data tip. The correction list and the
                        // CuoYin rows keep whatever the last successful response put there.
                        mPieChart.setVisibility(View.GONE);
                        completePaperAdapter.emptyTip(errMessage);
                        tpCollectAdapter.emptyTip(errMessage);
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    /**
     * Both calendars start at the current time before CommonUtils.initDate receives them with the
     * two boxes. The date strings are then read back from the box text, so the first query uses
     * whatever that call displayed.
     */
    private void initDate() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
        startDate = mTvStartDate.getText().toString();
        endDate = mTvEndDate.getText().toString();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // UPDATE_LEARNANALYSIS_DATA reloads the statistics with the current range;
        // LAC_FRAGMENT_ONDESTROY runs onDestroy, which releases the view bindings.
        addRxBusEvent(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.UPDATE_LEARNANALYSIS_DATA) {
                recentlyStudy();
            }else if (event.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                onDestroy();
            }
        });
    }

    /**
     * 完成试卷情况
     */
    private static class CompletePaperAdapter extends BaseRVAdapter<PublicLACRenStudy.Detail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public CompletePaperAdapter(int layoutResId, List<PublicLACRenStudy.Detail> data) {
            super(layoutResId, data);
        }

        /**
         * Shows a subject and its count with the 份 unit; count 4 gives "4份". The unit is also
         * passed on its own to CommonUtils.setTextSpan, together with the full text.
         */
        @Override
        protected void convert(BaseViewHolder holder, PublicLACRenStudy.Detail data) {
            holder.setText(R.id.tv_shoudao_hw_subject, data.getSubject());
            TextView tvNum = (TextView) holder.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("份", tvNum, String.format("%s%s", data.getCount(), "份"));
        }
    }

    /**
     * 拍照收题
     */
    private static class TPCollectAdapter extends BaseRVAdapter<PublicLACRenStudy.Detail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public TPCollectAdapter(int layoutResId, List<PublicLACRenStudy.Detail> data) {
            super(layoutResId, data);
        }

        /**
         * Same row as CompletePaperAdapter, with 题 instead of 份.
         */
        @Override
        protected void convert(BaseViewHolder holder, PublicLACRenStudy.Detail data) {
            holder.setText(R.id.tv_shoudao_hw_subject, data.getSubject());
            TextView tvNum = (TextView) holder.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("题", tvNum, String.format("%s%s", data.getCount(), "题"));
        }
    }

    /**
     * 订正情况
     */
    private static class TotalCorrectionAdapter extends BaseRVAdapter<String, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public TotalCorrectionAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        /**
         * Writes the string item as it is into the row's number view. Formatting with %s turns a
         * null item into the text "null".
         */
        @Override
        protected void convert(BaseViewHolder holder, String data) {
            holder.setText(R.id.tv_shoudao_hw_num, String.format("%s", data));
        }
    }

    /**
     * 各科目订正情况
     */
    private static class SubjectCorrectionAdapter extends BaseRVAdapter<PublicLACRenStudy.Data3, BaseViewHolder> {

        public SubjectCorrectionAdapter(int layoutResId, List<PublicLACRenStudy.Data3> data) {
            super(layoutResId, data);
        }

        /**
         * Builds one ItemTotalNumView per detail entry inside ll_details, under the subject name.
         */
        @Override
        protected void convert(BaseViewHolder holder, PublicLACRenStudy.Data3 item) {
            holder.setText(R.id.tv_subject, item.getSubject());
            LinearLayout llDetails = (LinearLayout) holder.findView(R.id.ll_details);
            // Rows are recycled, so the detail views from the item this holder showed before must
            // be removed. Otherwise they would pile up with the new ones.
            llDetails.removeAllViews();
            if (item.getDetail() != null) {
                for (int i = 0; i < item.getDetail().size(); i++) {
                    ItemTotalNumView dingzhengItem = new ItemTotalNumView(getContext());
                    dingzhengItem.setDividerVisi(View.GONE);
                    dingzhengItem.setSubject(item.getDetail().get(i).getLabel());
                    // The unit comes from the first keyword the label contains, in this order: 订正
                    // and 靶向 give 道, and 微课 and 知识点 give 条. A label containing 订正 with count 6
                    // shows "6道". A label matching none gets no number set. Labels must be
                    // non-null, since contains is called on each one.
                    if (item.getDetail().get(i).getLabel().contains("订正")) {
                        dingzhengItem.setTvNum("道", String.format("%s%s", item.getDetail().get(i).getCount(), "道"));
                    } else if (item.getDetail().get(i).getLabel().contains("微课")) {
                        dingzhengItem.setTvNum("条", String.format("%s%s", item.getDetail().get(i).getCount(), "条"));
                    } else if (item.getDetail().get(i).getLabel().contains("靶向")) {
                        dingzhengItem.setTvNum("道", String.format("%s%s", item.getDetail().get(i).getCount(), "道"));
                    } else if (item.getDetail().get(i).getLabel().contains("知识点")) {
                        dingzhengItem.setTvNum("条", String.format("%s%s", item.getDetail().get(i).getCount(), "条"));
                    }

                    // Weight 1 on every detail view shares the layout's spare space equally among
                    // them, and each view is centered.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params.gravity = Gravity.CENTER;
                    dingzhengItem.setLayoutParams(params);
                    llDetails.addView(dingzhengItem);
                }
            }
        }
    }

    private static class SubjectCuoYinAdapter extends BaseRVAdapter<PublicLACRenStudy.Data4, BaseViewHolder> {

        public int viewType;

        public SubjectCuoYinAdapter(int layoutResId, List<PublicLACRenStudy.Data4> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PublicLACRenStudy.Data4 data) {
            TextView tvSubject = (TextView)holder.findView(R.id.tv_subject);
            tvSubject.setText(String.format("%s", data.getSubject()));
            TextPaint tp = tvSubject.getPaint();
            // Selection state lives on each Data4 item. Both branches set boldness, background and
            // text color, so a recycled view drops the look of the item it showed before.
            if (data.isSelected()) {
                tp.setFakeBoldText(true);
                tvSubject.setBackgroundResource(R.drawable.shape_hw_subject_selected);
                tvSubject.setTextColor(CommonUtils.getResource().getColor(R.color.white));
            } else {
                tp.setFakeBoldText(false);
                tvSubject.setBackgroundResource(R.drawable.shape_hw_subject);
                tvSubject.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
            }
        }
    }

    private static class CuoYinAdapter extends BaseRVAdapter<PublicLACRenStudy.CuoYinDetail, BaseViewHolder>{
        public int viewType;

        public CuoYinAdapter(int layoutResId, List<PublicLACRenStudy.CuoYinDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicLACRenStudy.CuoYinDetail data) {
            helper.setText(R.id.tv_shoudao_hw_subject, data.getLabel());
            TextView tvNum = (TextView) helper.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("题", tvNum, String.format("%s%s", data.getCount(), "题"));
        }
    }

    private void cuoYinSubjectsAdapterOnItemClick() {
        // Child clicks reach the listener below only for view ids registered here, so tapping
        // tv_subject is what selects a subject.
        subjectCuoYinAdapter.addChildClickViewIds(R.id.tv_subject);
        // 科目选择器点击事件监听
        subjectCuoYinAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PublicLACRenStudy.Data4 data4 = (PublicLACRenStudy.Data4) adapter.getItem(position);
            // A null item is ignored, and the current selection stays as it is.
            if (data4 == null) {
                return;
            }
            selectCuoYinSubjects(position);
        });
    }

    /**
     * Replaces the contents of cuoYinList, the list given to CuoYinAdapter in init, and redraws
     * that adapter. A null list returns early and keeps the items already shown; an empty list
     * clears them.
     */
    private void getCuoYinData(List<PublicLACRenStudy.CuoYinDetail> data) {
        if (data == null) {
            return;
        }
        cuoYinList.clear();
        cuoYinList.addAll(data);
        cuoYinAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the item at position as selected and loads that subject's details into the item
     * list and the pie chart. With three subjects and position 1, items 0 and 2 are cleared and
     * item 1 is set. A position outside the list clears every flag and loads nothing. A null
     * detail list leaves both the item list and the chart unchanged, since both callees return
     * early on null.
     */
    private void selectCuoYinSubjects(int position) {
        for (int i = 0; i < subjectCuoYinAdapter.getData().size(); i++) {
            if (i == position) {
                subjectCuoYinAdapter.getData().get(i).setSelected(true);
                // 该科目是选择的科目
                List<PublicLACRenStudy.CuoYinDetail> data = subjectCuoYinAdapter.getData().get(position).getDetail();
                getCuoYinData(data);
                refreshPieChart(data);
            } else {
                subjectCuoYinAdapter.getData().get(i).setSelected(false);
            }
        }
        // One full refresh after the loop redraws both the previously selected row and the newly
        // selected one.
        subjectCuoYinAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tapped box is recorded before the picker opens, because onDateSet serves both boxes
        // and switches on currentDateSelectionBox. Each picker gets that box's own Calendar.
        switch (v.getId()) {
            case R.id.tv_date_front:
                currentDateSelectionBox = date_front;
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
            default:
                break;
        }
    }
}
