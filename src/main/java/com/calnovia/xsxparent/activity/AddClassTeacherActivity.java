/*
 * Shows the teachers for a class, lets the user tick rows, and submits the ticked ids to add them
 * to the class or remove them from it, depending on the intent's type (1 adds, 2 removes).
 * afterCreate reads the intent, wires views and adapters, then calls concatInitData.
 * concatInitData chains an optional subject request with the teacher request and routes each reply
 * by its class, either to the subject popup or to refreshData. Picking a subject sets
 * selectedSubject and reloads from page 1. Load-more is set up only in add mode; it raises page
 * and appends rows. page, memberList and mListDisposable are shared by these calls.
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
import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.ClassHwFirstNode;
import com.calnovia.xsxparent.bean.ClassHwPwBean;
import com.calnovia.xsxparent.bean.ClassHwSecondNode;
import com.calnovia.xsxparent.bean.GetSubjectsBean;
import com.calnovia.xsxparent.bean.MemberBean;
import com.calnovia.xsxparent.bean.MemberBean2;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 《添加老师、移出老师》页面
 */
public class AddClassTeacherActivity extends BaseTitleActivity {
    @BindView(R.id.rv_teacher)
    RecyclerView mRcy;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    /**
     * Page sent to allTeachers: a reload resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    public int page = 1;
    private MemberAdapter mAdapter;
    private ClassBean.ListData data;
    /**
     * 1 loads the paged allTeachers list and submits through addTeachers; 2 loads classTeachers
     * and submits through delTeachers. Any other value loads classTeachers, sets no title and
     * submits nothing.
     */
    private int type;
    private String classID;
    private PopupWindow mPWSubject;
    /**
     * Holds the running list request so the next concatInitData can dispose it before starting,
     * which keeps an older reply from landing on a reset list.
     */
    private Disposable mListDisposable;
    /**
     * Subject filter passed to both list calls: null until a subject is picked, and an empty
     * string after picking an entry whose name contains 全部.
     */
    private String selectedSubject;
    /**
     * Number of ticked rows, counted again over all loaded rows on each tick.
     */
    private int selectedNum;

    /**
     * Backing list given to mAdapter; a resetting concatInitData clears it together with the
     * adapter's data.
     */
    private List<MemberBean.StuData> memberList = new ArrayList<>();
    private List<ClassHwPwBean.Status> statuses = new ArrayList<>();
    private BaseRVAdapter<SubjectList, BaseViewHolder> subjectsAdapter;
    private List<SubjectList> subjects = new ArrayList<>();

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_class_add_teacher;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        // The extras must be read first, because type decides the title, whether load-more is set
        // up and which list request concatInitData makes.
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getParcelableExtra("ClassBean.Data");
            type = intent.getIntExtra("type", 0);
            classID = intent.getStringExtra("classID");
        }
        // Must come before the listener calls below, since the @BindView fields stay null until
        // binding.
        ButterKnife.bind(this);
        mTvConfirm.setOnClickListener(this);
        mTvSubject.setOnClickListener(this);
        if (type == 1) {
            setMiddleTitle("添加老师");
        } else if (type == 2) {
            setMiddleTitle("移出老师");
        }
        // subjectsAdapter is created here, and both subjectsAdapterOnItemClick and the first
        // concatInitData use it.
        initPWSubject();
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mRcy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#F2F3F4")).size(1).build());
        // mAdapter must exist before adapterOnItemClick, scrollLoadMoreData and concatInitData,
        // which all use it.
        mAdapter = new MemberAdapter(R.layout.item_add_teacher_stu, memberList);
        adapterOnItemClick();
        // Only add mode pages its list; remove mode gets all class teachers in one request, so it
        // sets no load-more listener.
        if (type == 1) {
            scrollLoadMoreData();
        }
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        // Pull-to-refresh resets to page 1 and reloads the subjects as well as the teachers.
        mSmartRefres.setOnRefreshListener((refreshLayout) -> concatInitData(true, true));
        subjectsAdapterOnItemClick();
        concatInitData(true, true);
    }

    /**
     * 刷新数据
     */
    private void refreshData(List<MemberBean.StuData> list) {
        if (list.size() <= 0) {
            //数据全部加载完毕
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        // Page 1 replaces the rows and later pages append; e.g. a page 2 of 20 rows after a page 1
        // of 20 leaves 40 rows.
        if (page == 1) {
            mAdapter.setList(list);
        } else {
            mAdapter.addData(list);
        }
        //成功获取到一页的数据
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * 滚动触底加载更多数据
     */
    private void scrollLoadMoreData() {
        // Load-more is not triggered while the loaded rows do not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                // page is raised before the request so allTeachers receives the next page; onError
                // lowers it again if the request fails.
                page++;
                // The false flags keep the rows already loaded and skip the subject request.
                concatInitData(false, false);
            }
        });
    }

    private void adapterOnItemClick() {
        // Only taps on the check area toggle a row.
        mAdapter.addChildClickViewIds(R.id.rl_check);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MemberBean.StuData item = ((MemberAdapter) adapter).getItem(position);
            if (item == null) {
                return;
            }
            item.setSelected(!item.isSelected());
            // The payload makes MemberAdapter redraw only the check image instead of rebinding the
            // whole row.
            mAdapter.notifyItemChanged(position, "refresh");
            // The count is rebuilt from all loaded rows; e.g. ticking a third row while two are
            // ticked gives 确认（3）.
            selectedNum = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((MemberBean.StuData) adapter.getData().get(i)).isSelected()) {
                    selectedNum++;
                }
            }
            mTvConfirm.setText(String.format("确认（%s）", selectedNum));
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_subject:
                if (mPWSubject == null) {
                    return;
                }
                // A second tap on the subject label closes the open popup instead of showing it
                // again.
                if (mPWSubject.isShowing()) {
                    mPWSubject.dismiss();
                    return;
                }
                // Turns the arrow up while the popup is open; the dismiss listener puts it back.
                CommonUtils.setTextViewColor(mTvSubject, R.mipmap.ic_arrow_up, R.color.main_yellow);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Places the popup just below the tapped label, at the label's screen x and at its
                // screen y plus its height.
                mPWSubject.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
                break;
        }
    }

    private void initPWSubject() {
        // Inflated without a parent because the view becomes the PopupWindow's content.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        subjectsAdapter = new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_dialog, subjects) {
            @Override
            protected void convert(@NotNull BaseViewHolder holder, SubjectList bean) {
                TextView view = ((TextView) holder.findView(R.id.tv_content));
                view.setText(bean.getName());
                setBg(view, bean);
            }

            @Override
            protected void convert(BaseViewHolder holder, SubjectList bean, List<?> payloads) {
                // A payload means only the selection state changed, so only the background is
                // redrawn. A full bind sets the text and the background.
                if (payloads.isEmpty()) {
                    convert(holder, bean);
                } else {
                    TextView view = ((TextView) holder.findView(R.id.tv_content));
                    setBg(view, bean);
                }

            }
        };
        rvContent.setLayoutManager(new MyFlexboxLayoutManager(this));
        rvContent.setAdapter(subjectsAdapter);
        // The popup spans the full width and is as tall as its subject grid.
        mPWSubject = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWSubject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复小箭头
                CommonUtils.setTextViewColor(mTvSubject, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        // Outside touch together with focus lets a tap outside the popup or the back key dismiss
        // it, and dismissing runs the listener that restores the arrow.
        mPWSubject.setOutsideTouchable(true);//设置外部可点击
        mPWSubject.setFocusable(true);
    }

    /**
     * Both branches set the background and the text colour, so a recycled view never keeps the
     * look of another subject.
     */
    private void setBg(TextView view, SubjectList bean) {
        if (bean.isSelected()) {
            view.setBackgroundResource(R.drawable.shape_shaixuan_selected);
            view.setTextColor(Color.parseColor("#FF8C2F"));
        } else {
            view.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
            view.setTextColor(Color.parseColor("#2D3033"));
        }
    }

    private void subjectsAdapterOnItemClick() {
        subjectsAdapter.addChildClickViewIds(R.id.tv_content);
        subjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList item = ((BaseRVAdapter<SubjectList, BaseViewHolder>) adapter).getItem(position);
            if (item == null) {
                return;
            }
            /*
            按所选科目刷新老师列表
             */
            mPWSubject.dismiss();
            mTvSubject.setText(item.getName());
            // The 全部科目 entry added in concatInitData has no value set, so it is matched by name
            // and clears the filter to an empty string.
            if (item.getName().contains("全部")) {
                selectedSubject = "";
            } else {
                selectedSubject = item.getValue();
            }
            // Reloads from page 1 with the new filter but keeps the current subject list.
            concatInitData(true, false);
            //取消以前选中的 item
            for (int i = 0; i < adapter.getItemCount(); i++) {
                SubjectList item1 = ((BaseRVAdapter<SubjectList, BaseViewHolder>) adapter).getItem(i);
                if (item1 != null && item1.isSelected()) {
                    item1.setSelected(false);
                    subjectsAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            item.setSelected(!item.isSelected());
            subjectsAdapter.notifyItemChanged(position, "refresh");
        });
    }

    /**
     * Observable.concat一起合并两个请求
     */
    private void concatInitData(boolean reSetStus, boolean refreshShaiXuan) {
        // Stops any list request still running so its reply cannot mix with this one.
        if (mListDisposable != null) mListDisposable.dispose();
        // Removes a no-data view left over from an earlier load while the new data loads.
        mAdapter.clearEmpty();
        if (reSetStus) {
            page = 1;
            memberList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Observable.empty adds nothing, so concat then emits only the teacher reply.
        Observable<?> obs1 = refreshShaiXuan ? ServiceFactory.getApiService().getSubjects() : Observable.empty();
        // Add mode asks for page number page, 20 rows a page, from all teachers; remove mode asks
        // for the class's teachers without paging.
        Observable<?> obs2 = type == 1 ? ServiceFactory.getApiService().allTeachers(classID, selectedSubject, page, 20)
                : ServiceFactory.getApiService().classTeachers(classID, selectedSubject);
        // concat subscribes to obs2 only after obs1 completes, so subjects arrive before teachers,
        // and an error in obs1 ends the stream before any teachers load.
        addDisposable(mListDisposable = Observable.concat(obs1, obs2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                        // Runs after success or failure alike. A reset empties the list, so it
                        // also drops the selection count from the label.
                        if (reSetStus) {
                            mTvConfirm.setText("确认");
                        }
                        // Ends the pull-to-refresh spinner after a 200 ms delay, but only when a
                        // refresh is actually running.
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                    }
                })
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.e("Observable.merge  onSuccess");
                        // concat emits each reply as its own item, so each one is dispatched by
                        // its class.
                        if (o instanceof GetSubjectsBean) {
                            GetSubjectsBean bean = (GetSubjectsBean) o;
                            //添加tag 《全部》
                            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                                SubjectList all = new SubjectList();
                                all.setName("全部科目");
                                bean.getData().add(0, all);
                                subjectsAdapter.setList(bean.getData());
                            }
                        } else if (o instanceof MemberBean) {
                            MemberBean bean = (MemberBean) o;
                            // A reply with no rows sets the no-data image and tip and stops
                            // load-more.
                            if ((bean.getData() != null) && (bean.getData().getData() != null)
                                    && bean.getData().getData().size() > 0) {
                                refreshData(bean.getData().getData());
                            } else {
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else if (o instanceof MemberBean2) {
                            MemberBean2 bean = (MemberBean2) o;
                            if ((bean.getData() != null) && bean.getData().size() > 0) {
                                refreshData(bean.getData());
                            } else {
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("Observable.merge  onError");
                        // A failed load-more undoes the page increment so the next attempt asks
                        // for the same page; e.g. a failed page 3 sets page back to 2, and the
                        // next load-more requests 3 again.
                        if (!reSetStus) {
                            page--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        // Sends the same request again with the same flags and the current page.
                        concatInitData(reSetStus, refreshShaiXuan);
                    }
                }));
    }

    /**
     * 提交
     */
    private void submit() {
        // Collects the ids of ticked rows among those loaded so far; with nothing ticked, an empty
        // list is sent.
        List<Integer> list = new ArrayList<>();
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).isSelected()) {
                    list.add(mAdapter.getData().get(i).getId());
                }
            }
        }
        if (type == 1) {
            addDisposable(ServiceFactory.getApiService().addTeachers(classID, list), new BaseObserver<BaseBean>(true) {
                @Override
                public void onSuccess(BaseBean bean) {
                    // The screen only reacts when the reply carries a message: it shows it, posts
                    // RxbusEvent.UPDATE_CLASS_HW_DATA, then closes.
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        CommonUtils.showShortToast(bean.getMsg());
                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CLASS_HW_DATA));
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CommonUtils.showShortToast(errorMsg);
                }

                @Override
                public void onTokenExpired() {
                    // Submits again, rebuilding the id list from the ticks as they are now.
                    submit();
                }
            });
        } else if (type == 2) {
            // Same flow as add mode but calls delTeachers: a reply that carries a message shows
            // it, posts the update event and closes the screen.
            addDisposable(ServiceFactory.getApiService().delTeachers(classID, list), new BaseObserver<BaseBean>(true) {
                @Override
                public void onSuccess(BaseBean bean) {
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        CommonUtils.showShortToast(bean.getMsg());
                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CLASS_HW_DATA));
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CommonUtils.showShortToast(errorMsg);
                }

                @Override
                public void onTokenExpired() {
                    submit();
                }
            });
        }
    }

    /**
     * Teacher row adapter: a full bind sets the check area's visibility, the name and the check
     * image, while a payload bind redraws only the check image.
     */
    public static class MemberAdapter extends BaseRVAdapter<MemberBean.StuData, BaseViewHolder> {
        public boolean isZhiDaHide;
        public String completeStatus;
        public int viewType;

        public MemberAdapter(int layoutResId, @Nullable List<MemberBean.StuData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull @NotNull BaseViewHolder holder, MemberBean.StuData bean) {
            //已在班级中的不显示选择框
            FrameLayout checkLayout = (FrameLayout) holder.findView(R.id.rl_check);
            // have 1 hides the check area so the row cannot be ticked; have 0 shows it.
            if (bean.getHave() == 1) {
                checkLayout.setVisibility(View.GONE);
            } else if (bean.getHave() == 0) {
                checkLayout.setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_name, bean.getName());
            ImageView selectImg = (ImageView) holder.findView(R.id.img_check);
            setSelectBg(selectImg, bean);
        }

        @Override
        protected void convert(BaseViewHolder holder, MemberBean.StuData bean, List<?> payloads) {
            // For a payload bind, such as the tick handler sends, only the check image is redrawn.
            if (!payloads.isEmpty()) {
                ImageView selectImg = (ImageView) holder.findView(R.id.img_check);
                setSelectBg(selectImg, bean);
            }
        }

        private void setSelectBg(ImageView view, MemberBean.StuData bean) {
            if (bean.isSelected()) {
                view.setImageResource(R.mipmap.ic_selected);
            } else {
                view.setImageResource(R.mipmap.ic_unselected);
            }
        }
    }

    /**
     * Two-level node adapter: ClassHwFirstNode rows are type 1 and ClassHwSecondNode rows are type
     * 2, each drawn by the provider added in the constructor. The constructor also builds an empty
     * view whose tip, image and background the methods below change.
     */
    public static class ClassHwNodeAdapter extends BaseNodeAdapter {

        public static final int EXPAND_COLLAPSE_PAYLOAD = 110;
        public ImageView imgNoData;
        public LinearLayout lineContent;
        private TextView emptyTip;

        public ClassHwNodeAdapter() {
            addNodeProvider(new CLassHwFirstProvider());
            addNodeProvider(new CLassHwSecondProvider());
            View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            emptyTip = emptyView.findViewById(R.id.adapter_tip_txt);
            imgNoData = emptyView.findViewById(R.id.adapter_tip_img);
            lineContent = emptyView.findViewById(R.id.line_content);
            setEmptyView(emptyView);
        }

        public void emptyTip(String tip) {
            // A null or empty tip keeps the text already shown.
            if (!TextUtils.isEmpty(tip)) {
                emptyTip.setText(tip);
            }
        }

        public void emptyTipColor(int color) {
            emptyTip.setTextColor(color);
        }

        /**
         * When listCornerBg is false the background stays as it was; the image is made visible in
         * both cases.
         */
        public void emptyDefaultImg(boolean listCornerBg, int resId) {
            if (listCornerBg) {
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);
            }
            imgNoData.setVisibility(View.VISIBLE);
            imgNoData.setImageResource(resId);
        }

        @Override
        protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
            BaseNode node = data.get(position);
            if (node instanceof ClassHwFirstNode) {
                return 1;
            } else if (node instanceof ClassHwSecondNode) {
                return 2;
            }
            // Any other node class gets -1.
            return -1;
        }
    }
}
