/*
 * Lets the user pick students to add to a class (intent extra "type" 1) or remove from it (type
 * 2), for the class given by the "classID" extra. afterCreate builds two filter popups, one for
 * labels and one for enrollment grade, wires their taps and the student list, then calls
 * concatInitData. That method chains the filter-option requests and the student request into one
 * stream and routes each result by its class. Row taps toggle a selection flag and update the
 * count on the confirm button. submit sends the selected ids, posts an RxBus update event and
 * closes the screen.
 */
package com.calnovia.xsxparent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.provider.CLassHwFirstProvider;
import com.calnovia.xsxparent.adapter.provider.CLassHwSecondProvider;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassHwFirstNode;
import com.calnovia.xsxparent.bean.ClassHwSecondNode;
import com.calnovia.xsxparent.bean.GraduateBean;
import com.calnovia.xsxparent.bean.MemberBean;
import com.calnovia.xsxparent.bean.MemberBean2;
import com.calnovia.xsxparent.bean.StudentLabel;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/移出学生页面
 */
public class AddClassStuActivity extends BaseTitleActivity {

    @BindView(R.id.rv_stu)
    RecyclerView mRcy;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_label)
    TextView mTvTag;
    @BindView(R.id.tv_graduate)
    TextView mTvGraduate;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    /**
     * Stays 0 when the extra is missing; then no title is set, concatInitData takes the non-paged
     * students branch, and submit sends nothing.
     */
    private int type;//指定添加type：1-班级管理添加学生 2-班级管理移除学生

    /**
     * Raised by load-more before each request, reset to 1 by any reset load, and lowered again
     * when a load-more request fails.
     */
    public int page = 1;//当前获取学生列表页码
    private MemberAdapter mAdapter;
    private BaseRVAdapter hwTypeAdapter;
    private BaseRVAdapter graduateAdapter;

    private PopupWindow mPWType;
    private PopupWindow mPWGraduate;
    /**
     * Holds the current list request so that a new query can dispose it first; otherwise a slow
     * reply for an old filter could land after the new one.
     */
    private Disposable mStuDisposable;

    private List<MemberBean.StuData> stuList = new ArrayList<>();

    private List<StudentLabel.Data> labelList = new ArrayList<>();
    private List<GraduateBean.Data> graduateList = new ArrayList<>();


    private String classID;//班级id
    /**
     * Sent to both student requests as is: null until a label is picked, and an empty string after
     * an item whose name contains 全部 is picked.
     */
    private String selectedLabel;//选中的标签
    private String selectedGrade;//选中的入学年级
    /**
     * Recomputed from scratch on every toggle rather than adjusted by one, so it cannot drift from
     * the adapter data.
     */
    private int selectedNum;//选中的学生数


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_class_add_stu;
    }

    @Override
    protected int getPageTitle() {
        // The title comes from setMiddleTitle in afterCreate instead of a string resource.
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; every request goes through ServiceFactory directly in this activity.
        return null;
    }

    @Override
    protected void afterCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent; see the type field.
            type = intent.getIntExtra("type", 0);
            classID = intent.getStringExtra("classID");
        }
        // Must come before the setOnClickListener calls below, which would throw on unbound views.
        ButterKnife.bind(this);
        mTvTag.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvGraduate.setOnClickListener(this);

        if (type == 1) {
            setMiddleTitle("添加学生");
        } else if (type == 2) {
            setMiddleTitle("移出学生");
        }
        //筛选弹窗
        initPWGraduate();
        initPWType();
        // Both listener setups use the adapters created by initPWGraduate and initPWType, so they
        // must run after those two calls.
        labelAdapterOnItemClick();
        gradeAdapterOnItemClick();
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        // Created before scrollLoadMoreData and adapterOnItemClick, which both register on it.
        mAdapter = new MemberAdapter(R.layout.item_add_teacher_stu, stuList);
        adapterOnItemClick();


        // Only add mode pages through the whole student pool; remove mode loads the class's
        // students in one request, so it gets no load-more listener.
        if (type == 1) {
            scrollLoadMoreData();
        }
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts at page 1 and also reloads both filter option lists.
            concatInitData(true, true);
            mSmartRefres.finishRefresh(200);
        });
        //每次进入页面，都再刷新
        concatInitData(true, true);
    }

    /**
     * 上拉加载更多
     */
    private void scrollLoadMoreData() {
        // Keeps load-more from firing on its own when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                // The page is bumped before the request; onError in concatInitData rolls it back
                // if this load fails.
                page++;
                concatInitData(false, false);
            }
        });
    }


    /**
     * Replaces the list on page 1 and appends on later pages; e.g. page 3 with 20 rows goes after
     * the 40 already shown. Both callers pass only non-empty lists, so the size check is a guard.
     */
    private void refreshData(List<MemberBean.StuData> data) {

        if (data.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mAdapter.setList(data);
        } else {
            mAdapter.addData(data);
        }
        // No page-size check is made, so the end of the data is detected only when a later page
        // comes back empty.
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }


    private void adapterOnItemClick() {
        // Only the check area of a row reacts; taps elsewhere on the row do nothing.
        mAdapter.addChildClickViewIds(R.id.rl_check);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            MemberBean.StuData stuData = (MemberBean.StuData) adapter.getItem(position);
            if (stuData == null) {
                return;
            }
            stuData.setSelected(!stuData.isSelected());
            // The "refresh" payload sends the rebind to the payload convert, which redraws only
            // the check icon.
            mAdapter.notifyItemChanged(position, "refresh");
            selectedNum = 0;
            // Counts over all loaded data, so picks from earlier pages are included: two on page 1
            // and one on page 2 show 确认（3）.
            for (int i = 0; i < adapter.getData().size(); i++) {
                MemberBean.StuData data = ((MemberBean.StuData) adapter.getData().get(i));
                if (data.isSelected()) {
                    selectedNum++;
                }
            }
            mTvConfirm.setText(String.format("确认（%s）", selectedNum));

        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_label) {
            // Each popup is created in afterCreate; the null check only covers clicks that arrive
            // before that.
            if (mPWType == null) {
                return;
            }
            if (mPWType.isShowing()) {
                mPWType.dismiss();
            } else {
                // The arrow flips up while the popup is open; the popup's dismiss listener
                // restores the drop-down arrow and color.
                CommonUtils.setTextViewColor(mTvTag, R.mipmap.ic_arrow_up, R.color.main_yellow);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Places the popup's top-left corner at the view's bottom-left on screen; a view
                // at (0, 300) with height 120 opens the popup at (0, 420).
                mPWType.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
            }
        } else if (id == R.id.tv_graduate) {
            if (mPWGraduate == null) {
                return;
            }
            if (mPWGraduate.isShowing()) {
                mPWGraduate.dismiss();
            } else {
                CommonUtils.setTextViewColor(mTvGraduate, R.mipmap.ic_arrow_up, R.color.main_yellow);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                mPWGraduate.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
            }
        } else if (id == R.id.tv_confirm) {
            submit();
        }

    }

    private void initPWType() {
        // Inflated with no parent; the PopupWindow below sets the size.
        @SuppressLint("InflateParams") View popview = getLayoutInflater().inflate(R.layout.layout_class_pw, null);

        RecyclerView view = popview.findViewById(R.id.rv_content);
        // Single-choice label list; the item marked selected gets the orange border and text.
        hwTypeAdapter = new BaseRVAdapter<StudentLabel.Data, BaseViewHolder>(R.layout.item_dialog, labelList) {
            @Override
            protected void convert(BaseViewHolder helper, StudentLabel.Data item) {
                helper.setText(R.id.tv_content, item.getName());
                TextView tvContent = helper.findView(R.id.tv_content);
                tvContent.setBackgroundResource(item.isSelected() ? R.drawable.shape_shaixuan_selected : R.drawable.shape_shaixuan_unselect);
                tvContent.setTextColor(Color.parseColor(item.isSelected() ? "#FF8C2F" : "#2D3033"));
            }

            @Override
            protected void convert(BaseViewHolder holder, StudentLabel.Data item, @NonNull List<?> payloads) {
                // A payload-driven rebind only switches background and text color, leaving the
                // name text untouched.
                if (payloads.isEmpty()) {
                    convert(holder, item);
                } else {
                    TextView tvContent = (TextView) holder.findView(R.id.tv_content);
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
        view.setLayoutManager(new MyFlexboxLayoutManager(this));
        view.setAdapter(hwTypeAdapter);

        // Full width and only as tall as its content.
        mPWType = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Runs on every kind of dismiss (item tap, outside touch, second tap on the tab),
                // so the tab always returns to its closed look.
                CommonUtils.setTextViewColor(mTvTag, R.mipmap.ic_drop_down,
                        R.color.theme_black);
            }
        });
        //设置菜单外是否可以点击
        mPWType.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // popup.
        mPWType.setFocusable(true);

    }

    private void labelAdapterOnItemClick() {
        hwTypeAdapter.addChildClickViewIds(R.id.tv_content);
        hwTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentLabel.Data data = (StudentLabel.Data) adapter.getItem(position);
            if (data == null) {
                return;
            }
            // Dismissing first lets the dismiss listener reset the tab before the name is written
            // into it.
            mPWType.dismiss();
            mTvTag.setText(data.getName());
            // The first entry, added in onSuccess with no value, clears the filter; so does any
            // server label whose name contains 全部.
            if (data.getName().contains("全部")) {
                selectedLabel = "";
            } else {
                selectedLabel = data.getValue();
            }
            // Reloads students from page 1 but not the option lists, which would reset the
            // highlight made just below.
            concatInitData(true, false);
            // Clears the first selected item only, which is enough because at most one item is
            // ever selected.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                StudentLabel.Data classSubData = (StudentLabel.Data) adapter.getItem(i);
                if (classSubData == null) {
                    continue;
                }
                if (classSubData.isSelected()) {
                    classSubData.setSelected(false);
                    hwTypeAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            // A tapped item that was already selected was just cleared by the loop, so this toggle
            // always leaves the tapped item selected.
            data.setSelected(!data.isSelected());
            hwTypeAdapter.notifyItemChanged(position, "refresh");

        });
    }
    private void initPWGraduate() {
        @SuppressLint("InflateParams") View popview = getLayoutInflater().inflate(R.layout.layout_class_pw, null);

        RecyclerView view = popview.findViewById(R.id.rv_content);
        // Same single-choice pattern as the label popup, applied to the enrollment-grade options.
        graduateAdapter = new BaseRVAdapter<GraduateBean.Data, BaseViewHolder>(R.layout.item_dialog, graduateList) {
            @Override
            protected void convert(BaseViewHolder helper, GraduateBean.Data item) {
                TextView name = helper.findView(R.id.tv_content);
                name.setText(item.getName());
                name.setBackgroundResource(item.isSelected() ? R.drawable.shape_shaixuan_selected : R.drawable.shape_shaixuan_unselect);
                name.setTextColor(Color.parseColor(item.isSelected() ? "#FF8C2F" : "#2D3033"));
            }

            @Override
            protected void convert(BaseViewHolder holder, GraduateBean.Data item, @NonNull List<?> payloads) {
                // As in the label adapter, a payload rebind only updates background and color.
                if (payloads.isEmpty()) {
                    convert(holder, item);
                } else {
                    TextView tvContent = (TextView) holder.findView(R.id.tv_content);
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
        view.setLayoutManager(new MyFlexboxLayoutManager(this));
        view.setAdapter(graduateAdapter);

        mPWGraduate = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWGraduate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                CommonUtils.setTextViewColor(mTvGraduate, R.mipmap.ic_drop_down,
                        R.color.theme_black);
            }
        });
        //设置菜单外是否可以点击
        mPWGraduate.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // popup.
        mPWGraduate.setFocusable(true);

    }

    private void gradeAdapterOnItemClick() {
        graduateAdapter.addChildClickViewIds(R.id.tv_content);
        graduateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GraduateBean.Data data = (GraduateBean.Data) adapter.getItem(position);
            if (data == null) {
                return;
            }
            mPWGraduate.dismiss();
            mTvGraduate.setText(data.getName());
            // The inserted 全部入学年级 entry, or any name containing 全部, clears the grade filter.
            if (data.getName().contains("全部")) {
                selectedGrade = "";
            } else {
                selectedGrade = data.getValue();
            }
            // Reloads students from page 1 with the current label and the new grade; the option
            // lists are kept.
            concatInitData(true, false);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                GraduateBean.Data classSubData = (GraduateBean.Data) adapter.getItem(i);
                if (classSubData == null) {
                    continue;
                }
                if (classSubData.isSelected()) {
                    classSubData.setSelected(false);
                    graduateAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            // The loop above clears the previous pick, so the tapped grade always ends up
            // selected.
            data.setSelected(!data.isSelected());
            graduateAdapter.notifyItemChanged(position, "refresh");

        });
    }


    /**
     * reset restarts at page 1 and drops the loaded rows and selections; reSetTag also refetches
     * the grade and label options. Filter taps pass (true, false), load-more passes (false,
     * false), and the initial load and pull-to-refresh pass (true, true).
     */
    private void concatInitData(boolean reset, boolean reSetTag) {
        // Cancels any earlier list request so only the newest query can fill the list.
        if (mStuDisposable != null) mStuDisposable.dispose();
        mAdapter.clearEmpty();
        if (reset) {
            page = 1;
            stuList.clear();
            // The adapter's data is cleared as well as stuList, then the view is told the whole
            // list changed.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        //添加学生时分页获取全部学生，移出学生时获取班级学生
        addDisposable(mStuDisposable = Observable.concat(
                        reSetTag ? ServiceFactory.getApiService().getGradeSelect() : Observable.empty(),
                        reSetTag ? ServiceFactory.getApiService().allTags() : Observable.empty(),
                        type == 1 ? ServiceFactory.getApiService().allStudents(classID, selectedLabel, selectedGrade, page, 20) :
                                ServiceFactory.getApiService().students(classID, selectedLabel, selectedGrade))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doOnComplete");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally also runs on error and on dispose; after a reset no row is
                        // selected, so the button loses its count.
                        if (reset) {
                            mTvConfirm.setText("确认");
                        }
                        Logger.e("doFinally");
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                    }
                })
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {

                        Logger.e("Observable.merge  onSuccess");
                        // The stream carries several response types, so each result is routed by
                        // its class.
                        if (o instanceof GraduateBean) {
                            GraduateBean bean = (GraduateBean) o;
                            if (bean != null && bean.getData() != null) {
                                // A blank 全部入学年级 entry goes at index 0 so the user can clear the
                                // grade filter.
                                GraduateBean.Data gradeData = new GraduateBean.Data();
                                gradeData.setName("全部入学年级");
                                bean.getData().add(0, gradeData);
                                graduateAdapter.setList(bean.getData());
                            }
                        } else if (o instanceof StudentLabel) {
                            StudentLabel bean = (StudentLabel) o;
                            if (bean != null && bean.getData() != null) {
                                // Likewise a blank 全部标签 entry at index 0 clears the label filter.
                                StudentLabel.Data labelBean = new StudentLabel.Data();
                                labelBean.setName("全部标签");
                                bean.getData().add(0, labelBean);
                                hwTypeAdapter.setList(bean.getData());
                            }
                        } else if (o instanceof MemberBean) {
                            MemberBean memberBean = (MemberBean) o;
                            // Two response shapes reach here: MemberBean wraps the student list
                            // one level deeper than MemberBean2.
                            if (memberBean.getData() != null && memberBean.getData().getData() != null && memberBean.getData().getData().size() > 0) {
                                refreshData(memberBean.getData().getData());

                            } else {
                                // No rows: the no-data image and tip are shown and load-more
                                // stops.
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else if (o instanceof MemberBean2) {
                            MemberBean2 memberBean = (MemberBean2) o;
                            if (memberBean != null && memberBean.getData() != null && memberBean.getData().size() > 0) {
                                refreshData(memberBean.getData());

                            } else {
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }


                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.e("Observable.merge  onError");
                        // Only a failed load-more rolls back; e.g. a failed page 3 sets page to 2,
                        // so the next pull asks for page 3 again.
                        if (!reset) {
                            page--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (!TextUtils.isEmpty(msg)) {

                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        // Reissues the same request with the same flags.
                        concatInitData(reset, reSetTag);
                    }
                }));
    }

    private void submit() {

        // Collects ids from every loaded row that is selected; if none are, an empty list is still
        // sent.
        List<Integer> stuIds = new ArrayList<>();
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).isSelected()) {
                    stuIds.add(mAdapter.getData().get(i).getId());
                }
            }
        }
        //班级管理添加学生
        if (type == 1) {

            addDisposable(ServiceFactory.getApiService().addStudents(classID, stuIds), new BaseObserver<BaseBean>(true) {
                @Override
                public void onSuccess(BaseBean o) {
                    // The success steps run only when the reply carries a message; without one the
                    // screen stays open.
                    if (o != null && !TextUtils.isEmpty(o.getMsg())) {
                        CommonUtils.showShortToast(o.getMsg());
                        // Posts UPDATE_CLASS_HW_DATA on the RxBus for any screen subscribed to it,
                        // before this one closes.
                        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_CLASS_HW_DATA));
                        finish();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showShortToast(msg);
                }

                @Override
                public void onTokenExpired() {
                    // Resends with the current selection.
                    submit();
                }
            });
        } else if (type == 2) {
            addDisposable(ServiceFactory.getApiService().delStudents(classID, stuIds), new BaseObserver<BaseBean>(true) {
                @Override
                public void onSuccess(BaseBean o) {
                    if (o != null && !TextUtils.isEmpty(o.getMsg())) {
                        CommonUtils.showShortToast(o.getMsg());
                        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_CLASS_HW_DATA));
                        finish();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showShortToast(msg);
                }

                @Override
                public void onTokenExpired() {
                    // Resends with the current selection.
                    submit();
                }
            });
        }
    }


    /**
     * Node adapter that registers two node providers and maps ClassHwFirstNode to item type 1,
     * ClassHwSecondNode to 2 and anything else to -1. It builds its own empty view from
     * CommonUtils.getContext, and the methods below change that view's tip text, color and image.
     */
    public static class ClassHwNodeAdapter extends BaseNodeAdapter {

        public static final int EXPAND_COLLAPSE_PAYLOAD = 110;
        private TextView emptyTip;
        public ImageView imgNoData;
        public LinearLayout lineContent;


        public ClassHwNodeAdapter() {
            addNodeProvider(new CLassHwFirstProvider());
            addNodeProvider(new CLassHwSecondProvider());

            View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            this.emptyTip = emptyView.findViewById(R.id.adapter_tip_txt);
            this.imgNoData = emptyView.findViewById(R.id.adapter_tip_img);
            this.lineContent = emptyView.findViewById(R.id.line_content);
            setEmptyView(emptyView);
        }

        public void emptyTip(String tip) {
            // An empty tip is ignored, so the previous text stays.
            if (!TextUtils.isEmpty(tip)) {
                this.emptyTip.setText(tip);
            }
        }

        public void emptyTipColor(int color) {
            this.emptyTip.setTextColor(color);
        }

        public void emptyDefaultImg(boolean lineBg, int imgResource) {

            // false leaves the current background in place rather than clearing it.
            if (lineBg) {
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);

            }
            // The image is made visible on every call; nothing here hides it again.
            this.imgNoData.setVisibility(View.VISIBLE);
            this.imgNoData.setImageResource(imgResource);

        }

        @Override
        protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
            BaseNode node = data.get(position);
            if (node instanceof ClassHwFirstNode) {
                return 1;
            } else if (node instanceof ClassHwSecondNode) {
                return 2;
            }
            return -1;
        }
    }


    /**
     * Renders one student row with a check icon and the student's tags as small text chips.
     */
    public static class MemberAdapter extends BaseRVAdapter<MemberBean.StuData, BaseViewHolder> {

        public String completeStatus;
        public int viewType;
        public boolean isZhiDaHide;


        public MemberAdapter(int layoutResId, @Nullable List<MemberBean.StuData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean.StuData stuData) {
            FrameLayout chck = helper.findView(R.id.rl_check);
            // Values other than 0 and 1 leave the check area's visibility as the recycled row had
            // it.
            if (stuData.getHave() == 1) {
                chck.setVisibility(View.GONE);

            } else if (stuData.getHave() == 0) {
                chck.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_name, stuData.getName());
            ImageView imgSelected = helper.findView(R.id.img_check);
            setSelectBg(imgSelected, stuData);
            LinearLayout lineLabel = helper.findView(R.id.line_label);
            // Rows are recycled, so old tag chips are removed before new ones are added, or they
            // would pile up.
            lineLabel.removeAllViews();
            if (stuData.getTags() != null) {
                for (int i = 0; i < stuData.getTags().size(); i++) {
                    TextView tv = new TextView(getContext());
                    tv.setBackgroundResource(R.drawable.shape_createclass_label_bg);
                    tv.setTextSize(10);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 10dp left margin on each chip spaces it from the name and from the chip
                    // before it.
                    layoutParams.setMargins(CommonUtils.dip2px(10), 0, 0, 0);
                    tv.setPadding(CommonUtils.dip2px(3), CommonUtils.dip2px(1), CommonUtils.dip2px(3), CommonUtils.dip2px(1));
                    tv.setText(stuData.getTags().get(i));
                    tv.setTextColor(Color.parseColor("#7E7E7E"));
                    //动态修改相应属性
                    tv.setLayoutParams(layoutParams);
                    lineLabel.addView(tv);
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean.StuData stuData, @NonNull List<?> payloads) {
            // A payload rebind, as sent by the row tap, redraws only the check icon.
            if (!payloads.isEmpty()) {
                ImageView imgSelected = helper.findView(R.id.img_check);
                setSelectBg(imgSelected, stuData);
            }
        }

        /**
         * Picks the selected or unselected icon from the row's selection flag.
         */
        private void setSelectBg(ImageView textView, MemberBean.StuData data) {
            if (data.isSelected()) {
                textView.setImageResource(R.mipmap.ic_selected);
            } else {
                textView.setImageResource(R.mipmap.ic_unselected);
            }
        }

    }

}
