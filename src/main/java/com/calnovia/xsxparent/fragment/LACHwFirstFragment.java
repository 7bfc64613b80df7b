/*
 * Shows a student's homework summary: the latest assignment, and, for a chosen date range,
 * received homework counts by label and per-subject figures. initView binds the views, hides the
 * sections and wires clicks. initData waits for the first layout pass of the horizontal list;
 * onGlobalLayout then sets the dates and adapters and calls getData, which loads the latest
 * homework and then the range data in getDataByDate. Picking either date reloads the range data.
 * Taps open detail activities with the current startDate and endDate, or post RxBus events that
 * move the main screen to WrongFragment; lastHwBean, startDate and endDate are shared between the
 * loaders and these handlers.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.calnovia.xsxparent.activity.HomeWorkReportActivity;
import com.calnovia.xsxparent.activity.LookHWPaperActivity;
import com.calnovia.xsxparent.activity.PracticeRecordActivity;
import com.calnovia.xsxparent.activity.UnmasterKnowledgeActivity;
import com.calnovia.xsxparent.activity.famous.HWResultPaperActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HistoryScoreBean;
import com.calnovia.xsxparent.bean.LastHwBean;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CommonTitleTextView;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.ItemTotalNumView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the listener for its own date picker, and as a one-shot global layout listener on
 * mRvShouDaoHw that starts the setup.
 */
public class LACHwFirstFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, ViewTreeObserver.OnGlobalLayoutListener
{
    @BindView(R.id.comtitle_follow)
    CommonTitleTextView mComTitleFollow;
    @BindView(R.id.rv_interest_subject)
    RecyclerView mRvSubject;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.cons_recent)
    ConstraintLayout consRecent;
    @BindView(R.id.rl_recent_hw)
    RelativeLayout mRlRecentHw;
    @BindView(R.id.rl_recent_hw_detail)
    RelativeLayout mRlRecentHwDetail;
    @BindView(R.id.tv_hw_name)
    TextView mTvLastHwName;
    @BindView(R.id.tv_hw_time)
    TextView mTvHwTime;
    @BindView(R.id.tv_hw_type)
    TextView mTvHwType;
    @BindView(R.id.tv_dianziyuanjuan)
    TextView mTvYuanJuan;
    @BindView(R.id.tv_go_practice)
    TextView mTvGoPractice;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    /**
     * Shows the first total_exam entry from getDataByDate; a tap opens the homework list with
     * subject "all".
     */
    @BindView(R.id.il_recent_total_first_part)
    ItemTotalNumView mHwNum;
    /**
     * Horizontal list of the total_exam entries after the first one.
     */
    @BindView(R.id.rv_recent_total_first_part)
    RecyclerView mRvShouDaoHw;
    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;
    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;
    /**
     * The up and down buttons get their listeners in onGlobalLayout, not in initView.
     */
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_down)
    TextView mTvDown;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;

    /**
     * Starting lists handed to the two adapters; the empty-response branches of getDataByDate
     * clear them together with the adapter data.
     */
    private List<HistoryScoreBean.Attention> mInterestSubjectList = new ArrayList<>();
    private List<HistoryScoreBean.TotalExam> totalHwList = new ArrayList<>();

    /**
     * Seed each picker and keep the last picked date; both are null until initDate runs from
     * onGlobalLayout.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Range strings sent to myHwHistoryScore and put into bundles and events; empty until initDate
     * copies them from the text views, then kept in step with the picker by onDateSet.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Values of currentDateSelectionBox that tell onDateSet which box the open picker belongs to;
     * the field starts at 0, the start box.
     */
    private final int date_front = 0;
    private final int date_after = 1;
    private int currentDateSelectionBox;
    /**
     * Set only while the views are bound; handlers check it for null to skip work after unbinding.
     */
    private Unbinder mUnbinder;
    private InterestSubjectAdapter interestSubjectAdapter;
    private ShouDaoHwAdapter shouDaoHwAdapter;
    private static final String TAG = "LACHwFirstFragment";
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    /**
     * Latest homework from getData; the report, paper and practice buttons do nothing while it is
     * null.
     */
    private LastHwBean lastHwBean;

    public static LACHwFirstFragment newInstance()
    {
        return new LACHwFirstFragment();
    }

    @Override public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override protected void initData()
    {
        hideTitleBar();
        // mRvShouDaoHw is read here, so initView must have bound the views first; the rest of the
        // setup waits for the list's first layout.
        mRvShouDaoHw.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override protected void initView()
    {
        mUnbinder = ButterKnife.bind(LACHwFirstFragment.this, getLayout());
        // The sections stay hidden until getDataByDate finds data for them.
        mComTitleFollow.setVisibility(View.GONE);
        mRvSubject.setVisibility(View.GONE);
        consRecent.setVisibility(View.GONE);
        // Has to run after binding, since it changes the visibility of the bound buttons.
        zhiDaHide();
        mTvReport.setOnClickListener(this);
        mTvYuanJuan.setOnClickListener(this);
        mTvGoPractice.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mHwNum.setOnClickListener(this);
    }

    /**
     * CommonUtils.initDate fills both calendars and date boxes; the strings are then read back
     * from the boxes so requests use exactly what is shown.
     */
    private void initDate()
    {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
        startDate = mTvStartDate.getText().toString();
        endDate = mTvEndDate.getText().toString();
    }


    @Override public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_report:
                if (lastHwBean == null)
                {
                    return;
                }
                // The report screen gets the homework id and its name as title.
                Bundle reportBundle = new Bundle();
                reportBundle.putString("work_id", lastHwBean.getWork_id());
                reportBundle.putString("title", lastHwBean.getWork_name());
                forward(HomeWorkReportActivity.class, reportBundle);
                break;
            case R.id.tv_dianziyuanjuan:
                if (lastHwBean == null)
                {
                    return;
                }
                // Online homework opens the result paper by work id, before the path check, so it
                // needs no picture list.
                if (!TextUtils.isEmpty(lastHwBean.getOl_type()) && getString(R.string.hw_type_xian_shang).equals(lastHwBean.getOl_type()))
                {
                    Bundle onLineExamBundle = new Bundle();
                    onLineExamBundle.putString("workId", lastHwBean.getWork_id());
                    forward(HWResultPaperActivity.class, onLineExamBundle);
                    return;
                }
                // Other homework shows its paper as a list of picture paths; with no path a toast
                // is shown and nothing opens.
                if (lastHwBean.getPath() == null)
                {
                    CommonUtils.showShortToast("无数据");
                    return;
                }

                Bundle b = new Bundle();
                b.putString("title", lastHwBean.getWork_name());
                b.putStringArrayList("yuanjuan_pic_list", (ArrayList<String>) lastHwBean.getPath());
                forward(LookHWPaperActivity.class, b);
                break;
            case R.id.tv_go_practice:
                if (lastHwBean == null)
                {
                    return;
                }
                UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                // Practice is blocked only when the user's JiaXiaoContent holds the marker text
                // and the active state is exactly "X"; any null along the way lets practice open.
                if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("示例机构") && userBean.getActiveState() != null && userBean.getActiveState().equals("X"))
                {
                    CommonUtils.showLongToast(R.string.zhida_not_active_tip);
                    return;
                }
                Bundle goPracticeBundle = new Bundle();
                goPracticeBundle.putString("work_id", lastHwBean.getWork_id());
                // Module 1 is the same value the wrong-question page receives from the subject
                // list.
                goPracticeBundle.putInt("module", 1);
                forward(GoPracticeActivity.class, goPracticeBundle);
                break;
            case R.id.tv_date_front:
                // The box is recorded before the picker opens, because onDateSet only learns which
                // box was meant from this field.
                currentDateSelectionBox = date_front;
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
            case R.id.il_recent_total_first_part:
                // The total card uses the fixed subject "all", while list items pass their own
                // label.
                switchHWFragment("all");
                break;
            default:
                break;
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // The null check covers destruction before initView, and clearing the field stops a second
        // call, such as the one from event LAC_FRAGMENT_ONDESTROY, from unbinding twice.
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // A date picked after event LAC_FRAGMENT_ONDESTROY has released the views is dropped.
        if (mUnbinder == null) return;
        //月份加一是因为Calendar类中月份初始值是0
        month += 1;
        // Worked example: picker month 8 becomes 9 and is padded to "09"; day 7 becomes "07", and
        // day 12 stays "12", giving year-09-12 style text.
        String monthStr = "";
        String dayStr = "";
        if (month < 10)
        {
            monthStr = String.format("0%s", month);
        } else
        {
            monthStr = String.valueOf(month);
        }
        if (dayOfMonth < 10)
        {
            dayStr = String.format("0%s", dayOfMonth);
        } else
        {
            dayStr = String.valueOf(dayOfMonth);
        }
        String date = String.format("%s-%s-%s", year, monthStr, dayStr);
        Logger.d("LACHwFirstFragmentonDateSet：" + date);
        if (currentDateSelectionBox == date_front)
        {
            // Storing the picked date in the calendar makes the next picker open on it; month - 1
            // restores the zero-based month.
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month - 1);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvStartDate.setText(date);
            startDate = date;
        } else if (currentDateSelectionBox == date_after)
        {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month - 1);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvEndDate.setText(date);
            endDate = date;
        }
        // The range reload runs only when both boxes hold text.
        if (!TextUtils.isEmpty(mTvStartDate.getText().toString()) && !TextUtils.isEmpty(mTvEndDate.getText().toString()))
        {
            getDataByDate();
        }
    }

    @Override public void onGlobalLayout()
    {
        // Removing the listener first makes this setup run once; otherwise each layout pass would
        // rebuild the adapters and send the requests again.
        mRvShouDaoHw.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initDate();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvShouDaoHw.setLayoutManager(manager);
        // The adapter starts on totalHwList; later responses replace its data with setList.
        shouDaoHwAdapter = new ShouDaoHwAdapter(R.layout.item_shoudao_hw, totalHwList);
        shouDaoOnItemClick();
        mRvShouDaoHw.setAdapter(shouDaoHwAdapter);
        mRvSubject.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSubject.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.horizontal_dotted_line).size(4).build());
        interestSubjectAdapter = new InterestSubjectAdapter(R.layout.item_hw_interest_subject, mInterestSubjectList);
        interestSubjectOnItemClick();
        mRvSubject.setAdapter(interestSubjectAdapter);
        // The adapters must exist before loading, since the getDataByDate callback calls setList
        // on both of them.
        getData();
        mTvUp.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // Each button moves the scroll view by one visible height, up or down. After
                // event LAC_FRAGMENT_ONDESTROY has released the views, a tap does nothing.
                if (mUnbinder == null) return;
                // A positive height scrolls down, a negative one up.
                mScrollView.scrollBy(0, -mScrollView.getHeight());
            }
        });
        mTvDown.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                if (mUnbinder == null) return;
                mScrollView.scrollBy(0, mScrollView.getHeight());
            }
        });
    }

    /**
     * Loads the latest homework, then starts the range request without waiting for the first
     * reply; with no user in GlobalUserInfo neither request is sent.
     */
    private void getData()
    {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean == null)
        {
            return;
        }
        addDisposable(ServiceFactory.getApiService().myLastHw(userBean.getXsx_unum(), UserUtil.INSTANCE.getServerId()), new BaseObserver<LastHwBean>(false)
        {
            @Override public void onSuccess(LastHwBean lastHwBean)
            {
                if (lastHwBean != null)
                {
                    // Kept in the field so the button handlers in onClick can use it.
                    LACHwFirstFragment.this.lastHwBean = lastHwBean;
                    if (!TextUtils.isEmpty(LACHwFirstFragment.this.lastHwBean.getWork_id()))
                    {
                        // The latest homework block appears only when the reply has a non-empty
                        // work_id; an empty id or a null reply hides it.
                        mRlRecentHw.setVisibility(View.VISIBLE);
                        mRlRecentHwDetail.setVisibility(View.VISIBLE);
                        mTvLastHwName.setText(LACHwFirstFragment.this.lastHwBean.getWork_name());
                        mTvHwTime.setText(LACHwFirstFragment.this.lastHwBean.getCtime());
                        // The type badge is hidden when bz_type is empty, so a value from an
                        // earlier load does not remain.
                        if (!TextUtils.isEmpty(LACHwFirstFragment.this.lastHwBean.getBz_type()))
                        {
                            mTvHwType.setVisibility(View.VISIBLE);
                            mTvHwType.setText(LACHwFirstFragment.this.lastHwBean.getBz_type());
                        } else
                        {
                            mTvHwType.setVisibility(View.GONE);
                        }
                        // ol_type picks the paper button's text; if it matches neither resource
                        // string, the text stays as it was.
                        if (!TextUtils.isEmpty(LACHwFirstFragment.this.lastHwBean.getOl_type()) && LACHwFirstFragment.this.lastHwBean.getOl_type().equals(getString(R.string.hw_type_xian_xia)))
                        {
                            mTvYuanJuan.setText("电子作业原卷");
                        } else if (!TextUtils.isEmpty(LACHwFirstFragment.this.lastHwBean.getOl_type()) && LACHwFirstFragment.this.lastHwBean.getOl_type().equals(getString(R.string.hw_type_xian_shang)))
                        {
                            mTvYuanJuan.setText("线上作业原卷");
                        }
                    } else
                    {
                        mRlRecentHw.setVisibility(View.GONE);
                        mRlRecentHwDetail.setVisibility(View.GONE);
                    }
                } else
                {
                    mRlRecentHw.setVisibility(View.GONE);
                    mRlRecentHwDetail.setVisibility(View.GONE);
                }
            }

            @Override public void onError(int code, String msg)
            {
                // Errors only show a toast when msg is non-empty; the views keep their previous
                // state.
                if (!TextUtils.isEmpty(msg))
                {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override public void onTokenExpired()
            {

            }
        });

        getDataByDate();
    }

    private void interestSubjectOnItemClick()
    {
        // Both the title and the value views of a row are clickable, so each pair below runs the
        // same branch.
        interestSubjectAdapter.addChildClickViewIds(R.id.tv_zhishidian_title, R.id.tv_zhishidian, R.id.tv_cuoti_title, R.id.tv_cuoti, R.id.tv_subject);
        interestSubjectAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            // A row whose item can't be found is ignored.
            HistoryScoreBean.Attention itemdata = (HistoryScoreBean.Attention) adapter.getItem(position);
            if (itemdata == null)
            {
                return;
            }
            switch (view.getId())
            {
                case R.id.tv_zhishidian_title:
                case R.id.tv_zhishidian:
                    Bundle bundleKnowledge = new Bundle();
                    // The knowledge page gets module "work", the current range and the row's
                    // subject.
                    bundleKnowledge.putString("module", "work");
                    bundleKnowledge.putString("startDate", startDate);
                    bundleKnowledge.putString("endDate", endDate);
                    bundleKnowledge.putString("subject", itemdata.getSubject());
                    forward(UnmasterKnowledgeActivity.class, bundleKnowledge);
                    break;
                case R.id.tv_cuoti_title:
                case R.id.tv_cuoti:
                    Bundle bundlePractice = new Bundle();
                    bundlePractice.putInt("module", 1);
                    bundlePractice.putString("startDate", startDate);
                    bundlePractice.putString("endDate", endDate);
                    bundlePractice.putString("subject", itemdata.getSubject());
                    // Opens the practice record page on its second page, index 1, for the row's
                    // subject and the current range.
                    bundlePractice.putInt("defaultPagePosition", 1);
                    forward(PracticeRecordActivity.class, bundlePractice);
                    break;
                default:
                    break;
            }
        });
    }

    private void shouDaoOnItemClick()
    {
        // Only the line_subject view of an item reacts to taps.
        shouDaoHwAdapter.addChildClickViewIds(R.id.line_subject);
        shouDaoHwAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
                HistoryScoreBean.TotalExam itemdata = (HistoryScoreBean.TotalExam) adapter.getItem(position);
                if (itemdata == null)
                {
                    return;
                }
                if (view.getId() == R.id.line_subject)
                {
                    // The item's label is the subject filter for the homework list.
                    switchHWFragment(itemdata.getLabel());
                }

        });
    }

    /**
     * Switches the main screen to WrongFragment, then posts the filter for its homework list.
     */
    private void switchHWFragment(String subject)
    {
        ResetMainFragmentBean resetMainFragmentBean = new ResetMainFragmentBean();
        resetMainFragmentBean.setFragment(WrongFragment.class);
        resetMainFragmentBean.setReset(false);
        // The main screen is switched to WrongFragment first, with reset false. Then the filter
        // for its homework list is posted as event SWITCH_HW_FRAGMENT.
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, resetMainFragmentBean));
        StarAndEndDate starAndEndDate = new StarAndEndDate();
        starAndEndDate.setStart(startDate);
        starAndEndDate.setEnd(endDate);
        starAndEndDate.setSubject(subject);
        // The filter always uses the label "已完成" and list type "1", with the current range and the
        // given subject.
        starAndEndDate.setLabel("已完成");
        starAndEndDate.setHwListType("1");
        // Unlike the switch event, the filter is posted with postSticky.
        RxBus.getInstance().postSticky(new RxbusEvent<>(RxbusEvent.SWITCH_HW_FRAGMENT, starAndEndDate));
    }

    /**
     * Reloads the total card, the horizontal list and the subject list for startDate to endDate;
     * nothing is sent when there is no user.
     */
    private void getDataByDate()
    {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean == null)
        {
            return;
        }
        addDisposable(ServiceFactory.getApiService().myHwHistoryScore(userBean.getXsx_unum(), startDate, endDate, UserUtil.INSTANCE.getServerId()), new BaseObserver<HistoryScoreBean>(false)
        {
            @Override public void onSuccess(HistoryScoreBean historyScoreBean)
            {
                if (historyScoreBean != null)
                {
                    if (historyScoreBean.getData() != null && historyScoreBean.getData().getTotal_exam() != null && historyScoreBean.getData().getTotal_exam().size() > 0)
                    {
                        consRecent.setVisibility(View.VISIBLE);
                        // The first entry fills the card: a count of 12 is shown as "12份", with
                        // "份" passed as the part to style, and the entry's label as subject.
                        mHwNum.setTvNum("份", String.format("%s%s",historyScoreBean.getData().getTotal_exam().get(0).getCount(),"份"));
                        mHwNum.setSubject(historyScoreBean.getData().getTotal_exam().get(0).getLabel());
                        // Removing the first entry from the reply list keeps it out of the
                        // horizontal list: entries [first, A, B] show A and B.
                        historyScoreBean.getData().getTotal_exam().remove(0);
                        shouDaoHwAdapter.setList(historyScoreBean.getData().getTotal_exam());
                    } else
                    {
                        // With no totals, the list and adapter data are cleared, the empty tip is
                        // set and the whole section is hidden.
                        totalHwList.clear();
                        shouDaoHwAdapter.getData().clear();
                        shouDaoHwAdapter.notifyDataSetChanged();
                        shouDaoHwAdapter.emptyTip(getString(R.string.no_data));
                        consRecent.setVisibility(View.GONE);
                    }
                    if (historyScoreBean.getData() != null && historyScoreBean.getData().getAttention() != null && historyScoreBean.getData().getAttention().size() > 0)
                    {
                        // A non-empty attention list replaces the subject rows and shows the title
                        // and list.
                        interestSubjectAdapter.setList(historyScoreBean.getData().getAttention());
                        mComTitleFollow.setVisibility(View.VISIBLE);
                        mRvSubject.setVisibility(View.VISIBLE);
                    } else
                    {
                        mInterestSubjectList.clear();
                        interestSubjectAdapter.getData().clear();
                        interestSubjectAdapter.notifyDataSetChanged();
                        interestSubjectAdapter.emptyTip(getString(R.string.no_data));
                        mComTitleFollow.setVisibility(View.GONE);
                        mRvSubject.setVisibility(View.GONE);
                    }

                } else
                {
                    // A null reply hides all three sections but leaves the adapter data as it was.
                    mComTitleFollow.setVisibility(View.GONE);
                    mRvSubject.setVisibility(View.GONE);
                    consRecent.setVisibility(View.GONE);
                }
            }

            @Override public void onError(int code, String msg)
            {
                if (!TextUtils.isEmpty(msg))
                {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override public void onTokenExpired()
            {

            }
        });
    }


    @Override protected void registerEvent()
    {
        super.registerEvent();
        // Listens to every RxbusEvent and acts only on the two types below.
        addRxBusEvent(RxbusEvent.class, rxbusEvent ->
        {
            // UPDATE_LEARNANALYSIS_DATA reloads both the latest homework and the date-range data.
            // LAC_FRAGMENT_ONDESTROY runs onDestroy, which unbinds the views.
            if (rxbusEvent.getType() == RxbusEvent.UPDATE_LEARNANALYSIS_DATA)
            {
                Logger.d("registerEvent=LACHwFirstFragment" + rxbusEvent.getType());
                getData();
            } else if (rxbusEvent.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY)
            {
                LACHwFirstFragment.this.onDestroy();
            }
        });
    }

    @Override public void onResume()
    {
        super.onResume();
        Logger.d("LACHwFirstFragmentonResume=");
    }

    @Override public void onPause()
    {
        super.onPause();
        Logger.d("LACHwFirstFragmentonPause=");
    }

    /**
     * For users whose JiaXiaoContent holds the marker text, hides the report and paper buttons;
     * they stay hidden for the life of the view.
     */
    private void zhiDaHide()
    {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean != null && userBean.getJiaXiaoContent() != null && userBean.getJiaXiaoContent().contains("示例机构"))
        {
            mTvReport.setVisibility(View.GONE);
            mTvYuanJuan.setVisibility(View.GONE);
        }
    }

    /**
     * No presenter is used; requests go straight through ServiceFactory.
     */
    @Override protected BasePresenter<BaseView> createPresenter()
    {
        return null;
    }

    @Override protected int getLayoutRes()
    {
        return R.layout.fragment_lac_hw_first;
    }


    /**
     * Chart axis formatter that maps an axis value to a label from the given list.
     */
    private static class MyXFormatter implements IAxisValueFormatter
    {
        private static final String TAG = "MyXFormatter";
        private List<String> list;

        public MyXFormatter(List<String> list)
        {
            super();
            this.list = list;
        }

        @Override public String getFormattedValue(float value, AxisBase axis)
        {
            // The value is cut to an index: 1.7 with three labels gives the label at index 1,
            // while 3.0 gives null.
            if (value < list.size())
            {
                return list.get((int) value);
            }

            return null;
        }
    }

    /**
     * Binds one subject row: subject, average, unmastered-point count and wrong-question count.
     */
    private static class InterestSubjectAdapter extends BaseRVAdapter<HistoryScoreBean.Attention, BaseViewHolder>
    {
        public InterestSubjectAdapter(int layoutResId, List<HistoryScoreBean.Attention> data)
        {
            super(layoutResId, data);
        }

        @Override protected void convert(BaseViewHolder helper, HistoryScoreBean.Attention item)
        {
            helper.setText(R.id.tv_subject, item.getSubject());
            helper.setText(R.id.tv_avg, item.getAvg());
            // The counts are formatted into strings before they are passed to setText.
            helper.setText(R.id.tv_zhishidian, String.format("%s", item.getWeizhagnwo_count()));
            helper.setText(R.id.tv_cuoti, String.format("%s", item.getErr()));
        }
    }

    /**
     * Binds one received-homework item: its label and its count with the unit "份".
     */
    private static class ShouDaoHwAdapter extends BaseRVAdapter<HistoryScoreBean.TotalExam, BaseViewHolder>
    {
        public int viewType;
        private ViewGroup parent;

        public ShouDaoHwAdapter(int layoutResId, List<HistoryScoreBean.TotalExam> data)
        {
            super(layoutResId, data);
        }


        @Override protected void convert(BaseViewHolder helper, HistoryScoreBean.TotalExam itemData)
        {
            helper.setText(R.id.tv_shoudao_hw_subject, itemData.getLabel());
            // The count is joined with its unit, for example 5 gives "5份", and setTextSpan is
            // given "份" as the part to style.
            CommonUtils.setTextSpan("份", (TextView) helper.findView(R.id.tv_shoudao_hw_num), String.format("%s%s", itemData.getCount(), "份"));
        }

    }
}
