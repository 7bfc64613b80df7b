/*
 * Shows a summary of a student's exams: the latest exam's name, time and per-subject rows, plus a
 * horizontal strip of count tiles for a chosen date range. initView binds the views and click
 * listeners, initData builds the two lists and then getData requests the latest exam followed by
 * the range counts. Picking a start or end date updates the shared startDate/endDate strings and
 * reloads only the counts through getDataByDate. Taps open other screens with lastExamBean's item
 * id or the current date range, or post bus events. A bus event can reload everything for the
 * current user or release the bound views.
 */
package com.calnovia.xsxparent.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.GoPracticeActivity;
import com.calnovia.xsxparent.activity.LookExamPaperActivity;
import com.calnovia.xsxparent.activity.MyExamBoRuoBaoGaoActivity;
import com.calnovia.xsxparent.activity.MyExamStepForwardAnalysisActivity;
import com.calnovia.xsxparent.activity.PracticeRecordActivity;
import com.calnovia.xsxparent.activity.UnmasterKnowledgeActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HistoryScoreBean;
import com.calnovia.xsxparent.bean.LastExamBean;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.VerticalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考试概况
 */
@SuppressLint("NonConstantResourceId")
public class LACExamFirstFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "LACExamFirstFragment";
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";

    /**
     * Current user, read in initData and again on the reload bus event; both request methods do
     * nothing while it is null.
     */
    private UserBean info;

    @BindView(R.id.tv_up)
    TextView mTvUp;

    @BindView(R.id.tv_down)
    TextView mTvDown;

    @BindView(R.id.tv_look_paper)
    TextView mTvLookPaper;

    @BindView(R.id.tv_jintuibufenzi)
    TextView mTvJintuibufenzi;

    @BindView(R.id.tv_boruoxuekebaogao)
    TextView mTvBoRuoBaoGao;

    @BindView(R.id.tv_go_practice)
    TextView mTvGoPractice;

    @BindView(R.id.rv_interest_subject)
    RecyclerView mRvSubject;

    @BindView(R.id.rv_exam_recent)
    RecyclerView mRvExamRecent;

    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;

    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;
    @BindView(R.id.tv_hw_name)
    TextView mTvLastExamName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.focus_subjects_title)
    TextView mTvFocusSubTitle;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Backing list handed to the subject adapter; getData later replaces the adapter's contents
     * with the response's attention list.
     */
    private List<LastExamBean.Attention> mInterestSubjectList = new ArrayList<>();
    private InterestSubjectAdapter subjectAdapter;
    private RecentAdapter recentAdapter;

    //0,开始时间 1结束时间
    private int currentDateSelectionBox;
    /**
     * Kept between picks so each picker opens on the last chosen start or end day; onDateSet
     * writes the picked fields back into it.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    //查询开始时间
    private String startDate = "";
    //查询结束时间
    private String endDate = "";

    /**
     * Backing list for the count tiles; empty until the history response arrives, so the adapter
     * shows the loading tip first.
     */
    private List<HistoryScoreBean.TotalExam> totalExamList = new ArrayList<>();

    /**
     * Non-null only while the views are bound; handlers test it for null so they skip work once
     * onDestroy has unbound the views.
     */
    private Unbinder mUnbinder;
    /**
     * Latest exam from the first request; null until that response arrives, which is why most
     * click branches return early on null.
     */
    private LastExamBean lastExamBean;

    /**
     * Values stored in currentDateSelectionBox to tell onDateSet which box opened the picker.
     */
    private final int date_front = 0;
    private final int date_after = 1;

    public static LACExamFirstFragment newInstance() {
        return new LACExamFirstFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    protected void initData() {
        // Reads the date views in initDate, so the views must already be bound by initView.
        hideTitleBar();
        //获取数据
        info = GlobalUserInfo.INSTANCE.getUserBean();
        initDate();

        mRvExamRecent.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_stroke_black)
                .size(1)
                .build());
        // Horizontal layout so the tiles sit side by side; RecentAdapter sizes each tile so they
        // share the row width.
        LinearLayoutManager examRecentLayoutManager = new LinearLayoutManager(getContext());
        examRecentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvExamRecent.setLayoutManager(examRecentLayoutManager);
        recentAdapter = new RecentAdapter(R.layout.item_shoudao_hw, totalExamList);
        // Registers the tile click ids on the adapter, so it must come after the adapter is
        // created.
        recentOnItemClick();
        recentAdapter.emptyTip(getString(R.string.data_loading));

        mRvExamRecent.setAdapter(recentAdapter);

        mRvSubject.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSubject.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.horizontal_dotted_line)
                .size(4)
                .build());
        subjectAdapter = new InterestSubjectAdapter(R.layout.item_interest_subject, mInterestSubjectList);
        // Same order rule as for the tiles: the subject adapter must exist before its click ids
        // are added.
        interestSubjectOnItemClick();
        mRvSubject.setAdapter(subjectAdapter);

        // Runs after both adapters exist, because the response callbacks write straight into them.
        getData();
        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls up by one visible page height. The down button below scrolls the same
                // amount the other way. After event LAC_FRAGMENT_ONDESTROY has released the
                // views, a tap does nothing.
                if (mUnbinder == null) return;
                mScrollView.scrollBy(0, -mScrollView.getHeight());
            }
        });
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the up button, then scrolls down by one page height.
                if (mUnbinder == null) return;
                mScrollView.scrollBy(0, mScrollView.getHeight());
            }
        });
    }

    @Override
    protected void initView() {
        // Binding must come first: zhiDaHide and every listener below use the bound fields.
        mUnbinder = ButterKnife.bind(this, getLayout());
        // Hides the three exam-detail buttons for users whose school content holds a fixed marker
        // string; the practice button stays and is checked again on tap.
        zhiDaHide();
        mTvLookPaper.setOnClickListener(this);
        mTvJintuibufenzi.setOnClickListener(this);
        mTvBoRuoBaoGao.setOnClickListener(this);
        mTvGoPractice.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
    }

    private void initDate() {
        // Both calendars start at now; CommonUtils.initDate then sets them and writes the initial
        // range into the two text views.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
        // The request range is read back from the view text, so the strings and the views start
        // out equal.
        startDate = mTvStartDate.getText().toString();
        endDate = mTvEndDate.getText().toString();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Lets BaseFragment handle its own clicks before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date_front:
                currentDateSelectionBox = date_front;
                // The picker opens on startCalendar and reports back to onDateSet; the box flag
                // set just before tells that callback which end to update.
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
            case R.id.tv_look_paper:
                //查看试卷
                if (lastExamBean == null) return;
                Bundle bundle = new Bundle();
                // Each detail screen gets the latest exam's item id; taps before the first
                // response are ignored.
                bundle.putString("item_id", lastExamBean.getItem_id());
                forward(LookExamPaperActivity.class, bundle);
                break;
            case R.id.tv_jintuibufenzi:
                //进退步分析
                if (lastExamBean == null) return;
                Bundle bundle1 = new Bundle();
                bundle1.putString("item_id", lastExamBean.getItem_id());
                bundle1.putString("name", "进退步分析");
                forward(MyExamStepForwardAnalysisActivity.class, bundle1);
                break;
            case R.id.tv_boruoxuekebaogao:
                // 到我的界面 MyExamBoRuoBaoGaoActivity
                if (lastExamBean == null || TextUtils.isEmpty(lastExamBean.getBoruo_subject())) {
                    CommonUtils.showShort(R.mipmap.ic_no_data, "暂无数据");
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("item_id", lastExamBean.getItem_id());
                bundle2.putString("boRuoSubject", lastExamBean.getBoruo_subject());
                bundle2.putString("name", lastExamBean.getItem_name());
                bundle2.putInt("module", 0);
                forward(MyExamBoRuoBaoGaoActivity.class, bundle2);
                break;
            case R.id.tv_go_practice:
                //去做练习
                UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                // Users with the same marker as in zhiDaHide and an active state of "X" get a
                // not-active tip and are not sent to practice.
                if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent()
                        .contains("智达科技") && userBean.getActiveState()!=null&&userBean.getActiveState().equals("X")) {
                    CommonUtils.showLongToast(R.string.zhida_not_active_tip);
                    return;
                }
                if (lastExamBean == null) return;
                Bundle bundle3 = new Bundle();
                bundle3.putString("item_id", lastExamBean.getItem_id());
                bundle3.putInt("module", 0);
                forward(GoPracticeActivity.class, bundle3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter: both requests are made directly through ServiceFactory in this fragment.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lac_exam_first;
    }


    /**
     * Renders one count tile per TotalExam and widens each tile so all tiles split the
     * RecyclerView's width.
     */
    private static class RecentAdapter extends BaseRVAdapter<HistoryScoreBean.TotalExam, BaseViewHolder> {
        public RecentAdapter(int layoutResId, @Nullable List<HistoryScoreBean.TotalExam> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HistoryScoreBean.TotalExam item) {
            helper.setText(R.id.tv_shoudao_hw_subject, item.getLabel());
            TextView tv = helper.findView(R.id.tv_shoudao_hw_num);
            String unit = "";
            // The unit follows the tile label: two labels use one unit, and two others each get
            // their own; any other label gets an empty unit. For example a count of 5 on the
            // exam-sessions label gives the text "5场".
            switch (item.getLabel()) {
                case "错题未重练":
                case "未订正":
                    unit = "道";
                    break;
                case "未掌握知识点":
                    unit = "条";
                    break;
                case "考试场次":
                    unit = "场";
                    break;
                default:
                    break;
            }
            // setTextSpan gets the unit and the full text; with an empty unit the text is just the
            // count.
            CommonUtils.setTextSpan(unit, tv, String.format("%s%s", item.getCount(), unit));
        }

        /**
         * viewType and parent are stored before delegating to the base adapter, so the holder
         * creation that follows can read the view type and the parent's width.
         */
        public int viewType;
        private ViewGroup parent;

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            this.parent = parent;
            this.viewType = viewType;
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            // empty view keeps its own width
            if (viewType == 268436821) {
                return super.createBaseViewHolder(view);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is the parent width minus a 40dp margin minus one unit for each of the
            // count-1 gaps, split evenly with integer division. Example: parent 1080, margin 120,
            // 4 items gives (1080 - 120 - 3) / 4 = 239.
            layoutParams.width = (parent.getWidth() - CommonUtils.dip2px(40) - ((getItemCount() - 1))) / getItemCount();
            Logger.d("getItemCount()=" + getItemCount() + "parent.getWidth()=" + parent.getWidth() + " view=" + view.getWidth() + "layoutParams.width=" + layoutParams.width);
            return super.createBaseViewHolder(view);
        }
    }

    /**
     * One row per attention subject of the latest exam; each getter's text goes into a fixed view
     * id of item_interest_subject.
     */
    private static class InterestSubjectAdapter extends BaseRVAdapter<LastExamBean.Attention, BaseViewHolder> {

        public InterestSubjectAdapter(int layoutResId, @Nullable List<LastExamBean.Attention> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LastExamBean.Attention item) {
            helper.setText(R.id.tv_subject, item.getSubject());
            helper.setText(R.id.tv_grade_ranking, item.getX_pm());
            helper.setText(R.id.tv_class_ranking, item.getB_pm());
            helper.setText(R.id.tv_zhishidian, item.getWeizhangwo_count());
            helper.setText(R.id.tv_cuoti, item.getCuoti_count());
        }
    }


    /**
     * Receives the picked day from either picker and updates the end chosen by
     * currentDateSelectionBox.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A date picked after event LAC_FRAGMENT_ONDESTROY has released the views is dropped.
        if (mUnbinder == null) return;
        // DatePicker months are zero-based, so 1 is added, and values under 10 get a leading zero:
        // month 2 becomes "03", day 5 becomes "05".
        String monthStr = (month + 1) < 10 ? String.format("0%s", month + 1) : month + 1 + "";
        String day = dayOfMonth < 10 ? String.format("0%s", dayOfMonth) : dayOfMonth + "";
        // Built as year-month-day with dashes, the same form sent to the server as startDate or
        // endDate.
        String date = String.format("%s-%s-%s", year, monthStr, day);
        Logger.d("LACExamFirstFragmentonDateSet：" + date);
        if (currentDateSelectionBox == date_front) {
            // Keeps the calendar in step so the next picker for this box opens on the day just
            // chosen.
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvStartDate.setText(date);
            startDate = date;
        } else if (currentDateSelectionBox == date_after) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvEndDate.setText(date);
            endDate = date;
        }
        // Only reloads once both boxes show a date; with either still empty the range is left
        // alone.
        if (TextUtils.isEmpty(mTvStartDate.getText().toString()) || TextUtils.isEmpty(mTvEndDate.getText().toString())) {
            return;
        }
        // Reloads only the counts; the latest-exam header and subject rows stay as they were.
        getDataByDate();
    }

    private void interestSubjectOnItemClick() {
        // Both the title and the value of the knowledge and error-question cells open the same
        // screen, so each pair of ids shares a case.
        subjectAdapter.addChildClickViewIds(R.id.tv_zhishidian_title, R.id.tv_zhishidian, R.id.tv_cuoti_title, R.id.tv_cuoti);
        subjectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LastExamBean.Attention data = (LastExamBean.Attention) adapter.getItem(position);
            if (data == null) return;
            switch (view.getId()) {
                case R.id.tv_zhishidian:
                case R.id.tv_zhishidian_title:
                    // With no knowledge points for this subject, the tap shows a no-data toast and
                    // opens nothing.
                    if (data.getZhishidian() == null || data.getZhishidian().size() == 0) {
                        CommonUtils.showShortToast("无数据");
                        return;
                    }
                    //未掌握知识点
                    Bundle bundle = new Bundle();
                    bundle.putString("module", "exam");
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("subject", data.getSubject());
                    // Source 2 marks a subject-row entry; the knowledge tile in recentOnItemClick
                    // sends 1 to the same screen.
                    bundle.putInt("exam_intent_source", 2);
                    forward(UnmasterKnowledgeActivity.class, bundle);
                    break;
                case R.id.tv_cuoti_title:
                case R.id.tv_cuoti:
                    //错题
                    Bundle bundle1 = new Bundle();
                    // Opens practice for the latest exam narrowed to this row's subject.
                    bundle1.putString("item_id", lastExamBean.getItem_id());
                    bundle1.putInt("module", 0);
                    bundle1.putString("subject", data.getSubject());
                    forward(GoPracticeActivity.class, bundle1);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Loads both panels: the latest exam first, then the counts for startDate..endDate.
     */
    private void getData() {
        if (info == null) return;
        Observable<LastExamBean> lastObservable = ServiceFactory.getApiService().myLastExam(info.getJx_unum(), UserUtil.INSTANCE.getServerId());
        Observable<HistoryScoreBean> historyObserver = ServiceFactory.getApiService().myExamHistoryScore(
                "", info.getJx_unum(), startDate, endDate, UserUtil.INSTANCE.getServerId());
        // concatArray subscribes to the counts request only after the latest-exam request
        // completes, and an error in the first stops the chain before the second runs. The two
        // results differ in type and are told apart in onSuccess.
        Observable<Object> concat = Observable.concatArray(lastObservable, historyObserver);
        addDisposable(concat
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                    }
                })
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.e("Observable.merge  onSuccess");
                        if (result instanceof LastExamBean) {
                            lastExamBean = (LastExamBean) result;
                            mTvTime.setText(lastExamBean.getCtime());
                            mTvLastExamName.setText(lastExamBean.getItem_name());

                            // The subject title and list are shown only when the attention list
                            // has at least one entry; otherwise both are hidden.
                            if (lastExamBean != null && lastExamBean.getAttention() != null && lastExamBean.getAttention().size() > 0) {
                                mTvFocusSubTitle.setVisibility(View.VISIBLE);
                                mRvSubject.setVisibility(View.VISIBLE);
                                subjectAdapter.setList(lastExamBean.getAttention());
                            } else {
                                mTvFocusSubTitle.setVisibility(View.GONE);
                                mRvSubject.setVisibility(View.GONE);
                            }

                        } else if (result instanceof HistoryScoreBean) {
                            HistoryScoreBean historyScoreBean = (HistoryScoreBean) result;
                            if (historyScoreBean.getData() != null) {
                                // Replaces the tiles with the response's totals; when data is null
                                // the tiles keep their previous contents.
                                recentAdapter.setList(historyScoreBean.getData().getTotal_exam());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Logger.e("Observable.merge  onError");
                        // Errors only show a toast when the message is non-empty; the views keep
                        // what they had.
                        if (!TextUtils.isEmpty(errorMsg))
                            CommonUtils.showShortToast(errorMsg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }));
    }

    /**
     * Requests only the counts for the current range; called from onDateSet once both dates are
     * set.
     */
    private void getDataByDate() {
        if (info == null) return;
        addDisposable(ServiceFactory.getApiService().myExamHistoryScore(
                "", info.getJx_unum(), startDate, endDate, UserUtil.INSTANCE.getServerId()), new BaseObserver<HistoryScoreBean>() {
            @Override
            public void onSuccess(HistoryScoreBean historyScoreBean) {
                if (historyScoreBean != null && historyScoreBean.getData() != null) {
                    recentAdapter.setList(historyScoreBean.getData().getTotal_exam());
                    // Makes the tile strip visible again after a successful load with data.
                    mRvExamRecent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg))
                    CommonUtils.showShortToast(errorMsg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Reacts to RxbusEvent posts of the two types below; other types are ignored.
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            // UPDATE_LEARNANALYSIS_DATA re-reads the current user and reloads both requests.
            // LAC_FRAGMENT_ONDESTROY runs this fragment's onDestroy, which unbinds the views.
            if (rxbusEvent.getType() == RxbusEvent.UPDATE_LEARNANALYSIS_DATA) {
                info = GlobalUserInfo.INSTANCE.getUserBean();
                Logger.d("registerEvent=LACExamFirstFragment" + rxbusEvent.getType());
                getData();
            } else if (rxbusEvent.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                onDestroy();
            }

        });
    }

    /**
     * Maps a chart axis value to a label by index: value 2.7 truncates to index 2, and a value at
     * or past the list size yields null.
     */
    private static class MyXFormatter implements IAxisValueFormatter {
        private static final String TAG = "MyXFormatter";
        private List<String> list;

        public MyXFormatter(List<String> list) {
            this.list = list;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (value < list.size()) {
                return list.get((int) value);
            }
            return null;
        }
    }

    private void recentOnItemClick() {
        // Only the tile's line_subject view is clickable; the tile label picks the action.
        recentAdapter.addChildClickViewIds(R.id.line_subject);
        recentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HistoryScoreBean.TotalExam item = (HistoryScoreBean.TotalExam) adapter.getItem(position);

            if (item == null) return;
            switch (view.getId()) {
                case R.id.line_subject:
                    switch (item.getLabel()) {
                        case "考试场次":
                            // The exam-sessions tile switches the main screen instead of opening
                            // an activity.
                            ResetMainFragmentBean resetMainFragmentBean = new ResetMainFragmentBean();
                            resetMainFragmentBean.setFragment(WrongFragment.class);
                            resetMainFragmentBean.setReset(false);
                            // The main screen is switched to WrongFragment (event
                            // WITCH_TO_MAIN_FRAGMENT) without a reset. The current date range
                            // follows as a separate sticky event (SWITCH_EXAM_FRAGMENT).
                            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, resetMainFragmentBean));
                            StarAndEndDate starAndEndDate = new StarAndEndDate();

                            starAndEndDate.setStart(startDate);
                            starAndEndDate.setEnd(endDate);

                            // Sent sticky so a receiver that subscribes after this post still gets
                            // the date range.
                            RxBus.getInstance().postSticky(new RxbusEvent<>(RxbusEvent.SWITCH_EXAM_FRAGMENT, starAndEndDate));
                            break;
                        case "错题未重练":
                        case "未订正":
                            //错题重练
                            Bundle bundle = new Bundle();
                            bundle.putInt("module", 0);
                            bundle.putString("startDate", startDate);
                            bundle.putString("endDate", endDate);
                            // Both error-question labels open the practice record screen on page
                            // position 1 with the current range.
                            bundle.putInt("defaultPagePosition", 1);
                            forward(PracticeRecordActivity.class, bundle);
                            break;
                        case "未掌握知识点":
                            //未掌握知识点列表
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("module", "exam");
                            bundle2.putString("startDate", startDate);
                            bundle2.putString("endDate", endDate);
                            // Source 1 marks entry from the tiles; the subject rows send 2 to the
                            // same screen.
                            bundle2.putInt("exam_intent_source", 1);
                            forward(UnmasterKnowledgeActivity.class, bundle2);
                            break;
                    }
                    break;
            }
        });
    }

    private void zhiDaHide() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // The marker check matches the one on the practice button; here it only hides the three
        // detail buttons and never shows them again.
        if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("智达科技")) {
            mTvLookPaper.setVisibility(View.GONE);
            mTvBoRuoBaoGao.setVisibility(View.GONE);
            mTvJintuibufenzi.setVisibility(View.GONE);
        }
    }
}
