/*
 * Shows a paged list of students with three filter popups (tags, graduation years, grades) and
 * reloads the list whenever a filter changes. concatInitData is the single loading path: it chains
 * optional tag and grade-tree requests ahead of one student page request, and its observer routes
 * each result by type into the matching adapter. The fields label, grade and page are shared state
 * read by every load. Filter taps rewrite label or grade and reload from page 1, while scrolling
 * to the bottom raises page and appends. initView must build the three popups before the first
 * load, because the load writes its results into their adapters.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.AddStuActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GraduateGradeBean;
import com.calnovia.xsxparent.bean.MemberBean;
import com.calnovia.xsxparent.bean.StudentLabel;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends BaseFragment {

    private static final String TAG = "StudentFragment";

    @BindView(R.id.rv_students)
    RecyclerView mRcy;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_graduate)
    TextView mTvGraduate;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    /**
     * 1-based page index sent with every student request (page size 20). Any clearing reload
     * resets it to 1, load-more raises it before fetching, and a failed load-more lowers it again.
     */
    public int page = 1;
    /**
     * Row adapter for the student list, backed by stuDatas; created in initView before any load
     * runs.
     */
    private StudentAdapter mAdapter;

    private PopupWindow mPWStuLabel;
    private PopupWindow mPWGraduate;
    private PopupWindow mPWGrade;
    private Unbinder mUnbinder;
    /**
     * Handle of the load in flight. Each new load disposes it first, so a late response to an
     * older filter cannot be applied after a newer one.
     */
    private io.reactivex.disposables.Disposable mLoadDisposable;
    /**
     * Null until a tag is picked and reset to null by pull-to-refresh; otherwise an empty string
     * or a comma-joined list of selected tag values, built in labelOnItemClick.
     */
    private String label; // 标签筛选
    /**
     * Null until a grade or graduation year is picked and reset by pull-to-refresh; otherwise
     * selected grade values, each followed by a comma.
     */
    private String grade; // 年级筛选
    /**
     * Backing list shared with mAdapter; a clearing load empties it along with the adapter's data.
     */
    private List<MemberBean.StuData> stuDatas = new ArrayList<>();
    private List<StudentLabel.Data> labels = new ArrayList<>();
    private List<GraduateGradeBean.Data> graduateList = new ArrayList<>();
    private List<GraduateGradeBean.Children> gradeList = new ArrayList<>();
    /**
     * Adapter for the tag chips in the tag popup. After each tag load, index 0 holds the extra
     * "全部" entry that labelOnItemClick treats as select-all/clear-all.
     */
    private BaseRVAdapter<StudentLabel.Data, BaseViewHolder> StuLabelAdapter = new BaseRVAdapter<StudentLabel.Data, BaseViewHolder>(R.layout.item_dialog, labels) {
        @Override
        protected void convert(@NotNull BaseViewHolder helper, StudentLabel.Data item) {
            // A full bind sets the name and the selection styling from the item's selected flag.
            TextView tvContent = helper.findView(R.id.tv_content);
            tvContent.setText(item.getName());
            tvContent.setBackgroundResource(item.isSelected() ? R.drawable.shape_shaixuan_selected : R.drawable.shape_shaixuan_unselect);
            tvContent.setTextColor(Color.parseColor(item.isSelected() ? "#FF8C2F" : "#2D3033"));
        }

        // A partial update (non-empty payload) only restyles the selection. A full bind sets
        // the text and the selection styling.
        @Override
        protected void convert(@NonNull BaseViewHolder helper, StudentLabel.Data item, @NonNull List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(helper, item);
            } else {
                TextView tvContent = helper.findView(R.id.tv_content);
                if (item.isSelected()) {
                    tvContent.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                    tvContent.setTextColor(Color.parseColor("#FF8C2F"));
                } else {
                    tvContent.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                    tvContent.setTextColor(Color.parseColor("#2D3033"));
                }
            }

        }
    };
    /**
     * Created in initPWGraduate; one cell per graduation year, each holding the grades beneath it
     * as children.
     */
    private BaseRVAdapter<GraduateGradeBean.Data, BaseViewHolder> graduateAdapter;
    /**
     * Created in initPWGrade. Its list is rebuilt from the children of the selected graduation
     * years, so it stays empty until a year is picked.
     */
    private BaseRVAdapter<GraduateGradeBean.Children, BaseViewHolder> gradeAdapter;

    public StudentFragment() {
        // Required empty public constructor
    }

    public static StudentFragment newInstance(String param1, String param2) {
        return new StudentFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_students;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        // Header setup, then view binding. The binding must come before any access to the bound
        // fields below.
        hideBackIcon();
        setMiddleTitle("学生");
        setRightBgImg(R.mipmap.ic_add_sign);
        // The returned Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvLabel.setOnClickListener(this);
        mTvGraduate.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
        // These three calls create graduateAdapter and gradeAdapter, which the refresh listener
        // and the load observer use, so they must run before the first concatInitData.
        initStuLabelPW();
        initPWGraduate();
        initPWGrade();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mRcy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#F2F3F4"))
                .size(1)
                .build());
        //实例化StudentAdapter
        mAdapter = new StudentAdapter(R.layout.item_add_teacher_stu, stuDatas);
        //滚动到底部回调
        scrollLoadMoreData();
        // Listeners are registered on mAdapter before it is attached to the RecyclerView.
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

        //下拉刷新
        mSmartRefres.setEnableRefresh(true);
        // Pull-to-refresh clears the filters and reloads page 1 together with the tags and grades.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            label = null;
            grade = null;
            // Grade chips come only from selected graduation years, so they are dropped until a
            // year is picked again.
            gradeAdapter.setList(new ArrayList<>());
            concatInitData(true, true);
        });

        //初始加载数据
        concatInitData(true, true);
    }

    /**
     * Puts one page of students into the adapter. Page 1 replaces the list and later pages append;
     * then load-more is re-armed. An empty page ends load-more and leaves the list as it is.
     * Example: page 3 with 20 rows appends them after the 40 already shown.
     */
    private void refreshData(List<MemberBean.StuData> newData) {
        //没有新数据时结束加载更多
        if (newData.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mAdapter.setList(newData);
        } else {
            mAdapter.addData(newData);
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * Tapping a row's content area opens that student in AddStuActivity.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.cons_content);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MemberBean.StuData item = (MemberBean.StuData) adapter.getItem(position);
            intentAddStuActivity(item);
        });
    }

    /**
     * Opens AddStuActivity with type 1 and the student's id. The header's add action sends type 2
     * and no id.
     */
    private void intentAddStuActivity(MemberBean.StuData item) {
        if (item == null) return;
        Bundle bd = new Bundle();
        bd.putInt("type", 1);
        bd.putInt("id", item.getId());
        forward(AddStuActivity.class, bd);
    }

    @Override
    protected void initData() {

    }

    /**
     * Each filter header toggles its own popup. When it opens, the arrow turns up and the popup is
     * placed just below the tapped header from its screen position. Example: a header at y=300
     * that is 120 px high puts the popup's top at y=420. The popup's dismiss listener restores the
     * arrow.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_label:
                // Popups are built in initView; before that, a tap does nothing.
                if (mPWStuLabel == null) return;
                if (mPWStuLabel.isShowing()) {
                    mPWStuLabel.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvLabel, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    mPWStuLabel.showAtLocation(v, Gravity.NO_GRAVITY, pos[0],
                            pos[1] + v.getHeight());
                }
                break;
            case R.id.tv_graduate:
                //毕业年份PopupWindow
                if (mPWGraduate == null) return;
                if (mPWGraduate.isShowing()) {
                    mPWGraduate.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvGraduate, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    mPWGraduate.showAtLocation(v, Gravity.NO_GRAVITY, pos[0],
                            pos[1] + v.getHeight());
                }
                break;
            case R.id.tv_grade:
                //年级PopupWindow
                if (mPWGrade == null) return;
                if (mPWGrade.isShowing()) {
                    mPWGrade.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvGrade, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    mPWGrade.showAtLocation(v, Gravity.NO_GRAVITY, pos[0],
                            pos[1] + v.getHeight());
                }
                break;
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            // Event UPDATE_STU_LIST reloads the student list from page 1 without refetching tags
            // or grades.
            if (rxbusEvent.getType() == RxbusEvent.UPDATE_STU_LIST) {
                //更新老师、学生标签
                concatInitData(true, false);
            }
        });
    }

    /**
     * Row adapter: the name, a hidden check image, and one chip per tag of the student.
     */
    public class StudentAdapter extends BaseRVAdapter<MemberBean.StuData, BaseViewHolder> {
        public int viewType;
        public boolean isZhiDaHide;
        public int cotNum;
        public String completeStatus;
        private ViewGroup parent;

        public StudentAdapter(int layoutResId, List<MemberBean.StuData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, MemberBean.StuData bean) {
            helper.setText(R.id.tv_name, bean.getName());
            ((ImageView) helper.findView(R.id.img_check)).setVisibility(View.GONE);
            LinearLayout lineLabel = helper.findView(R.id.line_label);
            // Rows are recycled, so chips from the previous student are removed before new ones
            // are added.
            lineLabel.removeAllViews();
            // A student with null tags gets a row with no chips.
            if (bean.getTags() == null) return;
            for (int i = 0; i < bean.getTags().size(); i++) {
                TextView tvLabel = new TextView(getContext());
                tvLabel.setBackgroundResource(R.drawable.shape_createclass_label_bg);
                tvLabel.setTextSize(12);//给textView加入属性  并把textView加入
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 10 dp left margin between chips; padding of 3 dp horizontally and 1 dp
                // vertically.
                layoutParams.setMargins(CommonUtils.dip2px(10), 0, 0, 0);
                tvLabel.setPadding(CommonUtils.dip2px(3), CommonUtils.dip2px(1), CommonUtils.dip2px(3), CommonUtils.dip2px(1));
                tvLabel.setText((CharSequence) bean.getTags().get(i));
                tvLabel.setTextColor(Color.parseColor("#7E7E7E"));
                tvLabel.setLayoutParams(layoutParams);
                // A tap on a chip opens the same student as a tap on the row.
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("onClick tvLabel=");
                        intentAddStuActivity(bean);
                    }
                });
                lineLabel.addView(tvLabel);
            }
        }

    }


    /**
     * Runs one load. isClear resets to page 1 and empties the list first. isRefreshLabel also
     * fetches tags and the grade tree; otherwise those slots are Observable.empty(), which
     * completes at once. concat subscribes to each source only after the previous one completes,
     * so tags and grades are applied before the students arrive. An error in any source ends the
     * chain before later sources run. Results are handled on the main thread.
     */
    private void concatInitData(boolean isClear, boolean isRefreshLabel) {
        // Removes any no-data view left over from an earlier empty result before reloading.
        mAdapter.clearEmpty();
        if (isClear) {
            page = 1;
            stuDatas.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        Observable labelOb = isRefreshLabel ? ServiceFactory.getApiService().allTags() : Observable.empty();
        Observable gradeAndGenderAndOb = isRefreshLabel ? ServiceFactory.getApiService().getGrade() : Observable.empty();
        // Cancels the previous load so only the newest filter's results reach the adapters.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }
        // label, grade and page are read here at call time, so callers must set them before
        // calling; each page holds 20 rows.
        addDisposable(mLoadDisposable = (io.reactivex.disposables.Disposable) Observable.concat(labelOb, gradeAndGenderAndOb, ServiceFactory.getApiService().getStudents(label, grade, page, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                        // Runs on success, error or dispose. The refresh header is closed (after a
                        // 200 ms delay) only when a pull-to-refresh started this load.
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                    }
                })
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.e("Observable.merge  onSuccess");
                        // The three sources emit different bean types, and each is routed to its
                        // own adapter by instanceof.
                        if (o instanceof StudentLabel) {
                            StudentLabel studentLabel = (StudentLabel) o;
                            if (studentLabel == null || studentLabel.getData() == null) return;
                            // Puts a "全部" entry at index 0, ahead of the server's tags;
                            // labelOnItemClick relies on that position.
                            StudentLabel.Data data = new StudentLabel.Data();
                            data.setName("全部");
                            studentLabel.getData().add(0, data);
                            StuLabelAdapter.setList(studentLabel.getData());
                        } else if (o instanceof GraduateGradeBean) {
                            GraduateGradeBean graduateGradeBean = (GraduateGradeBean) o;
                            if (graduateGradeBean == null || graduateGradeBean.getData() == null) return;
                            graduateAdapter.setList(graduateGradeBean.getData());
                        } else if (o instanceof MemberBean) {
                            MemberBean memberBean = (MemberBean) o;
                            // A missing or empty student list shows the no-data image and tip and
                            // stops load-more.
                            if (memberBean.getData() == null || memberBean.getData().getData() == null || memberBean.getData().getData().size() <= 0) {
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                refreshData(memberBean.getData().getData());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(errMsg)) {
                            CommonUtils.showShortToast(errMsg);
                        }
                        if (!isClear) {
                            page--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        concatInitData(isClear, isRefreshLabel);
                    }
                })
        );
    }

    private void scrollLoadMoreData() {
        // Load-more does not trigger while the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                // Advances the page before fetching and keeps the current filters. A failed fetch
                // steps page back.
                page++;
                concatInitData(false, false);
            }
        });
    }


    /**
     * Builds the tag popup: a flexbox of StuLabelAdapter chips, full width and as tall as its
     * content. The item-click handler is registered before the adapter is attached.
     */
    private void initStuLabelPW() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView cotLayout = popupView.findViewById(R.id.rv_content);
        labelOnItemClick();
        cotLayout.setLayoutManager(new MyFlexboxLayoutManager(getContext()));
        cotLayout.setAdapter(StuLabelAdapter);
        // 创建PopupWindow对象，指定宽度和高度
        mPWStuLabel = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Closing the popup, by any route, restores the header's drop-down arrow and colour.
        mPWStuLabel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvLabel, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        // Outside-touchable and focusable, so touches outside the popup can close it.
        mPWStuLabel.setOutsideTouchable(true);
        mPWStuLabel.setFocusable(true);
    }


    /**
     * Builds the graduation-year popup: a 3-column grid of graduateAdapter cells, full width.
     */
    private void initPWGraduate() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = popupView.findViewById(R.id.rv_content);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        graduateAdapter = new BaseRVAdapter<GraduateGradeBean.Data, BaseViewHolder>(R.layout.item_class_pw, graduateList) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, GraduateGradeBean.Data item) {
                TextView tvContent = helper.findView(R.id.tv_content);
                tvContent.setText(item.getValue());
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, GraduateGradeBean.Data item, @NonNull List<?> payloads) {
                if (payloads.isEmpty()){
                    convert(helper,item);
                }else {
                    TextView tvContent = helper.findView(R.id.tv_content);
                    if (item.isSelected()) {
                        tvContent.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                        tvContent.setTextColor(Color.parseColor("#FF8C2F"));
                    } else {
                        tvContent.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                        tvContent.setTextColor(Color.parseColor("#2D3033"));
                    }
                }
            }
        };
        graduateOnItemClick();
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(graduateAdapter);
        // 创建PopupWindow对象，指定宽度和高度
        mPWGraduate = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPWGraduate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvGraduate, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        mPWGraduate.setOutsideTouchable(true);
        mPWGraduate.setFocusable(true);

    }

    /**
     * Toggles a year, then rebuilds the grade list from the children of every selected year and
     * reloads page 1. Every child of the tapped year is marked selected if that year is now
     * selected. grade is the join of all selected children. Example: year A (a1 selected, a2 not)
     * is already selected and year B (b1) is tapped. The list becomes a1, a2, b1 and grade becomes
     * "a1,b1,".
     */
    private void graduateOnItemClick() {
        graduateAdapter.addChildClickViewIds(R.id.tv_content);
        graduateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GraduateGradeBean.Data item = (GraduateGradeBean.Data) adapter.getItem(position);
            if (item == null) return;
            item.setSelected(!item.isSelected());
            // The payload routes the bind to the partial branch, which restyles the cell only.
            graduateAdapter.notifyItemChanged(position,"refresh");
            List<GraduateGradeBean.Children> commList = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < adapter.getData().size(); j++) {
                GraduateGradeBean.Data datum = (GraduateGradeBean.Data) adapter.getData().get(j);
                if (datum.isSelected() && datum.getChildren() != null) {
                    for (int jj = 0; jj < datum.getChildren().size(); jj++) {
                        GraduateGradeBean.Children children = datum.getChildren().get(jj);
                        // The tapped year is matched by name. A year just deselected is skipped by
                        // the isSelected check above, so its children drop out of the list.
                        if (item.getName().equals(datum.getName())) {
                            children.setSelected(true);
                        }
                        if (children.isSelected()) {
                            builder.append(children.getValue());
                            builder.append(",");
                        }
                        commList.add(children);
                    }
                }
            }
            gradeAdapter.setList(commList);
            grade = builder.toString();

            concatInitData(true, false);
        });
    }

    /**
     * Toggles one grade, joins every selected grade value with a trailing comma, and reloads page
     * 1. Example: x and y selected gives "x,y,".
     */
    private void gradeOnItemClick() {
        gradeAdapter.addChildClickViewIds(R.id.tv_content);
        gradeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GraduateGradeBean.Children item = (GraduateGradeBean.Children) adapter.getItem(position);
            if (item == null) return;
            item.setSelected(!item.isSelected());
            gradeAdapter.notifyItemChanged(position, "graderefresh");
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < gradeAdapter.getData().size(); j++) {
                GraduateGradeBean.Children data = gradeAdapter.getData().get(j);
                if (data.isSelected()) {
                    builder.append(data.getValue());
                    builder.append(",");
                }
            }
            grade = builder.toString();

            concatInitData(true, false);
        });

    }

    /**
     * Toggles a tag chip and reloads page 1. Index 0 ("全部") sets label to an empty string, then
     * copies its new selection state to every other chip. Any other index joins the selected
     * values after index 0, and the comma is left off only after the chip in the last position.
     * Example: [全部, t1, t2, t3] with t1 and t3 selected gives "t1,t3".
     */
    private void labelOnItemClick() {
        StuLabelAdapter.addChildClickViewIds(R.id.tv_content);
        StuLabelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentLabel.Data item = (StudentLabel.Data) adapter.getItem(position);
            if (item == null) return;
            item.setSelected(!item.isSelected());
            StuLabelAdapter.notifyItemChanged(position, "refresh");
            StringBuilder builder = new StringBuilder();
            if (position == 0) {
                label = "";
                Logger.d("label=" + label);
                // The load starts before the other chips are restyled; it reads only label, which
                // is already set.
                concatInitData(true, false);

                for (int i = 0; i < adapter.getData().size(); i++) {
                    StudentLabel.Data datum = (StudentLabel.Data) adapter.getData().get(i);
                    if (i != 0) {
                        datum.setSelected(item.isSelected());
                        StuLabelAdapter.notifyItemChanged(i, "refresh");
                    }
                }
            } else {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (i != 0) {
                        StudentLabel.Data datum = (StudentLabel.Data) adapter.getData().get(i);
                        if (datum.isSelected()) {
                            if (i != adapter.getData().size() - 1) {
                                builder.append(datum.getValue());
                                builder.append(",");
                            } else {
                                builder.append(datum.getValue());
                            }
                        }
                    }
                }
                label = builder.toString();
                Logger.d("label=" + label);
                concatInitData(true, false);
            }

        });
    }

    /**
     * Builds the grade popup: a 4-column grid of gradeAdapter cells. It starts empty and is filled
     * by graduateOnItemClick.
     */
    private void initPWGrade() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = popupView.findViewById(R.id.rv_content);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        gradeAdapter = new BaseRVAdapter<GraduateGradeBean.Children, BaseViewHolder>(R.layout.item_class_pw, gradeList) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, GraduateGradeBean.Children item) {
                TextView tvContent = helper.findView(R.id.tv_content);
                tvContent.setText(item.getValue());
                if (item.isSelected()) {
                    tvContent.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                    tvContent.setTextColor(Color.parseColor("#FF8C2F"));
                } else {
                    tvContent.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                    tvContent.setTextColor(Color.parseColor("#2D3033"));
                }
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, GraduateGradeBean.Children item, @NonNull List<?> payloads) {
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    TextView tvContent = helper.findView(R.id.tv_content);
                    if (item.isSelected()) {
                        tvContent.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                        tvContent.setTextColor(Color.parseColor("#FF8C2F"));
                    } else {
                        tvContent.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                        tvContent.setTextColor(Color.parseColor("#2D3033"));
                    }
                }

            }
        };
        gradeOnItemClick();
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(gradeAdapter);
        // 创建PopupWindow对象，指定宽度和高度
        mPWGrade = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPWGrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvGrade, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        mPWGrade.setOutsideTouchable(true);
        mPWGrade.setFocusable(true);
    }

    /**
     * Clears the bound view fields. mUnbinder is set to null because a second unbind throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("StudentFragmentonResume= hide=" + hidden);
    }

    @Override
    protected void topRightClickAction() {
        Bundle bd = new Bundle();
        bd.putInt("type", 2);
        forward(AddStuActivity.class, bd);
    }



}
