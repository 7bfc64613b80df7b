/*
 * Screen for creating a class: the user enters a name, ticks students in a paged list, and can
 * filter that list by student tags chosen in a popup. afterCreate binds the views, builds the tag
 * popup and the student list, and then calls concatInitData for the first load. concatInitData
 * requests the tag list (when asked) and then one student page, using the shared page and label
 * fields. Clicking a tag rebuilds label and reloads page 1. Create sends the trimmed name and the
 * ids of the ticked students, posts an RxBus event and closes the screen.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.ClassHwPwBean;
import com.calnovia.xsxparent.bean.MemberBean;
import com.calnovia.xsxparent.bean.StudentLabel;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CreateClassActivity extends BaseTitleActivity {

    @BindView(R.id.edt_name)
    EditText mEdiName;
    @BindView(R.id.tv_create)
    TextView mTvCreate;
    @BindView(R.id.rv_content)
    RecyclerView mRcy;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.si_stu)
    SettingItemArrow siStu;//学生标签

    /**
     * One-based page index. It is reset to 1 on a full reload, incremented before each load-more
     * request, and decremented again when a load-more request fails.
     */
    public int page = 1;
    private StudentAdapter mAdapter;
    /**
     * This list is handed to StudentAdapter as its data, and a full reload clears it.
     */
    private List<MemberBean.StuData> labelList = new ArrayList<>();
    private List<ClassHwPwBean.Status> statuses = new ArrayList<>();
    /**
     * Starting data list for StuLabelAdapter.
     */
    private List<StudentLabel.Data> labels = new ArrayList<>();
    private PopupWindow mPWStuLabel;//学生标签
    private ClassBean.ListData data;
    /**
     * Filter sent as the first argument of allStudents. It stays null until a tag is clicked,
     * becomes "" when "全部" is clicked, and otherwise holds the selected tags' values joined by
     * commas.
     */
    private String label;//学生标签标签
    /**
     * The latest tag/student request. It is disposed before a new one starts, so that an older
     * page cannot arrive after a reset.
     */
    private Disposable mStuDisposable;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_class;
    }

    @Override
    protected int getPageTitle() {
        // The visible title is set in afterCreate with setMiddleTitle.
        return 0;
    }

    @Override
    protected void afterCreate() {
        setMiddleTitle("创建班级");
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getParcelableExtra("ClassBean.Data");
        }
        // Must run before siStu, mTvCreate, mRcy and mSmartRefres are used below; until then they
        // are null.
        ButterKnife.bind(this);
        siStu.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);
        // Called after binding because it writes to siStu. StuLabelAdapter is already built at
        // this point, since field initializers run before afterCreate.
        initStuLabelPW();
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mRcy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#F2F3F4"))
                .size(1)
                .build());
        // The adapter is built on labelList, so clearing labelList on reset empties the list the
        // adapter started with.
        mAdapter = new StudentAdapter(R.layout.item_add_teacher_stu, labelList);
        // The load-more listener is set up before the adapter is attached to the RecyclerView.
        scrollLoadMoreData();
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        // Pull-to-refresh reloads both the tag list and student page 1.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            concatInitData(true,true);
        });
        // First load: the tags and student page 1.
        concatInitData(true,true);
    }

    private void concatInitData(boolean reSetStus,boolean resetTags) {
        // Cancels any request still in flight, so that a slower response cannot overwrite the new
        // one.
        if (mStuDisposable != null) mStuDisposable.dispose();
        mAdapter.clearEmpty();
        // On a full reload the paging restarts at 1, and both labelList and the adapter's data are
        // emptied. Ticks on students loaded before are lost.
        if (reSetStus) {
            page = 1;
            labelList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        // concat subscribes to its sources one after another. allTags completes before allStudents
        // starts, and Observable.empty just completes when tags are not reset. Both responses
        // reach the same onSuccess and are told apart by instanceof. Example: loading page 3 calls
        // concatInitData(false,false), which sends only allStudents(label, "", 3, 20).
        Disposable disposable = Observable.concat(
                resetTags ? ServiceFactory.getApiService().allTags() : Observable.empty(),
                ServiceFactory.getApiService().allStudents(label, "", page, 20))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(()->{Logger.e("doOnComplete");})
        .doFinally(new Action() {
            @Override
            public void run() throws Exception {
                Logger.e("doFinally");
                // Load-more requests also pass through here, so the refresh header is closed only
                // when a pull-to-refresh is actually showing.
                if (mSmartRefres.isRefreshing())
                    mSmartRefres.finishRefresh(200);
            }
        }).subscribeWith(new BaseObserver<Object>() {

            @Override
            public void onSuccess(Object obj) {
                Logger.e("Observable.merge  onSuccess");
                // For the tag response, a "全部" entry is inserted at index 0 before the list is
                // shown. The click handler relies on that position to treat index 0 as "all".
                if (obj instanceof StudentLabel) {
                    StudentLabel o = (StudentLabel) obj;
                    if (o!=null&&o.getData() != null) {
                        StudentLabel.Data data = new StudentLabel.Data();
                        data.setName("全部");
                        o.getData().add(0, data);
                        StuLabelAdapter.setList(o.getData());
                    }
                } else if (obj instanceof MemberBean) {
                    MemberBean o = (MemberBean) obj;
                    // A missing or empty student list sets the empty placeholder and ends
                    // load-more, so scrolling stops asking for more pages.
                    if (o.getData() != null && o.getData().getData() != null && o.getData().getData().size() > 0) {
                        refreshData(o.getData().getData());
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
                // Only a failed load-more rolls the page back, so the next scroll asks for the
                // same page again. Example: page 3 fails, page becomes 2, and the next onLoadMore
                // requests 3 again. A failed reset keeps page at 1.
                if (!reSetStus) {
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
                if (!TextUtils.isEmpty(msg))
                    CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // Sends the same request again with the same flags. The page number is unchanged,
                // because it was already set before the first try.
                concatInitData(reSetStus,resetTags);
            }
        });
        // The request is handed to addDisposable and is also kept in mStuDisposable, so the next
        // call can cancel it.
        addDisposable(disposable);
        mStuDisposable = disposable;
    }

    private void scrollLoadMoreData() {
        // With this set to false, a first page too short to fill the list does not trigger
        // load-more on its own.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                // Incremented before the request; onError decrements it if this load-more fails.
                page++;
                concatInitData(false,false);
            }
        });
    }

    private void createClass() {
        // The name is checked and sent after trimming, so a name made only of spaces is refused.
        if (TextUtils.isEmpty(mEdiName.getText().toString().trim())) {
            CommonUtils.showShortToast("请输入班级名称");
            return;
        }
        // Collects the ids of ticked students from the adapter's current data, which means only
        // the pages loaded since the last reset. With no students, an empty list is sent.
        List<Integer> list=new ArrayList<>();
        if (mAdapter != null && mAdapter.getData().size() > 0){
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).isSelected()){
                    list.add(mAdapter.getData().get(i).getId());
                }
            }
        }
        addDisposable(ServiceFactory.getApiService().createClass(mEdiName.getText().toString().trim(),list), new BaseObserver<BaseBean>(true) {
            @Override
            public void onSuccess(BaseBean data) {
                if (data != null) {
                    CommonUtils.showShortToast(data.getMsg());
                    // Posts event UPDATE_CLASS_DATA on success before closing this screen.
                    RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_CLASS_DATA));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // Sends the create request again with the name and selection as they are at that
                // moment.
                createClass();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData(List<MemberBean.StuData> datas) {
        // Page 1 replaces the list and later pages are appended. loadMoreComplete lets the next
        // scroll to the end trigger another page.
        if (datas.size() > 0) {
            if (page == 1) {
                mAdapter.setList(datas);
            } else {
                mAdapter.addData(datas);
            }
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * rv item点击事件
     */
    private void adapterOnItemClick() {
        // Only taps on rl_check toggle a student; taps elsewhere on the row do nothing.
        mAdapter.addChildClickViewIds(R.id.rl_check);
        mAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
            MemberBean.StuData data = (MemberBean.StuData) adapter1.getItem(position1);
            if (data == null) return;
            // The selection is stored on the StuData itself, which createClass reads later. The
            // "refresh" payload routes the rebind to the partial convert, which redraws only the
            // check icon.
            data.setSelected(!data.isSelected());
            mAdapter.notifyItemChanged(position1, "refresh");
        });
    }

    /**
     * Row adapter for students: the full bind draws the name, check icon and tag chips; the
     * payload bind redraws only the icon.
     */
    public static class StudentAdapter extends BaseRVAdapter<MemberBean.StuData, BaseViewHolder> {
        public int viewType;//item类型
        public int cotNum;
        public String completeStatus;
        public boolean isZhiDaHide;
        private ViewGroup parent;

        public StudentAdapter(int layoutResId, @Nullable List<MemberBean.StuData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean.StuData item) {
            helper.setText(R.id.tv_name, item.getName());
            setSelectBg((ImageView) helper.findView(R.id.img_check), item);
            LinearLayout lineLabel = helper.findView(R.id.line_label);
            // Row views are reused, so the chips of the previous item must be removed first or
            // they would pile up.
            lineLabel.removeAllViews();
            if (item.getTags() != null) {
                for (int i = 0; i < item.getTags().size(); i++) {
                    TextView labelTv = new TextView(getContext());
                    labelTv.setBackgroundResource(R.drawable.shape_createclass_label_bg);
                    labelTv.setTextSize(10);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every chip, the first included, gets a 10dp left margin.
                    layoutParams.setMargins(CommonUtils.dip2px(10), 0, 0, 0);
                    labelTv.setPadding(CommonUtils.dip2px(3), CommonUtils.dip2px(1), CommonUtils.dip2px(3), CommonUtils.dip2px(1));
                    labelTv.setText(item.getTags().get(i));
                    labelTv.setTextColor(Color.parseColor("#7E7E7E"));
                    labelTv.setLayoutParams(layoutParams);
                    lineLabel.addView(labelTv);
                }

            }
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean.StuData item, List<?> list) {
            // A partial rebind with a payload only updates the check icon and leaves the name and
            // chips as they are.
            if (!list.isEmpty()) {
                setSelectBg((ImageView) helper.findView(R.id.img_check), item);
            }
        }

        private void setSelectBg(ImageView img, MemberBean.StuData data) {
            if (data.isSelected()) {
                img.setImageResource(R.mipmap.ic_selected);
            } else {
                img.setImageResource(R.mipmap.ic_unselected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.si_stu://学生标签的下拉
                //pw为空直接return
                if (mPWStuLabel == null) {
                    return;
                }
                if (mPWStuLabel.isShowing()) {
                    mPWStuLabel.dismiss();
                } else {
                    // The popup is placed at siStu's screen x and just below its bottom edge.
                    // Example: siStu at y=300 with height 120 puts the popup's top at 420. The
                    // doubled plus sign is a unary plus and does not change the sum.
                    int[] location = new int[2];
                    siStu.getLocationOnScreen(location);
                    mPWStuLabel.showAtLocation(siStu, Gravity.NO_GRAVITY, location[0], location[1] +
                            +siStu.getHeight());
                }
                break;
            case R.id.tv_create:
                // createClass runs only when lastClick() returns true.
                if (!lastClick())
                    return;
                createClass();
                break;
        }
    }

    /**
     * 初始化学生信息下拉的布局
     */
    private void initStuLabelPW() {
        siStu.setDescriptionText("全部");
        // Inflated with no parent, because the view becomes the popup's content rather than part
        // of this screen's layout.
        View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView mRcyPW = view.findViewById(R.id.rv_content);
        labelOnItemClick();
        mRcyPW.setLayoutManager(new MyFlexboxLayoutManager(this));
        mRcyPW.setAdapter(StuLabelAdapter);
        mPWStuLabel = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Outside touch plus focus lets a tap outside the popup or the back key dismiss it.
        mPWStuLabel.setOutsideTouchable(true);
        mPWStuLabel.setFocusable(true);
    }

    /**
     * 学生标签item的点击事件
     */
    private void labelOnItemClick() {
        StuLabelAdapter.addChildClickViewIds(R.id.tv_content);
        StuLabelAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            StudentLabel.Data data = (StudentLabel.Data) adapter.getItem(i);
            if (data == null) {
                return;
            }
            // Toggles the tapped tag and redraws only its style through the "refresh" payload.
            data.setSelected(!data.isSelected());
            StuLabelAdapter.notifyItemChanged(i, "refresh");
            StringBuilder value=new StringBuilder();
            StringBuilder name=new StringBuilder();
            // Index 0 is the "全部" entry added in onSuccess. Picking it clears the filter and
            // reloads page 1, then copies 全部's new state to every other tag. The label stays "",
            // so no filter is applied whether those tags end up all ticked or all unticked.
            if (i == 0) {
                siStu.setDescriptionText("全部");
                label = "";
                Logger.d("label=" + label);
                concatInitData(true,false);
                for (int j = 0; j < adapter.getData().size(); j++) {
                    StudentLabel.Data dt = (StudentLabel.Data) adapter.getData().get(j);
                    if (j != 0) {
                        dt.setSelected(data.isSelected());
                        StuLabelAdapter.notifyItemChanged(j, "refresh");
                    }
                }
            } else {
                // Joins the values and names of the selected tags, skipping index 0. Example: tags
                // named A and C with values 3 and 7 give label "3,7" and the description "A,C".
                // With none selected, both are empty.
                for (int j = 0; j < adapter.getData().size(); j++) {
                    if (j != 0) {
                        StudentLabel.Data dt = (StudentLabel.Data) adapter.getData().get(j);
                        if (dt.isSelected()) {
                            // The first match is added without a leading comma, and later ones get
                            // one.
                            if (!TextUtils.isEmpty(value.toString())) {
                                value.append( "," + dt.getValue());
                                name.append( "," + dt.getName());
                            } else {
                                value.append( dt.getValue());
                                name.append( dt.getName());
                            }
                        }
                    }
                }
                siStu.setDescriptionText(name.toString());
                label = value.toString();
                Logger.d("label=" + label);
                // Reloads students from page 1 with the new filter but keeps the tag list.
                concatInitData(true,false);
            }

        });
    }

    //标签
    private BaseRVAdapter StuLabelAdapter = new BaseRVAdapter<StudentLabel.Data, BaseViewHolder>(R.layout.item_dialog, labels) {
        @Override
        protected void convert(BaseViewHolder helper, StudentLabel.Data item) {
            TextView tv = helper.findView(R.id.tv_content);
            tv.setText(item.getName());
            // A full bind draws the style for the item's current selected state.
            tv.setBackgroundResource(item.isSelected() ? R.drawable.shape_shaixuan_selected : R.drawable.shape_shaixuan_unselect);
            tv.setTextColor(Color.parseColor(item.isSelected() ? "#FF8C2F" : "#2D3033"));
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentLabel.Data item, List<?> list) {
            // An empty payload needs a full bind. A non-empty payload only restyles the text to
            // match the item's selected state.
            if (list.isEmpty()) {
                convert(helper, item);
            } else {
                TextView tv = helper.findView(R.id.tv_content);
                if (item.isSelected()) {
                    tv.setBackgroundResource(R.drawable.shape_shaixuan_selected);
                    tv.setTextColor(Color.parseColor("#FF8C2F"));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
                    tv.setTextColor(Color.parseColor("#2D3033"));
                }
            }
        }
    };

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; the requests here go straight through ServiceFactory.
        return null;
    }
}
