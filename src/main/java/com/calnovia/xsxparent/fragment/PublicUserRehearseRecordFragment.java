/*
 * Shows one user's practice record for a date range. The screen has a horizontal strip of category
 * counts and three horizontal lists of per-subject counts, for answers right, half right and
 * wrong, each with a total badge. initView binds the views and hooks up the two date boxes;
 * initData needs those views, because it sets the default range, builds the four adapters over
 * their backing lists and calls getData. getData sends the user number with startDate and endDate
 * to getPublicCuoTiBen, and its observer clears, then refills, the adapters and badges. Picking a
 * date, or an UPDATE_REHEARSE_RECORD_MAIN event, fetches again.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.NewRehearseRecordAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.PracticeRecordMain;
import com.calnovia.xsxparent.bean.PublicCuoTiBenBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ItemTotalNumView;
import com.calnovia.xsxparent.widget.VerticalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PublicUserRehearseRecordFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "PublicUserRehearseRecordFragment";
    /**
     * Holds the binding made in initView. onDestroy sets it to null, and onDateSet reads null as
     * the sign that the views are gone.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.tv_date_front)
    TextView mTvStartDate;      //开始日期选择框
    @BindView(R.id.tv_date_after)
    TextView mTvEndDate;        //结束日期选择框
    @BindView(R.id.rv_category_total)
    RecyclerView mRlCategoryTotal;
    @BindView(R.id.rl_correct)
    RecyclerView mRlCorrect;       //答对
    @BindView(R.id.rl_half_pair)
    RecyclerView mRlHalfPair;
    @BindView(R.id.rl_error)
    RecyclerView mRlError;
    private NewRehearseRecordAdapter adapter;
    private List<PracticeRecordMain.Data> customItemData = new ArrayList<>();
    /**
     * Seeds the date picker for its box. onDateSet writes each pick back here, so reopening the
     * picker shows the last chosen day.
     */
    private Calendar startCalendar;     //开始时间条件
    private Calendar endCalendar;       //结束时间条件

    private CategoryTotalAdapter categoryTotalAdapter;
    private CorrectAdapter correctAdapter;          //答对
    private HalfPairAdapter halfPairAdapter;
    private ErrorAdapter errorAdapter;

    /**
     * 0表示点击的是开始时间选择框   1表示点击的是结束时间选择框
     */
    private int currentDateSelectionBox;
    /**
     * onClick stores these in currentDateSelectionBox, but onDateSet compares against the literals
     * 0 and 1, so these values must stay 0 and 1.
     */
    private final int date_front = 0;
    private final int date_after = 1;
    //答对半对答错
    @BindView(R.id.il_correct_total)
    ItemTotalNumView mITCorrectTotal;
    @BindView(R.id.il_half_pair_total)
    ItemTotalNumView mITHalfPairTotal;
    @BindView(R.id.il_error_total)
    ItemTotalNumView mITErrorTotal;
    /**
     * The range sent by getData. It starts as the box text after initDate and becomes a yyyy-MM-dd
     * string after a pick.
     */
    private String startDate = "";      //开始日期条件
    private String endDate = "";        //结束日期条件

    /**
     * Backing lists handed to the four adapters in initData. The adapters show them before any
     * reply arrives.
     */
    private List<PublicCuoTiBenBean.Data1Detail> categoryTotalList = new ArrayList<>();
    private List<PublicCuoTiBenBean.DingZhengDetail> correctList = new ArrayList<>();
    private List<PublicCuoTiBenBean.DingZhengDetail> halfPairList = new ArrayList<>();
    private List<PublicCuoTiBenBean.DingZhengDetail> errorList = new ArrayList<>();

    /**
     * Takes no arguments; all state is built in initData.
     */
    public static PublicUserRehearseRecordFragment newInstance() {
        return new PublicUserRehearseRecordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initDate();
        // A 1px divider between category cells. createBaseViewHolder subtracts one pixel per gap
        // when it sizes the cells.
        mRlCategoryTotal.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_stroke_black).size(1).build());
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext());
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlCategoryTotal.setLayoutManager(categoryLayoutManager);
        categoryTotalAdapter = new CategoryTotalAdapter(R.layout.item_shoudao_hw, categoryTotalList);
        // Shows the loading text as the empty tip until the first reply replaces it.
        categoryTotalAdapter.emptyTip(getString(R.string.data_loading));
        mRlCategoryTotal.setAdapter(categoryTotalAdapter);

        mRlCorrect.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        correctAdapter = new CorrectAdapter(R.layout.item_shoudao_hw, correctList);
        mRlCorrect.setAdapter(correctAdapter);

        mRlHalfPair.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        halfPairAdapter = new HalfPairAdapter(R.layout.item_shoudao_hw, halfPairList);
        mRlHalfPair.setAdapter(halfPairAdapter);

        mRlError.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        errorAdapter = new ErrorAdapter(R.layout.item_shoudao_hw, errorList);
        mRlError.setAdapter(errorAdapter);
        // All three badges read 0道 before the first reply.
        initDingZhengTotalNum(0, 0, 0);
        getData();
    }

    /**
     * Writes a label and count into each badge. The unit 道 is passed next to the formatted text,
     * so a count of 5 shows as 5道.
     */
    private void initDingZhengTotalNum(int correctTotalNum, int halfPairTotalNum, int errorTotalNum) {
        mITCorrectTotal.setSubject("答对");
        mITCorrectTotal.setTvNum("道", String.format("%s%s", correctTotalNum, "道"));

        mITHalfPairTotal.setSubject("半对");
        mITHalfPairTotal.setTvNum("道", String.format("%s%s", halfPairTotalNum, "道"));

        mITErrorTotal.setSubject("答错");
        mITErrorTotal.setTvNum("道", String.format("%s%s", errorTotalNum, "道"));
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_public_user_rehearse_record;
    }

    @Override
    protected void initView() {
        // Must run before any code that touches a bound field. The listener is this fragment, so
        // clicks reach the onClick below.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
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
    public void onClick(View v) {
        // Records which box opened the picker so onDateSet knows which Calendar and string to
        // update. The picker opens on that box's own Calendar.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date_front:
                currentDateSelectionBox = date_front;
                CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
                break;
            case R.id.tv_date_after:
                currentDateSelectionBox = date_after;
                CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
                break;
        }
    }

    /**
     * Category strip whose cells share the parent's width, so every category fits without
     * scrolling.
     */
    private static class CategoryTotalAdapter extends BaseRVAdapter<PublicCuoTiBenBean.Data1Detail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public CategoryTotalAdapter(int layoutResId, List<PublicCuoTiBenBean.Data1Detail> data) {
            super(layoutResId, data);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            this.parent = parent;
            this.viewType = viewType;
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicCuoTiBenBean.Data1Detail item) {
            TextView tvSubject = helper.findView(R.id.tv_shoudao_hw_subject);
            TextView tvNum = helper.findView(R.id.tv_shoudao_hw_num);
            if (!TextUtils.isEmpty(item.getLabel()) && item.getLabel().contains("试卷")) {
                CommonUtils.setTextSpan("份", tvNum, String.format("%s%s", item.getCount(), "份"));
            } else if (!TextUtils.isEmpty(item.getLabel()) && item.getLabel().contains("订正")) {
                CommonUtils.setTextSpan("题", tvNum, String.format("%s%s", item.getCount(), "题"));
            } else {
                tvNum.setText(String.format("%s", item.getCount()));
            }
            tvSubject.setText(item.getLabel());
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            // 非空布局时，按条目数平分父容器宽度
            if (viewType != 268436821) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int num = getItemCount();
                int space = (num - 1);
                int width = (parent.getWidth() - space) / num;
                lp.width = width;
                Logger.d("getItemCount()=" + getItemCount() + "parent.getWidth()=" + parent.getWidth() + " view=" + view.getWidth() + "layoutParams.width=" + lp.width);
            }
            return super.createBaseViewHolder(view);
        }
    }

    /**
     * 答对
     */
    private static class CorrectAdapter extends BaseRVAdapter<PublicCuoTiBenBean.DingZhengDetail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public CorrectAdapter(int layoutResId, List<PublicCuoTiBenBean.DingZhengDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicCuoTiBenBean.DingZhengDetail item) {
            helper.setText(R.id.tv_shoudao_hw_subject, item.getSubject());
            TextView tvNum = helper.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("道", tvNum, String.format("%s%s", item.getCount(), "道"));
        }
    }

    /**
     * 半对
     */
    private static class HalfPairAdapter extends BaseRVAdapter<PublicCuoTiBenBean.DingZhengDetail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public HalfPairAdapter(int layoutResId, List<PublicCuoTiBenBean.DingZhengDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicCuoTiBenBean.DingZhengDetail item) {
            helper.setText(R.id.tv_shoudao_hw_subject, item.getSubject());
            TextView tvNum = helper.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("道", tvNum, String.format("%s%s", item.getCount(), "道"));
        }
    }

    /**
     * 答错
     */
    private static class ErrorAdapter extends BaseRVAdapter<PublicCuoTiBenBean.DingZhengDetail, BaseViewHolder> {
        public int viewType;
        private ViewGroup parent;

        public ErrorAdapter(int layoutResId, List<PublicCuoTiBenBean.DingZhengDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicCuoTiBenBean.DingZhengDetail item) {
            helper.setText(R.id.tv_shoudao_hw_subject, item.getSubject());
            TextView tvNum = helper.findView(R.id.tv_shoudao_hw_num);
            CommonUtils.setTextSpan("道", tvNum, String.format("%s%s", item.getCount(), "道"));
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            int type = rxbusEvent.getType();
            // Event LAC_FRAGMENT_ONDESTROY tears the fragment down and UPDATE_REHEARSE_RECORD_MAIN
            // reloads with the current range. Other types are ignored.
            if (type == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                onDestroy();
            } else if (type == RxbusEvent.UPDATE_REHEARSE_RECORD_MAIN) {
                getData();
            }
        });
    }

    /**
     * Both Calendars start at the current time before CommonUtils.initDate fills them and the two
     * boxes. The strings are read back from the boxes, so the first query matches what the user
     * sees.
     */
    private void initDate() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
        startDate = mTvStartDate.getText().toString();
        endDate = mTvEndDate.getText().toString();
    }

    /**
     * Fetches the record for the current range. The user number comes from UserUtil, and the
     * request is handed to addDisposable.
     */
    private void getData() {
        String user_unum = UserUtil.INSTANCE.getUserUnum();
        addDisposable(ServiceFactory.getApiService().getPublicCuoTiBen(user_unum, startDate, endDate),
                new BaseObserver<PublicCuoTiBenBean>(false) {
                    @Override
                    public void onSuccess(PublicCuoTiBenBean data) {
                        // A reply replaces the last range's lists and totals, so a missing or empty
                        // bucket shows 0道 and its empty tip.
                        initDingZhengTotalNum(0, 0, 0);
                        categoryTotalAdapter.setList(null);
                        correctAdapter.setList(null);
                        halfPairAdapter.setList(null);
                        errorAdapter.setList(null);
                        // A non-null data1 becomes the category list; otherwise the strip shows
                        // the no-data tip.
                        if (data != null && data.getData() != null && data.getData().getData1() != null) {

                            categoryTotalAdapter.setList(data.getData().getData1());
                        } else {

                            categoryTotalAdapter.emptyTip(getString(R.string.no_data));
                        }

                        // Each bucket of data2 that is non-empty is summed into its badge and
                        // listed. For example, rg counts of 3, 5 and 2 show 10道 under 答对. A null
                        // or empty bucket keeps 0道 from the reset and shows the no-data tip.
                        if (data != null && data.getData() != null && data.getData().getData2() != null) {
                            //答对
                            if (data.getData().getData2().getRg() != null && data.getData().getData2().getRg().size() > 0) {
                                List<PublicCuoTiBenBean.DingZhengDetail> correctList = data.getData().getData2().getRg();
                                int count = 0;
                                for (int i = 0; i < correctList.size(); i++) {
                                    count = count + correctList.get(i).getCount();
                                }
                                mITCorrectTotal.setSubject("答对");
                                mITCorrectTotal.setTvNum("道", String.format("%s%s", count, "道"));
                                correctAdapter.setList(data.getData().getData2().getRg());
                            } else {

                                correctAdapter.emptyTip(getString(R.string.no_data));
                            }
                            //半对
                            if (data.getData().getData2().getHalf_rg() != null && data.getData().getData2().getHalf_rg().size() > 0) {
                                List<PublicCuoTiBenBean.DingZhengDetail> halfPairList = data.getData().getData2().getHalf_rg();
                                int count = 0;
                                for (int i = 0; i < halfPairList.size(); i++) {
                                    count = count + halfPairList.get(i).getCount();
                                }
                                mITHalfPairTotal.setSubject("半对");
                                mITHalfPairTotal.setTvNum("道", String.format("%s%s", count, "道"));
                                halfPairAdapter.setList(data.getData().getData2().getHalf_rg());
                            } else {

                                halfPairAdapter.emptyTip(getString(R.string.no_data));
                            }
                            //答错
                            if (data.getData().getData2().getErr() != null && data.getData().getData2().getErr().size() > 0) {
                                List<PublicCuoTiBenBean.DingZhengDetail> errorList = data.getData().getData2().getErr();
                                int count = 0;
                                for (int i = 0; i < errorList.size(); i++) {
                                    count = count + errorList.get(i).getCount();
                                }
                                mITErrorTotal.setSubject("答错");
                                mITErrorTotal.setTvNum("道", String.format("%s%s", count, "道"));
                                errorAdapter.setList(data.getData().getData2().getErr());
                            } else {

                                errorAdapter.emptyTip(getString(R.string.no_data));
                            }
                        } else {
                            // Without data2 all three lists show the no-data tip, and the badges
                            // keep the 0道 set at the start of onSuccess.
                            correctAdapter.emptyTip(getString(R.string.no_data));
                            halfPairAdapter.emptyTip(getString(R.string.no_data));
                            errorAdapter.emptyTip(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        categoryTotalAdapter.emptyTip(message);
                        correctAdapter.emptyTip(message);
                        halfPairAdapter.emptyTip(message);
                        errorAdapter.emptyTip(message);
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A date picked after event LAC_FRAGMENT_ONDESTROY has released the views is dropped.
        if (mUnbinder == null) return;
        String month1 = month + 1 < 10 ? String.format("0%s", month + 1) : String.valueOf(month + 1);
        String dayOfMonth1 = dayOfMonth < 10 ? String.format("0%s", dayOfMonth) : String.valueOf(dayOfMonth);
        String date = String.format("%s-%s-%s", year, month1, dayOfMonth1);
        Logger.d(TAG + "onDateSet：" + date);
        // 0 is the start box and 1 the end box. The matching Calendar is updated too, so the next
        // picker opens on the chosen day.
        if (currentDateSelectionBox == 0) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvStartDate.setText(date);
            startDate = date;
        } else if (currentDateSelectionBox == 1) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mTvEndDate.setText(date);
            endDate = date;
        }
        // These locals shadow the fields and are used only for the check. The fetch runs only when
        // both boxes hold text, and it sends the startDate and endDate fields.
        String startDate = mTvStartDate.getText().toString();
        String endDate = mTvEndDate.getText().toString();
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            getData();
        }
    }
}
