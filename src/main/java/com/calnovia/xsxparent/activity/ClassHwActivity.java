/*
 * Shows the homework assigned to one class as a paged list that can be filtered by subject and by
 * status, and offers class-management actions from a popup on the title bar's right button.
 * afterCreate reads the class from the intent, wires the views, popups and adapters, then calls
 * initData. initData sends one concatenated request: optionally the filter options first, then one
 * page of 20 homework items. The single observer tells the two replies apart by type and fills
 * either the popup lists or the main list. page, requestSeq, selectSubject and selectStatus are
 * shared by initData, the filter clicks, load-more, pull-to-refresh, onRestart and the RxBus
 * handler; each of these except load-more restarts the list from page 1.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.adapter.provider.CLassHwFirstProvider;
import com.calnovia.xsxparent.adapter.provider.CLassHwSecondProvider;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.ClassDetailBean;
import com.calnovia.xsxparent.bean.ClassDetailBean.ListData;
import com.calnovia.xsxparent.bean.ClassHwFirstNode;
import com.calnovia.xsxparent.bean.ClassHwPwBean;
import com.calnovia.xsxparent.bean.ClassHwPwBean.Status;
import com.calnovia.xsxparent.bean.ClassHwSecondNode;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one class's homework; the class comes from the parcelable extra named
 * "ClassBean.ListData", and the right title button opens the settings popup through
 * topRightClickAction.
 */
public class ClassHwActivity extends BaseTitleActivity {


    @BindView(R.id.tv_subject)
    TextView mTvSubject;

    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.rv_class_hw)
    RecyclerView mRcy;

    /**
     * Anchor for the settings popup: topRightClickAction shows mPWSetting directly below this
     * view, using its on-screen position plus its height.
     */
    @BindView(2131296848)
    RelativeLayout mRlRight;

    private ClassHwAdapter mAdapter;

    /**
     * mPWSubject and mPWType are built once in afterCreate, but mPWSetting stays null until the
     * first top-right click builds it in initPWSetting.
     */
    private PopupWindow mPWSubject;
    private PopupWindow mPWType;
    private PopupWindow mPWSetting;

    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;

    /**
     * One-based page number sent with a page size of 20. A full reload sets it back to 1,
     * load-more raises it before the request, and a failed load-more lowers it again.
     */
    public int page = 1;

    /**
     * Raised by every initData call. Each request keeps its own copy, so a reply or error whose
     * copy no longer matches belongs to a superseded request and is not applied to the list.
     */
    private int requestSeq;

    /**
     * Backing list given to mAdapter. initData clears it, together with the adapter's data, on
     * every full reload.
     */
    private List<ClassDetailBean.ListData> labelList = new ArrayList<>();

    //全部状态下方dialog显示
    private List<ClassHwPwBean.Status> statuses = new ArrayList<>();

    //全部学科下方dialog显示
    private List<ClassHwPwBean.Status> subjects = new ArrayList<>();

    /**
     * Backs the status filter popup. Its list holds a local first entry with the value "全部状态" and
     * no key, followed by the statuses from the server; each entry's selected flag decides its
     * look through setBg.
     */
    private final BaseRVAdapter hwTypeAdapter = new BaseRVAdapter<ClassHwPwBean.Status, BaseViewHolder>(R.layout.item_dialog, statuses) {

        @Override
        protected void convert(BaseViewHolder helper, ClassHwPwBean.Status item) {
            helper.setText(R.id.tv_content, item.getValue());
            setBg(helper.findView(R.id.tv_content), item);
        }

        // A non-empty payload (the "refresh" sent by the click handlers) redraws only the selected
        // or unselected look, without rebinding the text. A full bind draws both.
        @Override
        protected void convert(BaseViewHolder holder, ClassHwPwBean.Status item, List<?> payloads) {
            if (payloads.isEmpty())
                convert(holder, item);
            else {
                TextView tv = holder.findView(R.id.tv_content);
                setBg(tv, item);
            }
        }

    };

    /**
     * Backs the subject filter popup. The server sends subjects as plain strings, so initData
     * wraps each one in a Status that has only a value, and the subject filter therefore sends the
     * name rather than a key.
     */
    private BaseRVAdapter subjectsAdapter = new BaseRVAdapter<ClassHwPwBean.Status, BaseViewHolder>(R.layout.item_dialog, subjects) {

        @Override
        protected void convert(BaseViewHolder helper, ClassHwPwBean.Status item) {
            TextView tv = helper.findView(R.id.tv_content);
            tv.setText(item.getValue());
            setBg(tv, item);
        }

        @Override
        protected void convert(BaseViewHolder holder, ClassHwPwBean.Status item, List<?> payloads) {
            if (payloads.isEmpty())
                convert(holder, item);
            else {
                TextView tv = holder.findView(R.id.tv_content);
                setBg(tv, item);
            }
        }
    };

    /**
     * The class shown on this screen. initData and the item clicks read its fields directly, so
     * loading requires the intent extra to be present.
     */
    private ClassBean.ListData data;


    /**
     * An empty string sends no subject filter; it is reset to empty when the "全部科目" entry is
     * picked.
     */
    private String selectSubject = "";//选择查询的学科名称


    /**
     * Holds the chosen status key as a string, or an empty string for no status filter.
     */
    private String selectStatus = "";//选择查询的状态


    /**
     * The visible title comes from the class name, which afterCreate sets with setMiddleTitle.
     */
    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * No presenter is used; all requests go straight through ServiceFactory and addDisposable.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_classhw;
    }


    /**
     * Order matters here: the extra is read and the views are bound before the listeners are
     * attached, and the popups, adapters and load-more listener all exist before the first
     * initData call.
     */
    @Override
    protected void afterCreate() {
        Intent intent = getIntent();
        if (intent != null)
            data = intent.getParcelableExtra("ClassBean.ListData");
        ButterKnife.bind(this);
        mTvSubject.setOnClickListener(this);
        mTvType.setOnClickListener(this);

        // The add button is shown only when the login type is 1 and the class status is 1; in
        // every other case, including a missing class, the right layout is hidden.
        if (UserUtil.INSTANCE.geLoginType() == 1 && data != null && data.getStatus() == 1) {
            setRightBgImg(R.mipmap.ic_add_sign);
        } else {
            setRightLayoutVisibility(false);
        }

        if (data != null)
            setMiddleTitle(data.getName());
        initPWSubject();
        initPWType();
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClassHwAdapter(R.layout.item_class_hw, labelList);
        adapterOnItemClick();
        scrollLoadMoreData();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mSmartRefres.setEnableRefresh(true);
        // Pull-to-refresh reloads both the filter options and page 1. finishRefresh(200) closes
        // the indicator after 200 ms without waiting for the reply, and doFinally closes it again
        // only if it is still refreshing.
        mSmartRefres.setOnRefreshListener((refreshLayout -> {
            mAdapter.clearEmpty();
            initData(true, true);
            mSmartRefres.finishRefresh(200);
        }));

        subjectsAdapterOnItemClick();
        statusAdapterOnItemClick();
        initData(true, true);// 此处合并请求方式查询数据
    }

    /**
     * reSet starts again from page 1 with an empty list, while false appends the next page.
     * refreshShaiXuan also re-fetches the subject and status options. Every call bumps requestSeq,
     * so only the newest request may change the list.
     */
    private void initData(boolean reSet, boolean refreshShaiXuan) {
        mAdapter.clearEmpty();
        if (reSet) {
            page = 1;
            labelList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        // 通过合并请求的方式获取 1、班级下已经布置的作业 2、布置作业时的学科和状态
        final int seq = ++requestSeq;
        // concat subscribes to the work list only after the options request completes, so the
        // options always arrive first. When refreshShaiXuan is false, Observable.empty() completes
        // at once and only the work list is fetched. Work runs on a new thread and the results are
        // delivered on the main thread.
        addDisposable(Observable.concat(
                refreshShaiXuan ?
                        ServiceFactory.getApiService().getDataDict(UserUtil.INSTANCE.getUserPhone(), data.getClassx(), data.getGrade(), data.getSchool())
                        : Observable.empty(),
                ServiceFactory.getApiService().getWorkList(data.getGrade(), data.getClassx(), selectStatus, selectSubject, page, 20)
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    // Runs after completion or an error, so a pending pull-to-refresh indicator is
                    // always stopped.
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                        if (mSmartRefres.isRefreshing())
                            mSmartRefres.finishRefresh(200);
                    }
                })
                .subscribeWith(new BaseObserver() {

                    // Called once for each item emitted by the concatenated stream, so it runs
                    // once for the options and once for the work list.
                    @Override
                    public void onSuccess(Object o) {
                        Logger.e("Observable.merge  onSuccess");
                        // The options branch does not check requestSeq. The new lists replace the
                        // popup contents with fresh Status objects, each with its selected flag
                        // unset, while selectSubject and selectStatus keep their current values.
                        if (o instanceof ClassHwPwBean) {
                            statuses.clear();
                            ClassHwPwBean classHwPwBean = (ClassHwPwBean) o;
                            // When the server returns no statuses, the list stays cleared and the
                            // popup falls back to its empty tip.
                            if (classHwPwBean.getData() != null && classHwPwBean.getData().getStatus() != null && classHwPwBean.getData().getStatus().size() > 0) {
                                statuses.clear();
                                Status statusAllRecord = new Status();
                                statusAllRecord.setValue("全部状态");
                                statuses.add(statusAllRecord);
                                statuses.addAll(classHwPwBean.getData().getStatus());
                            } else {
                                hwTypeAdapter.emptyTip(getString(R.string.no_data));
                            }

                            if (classHwPwBean.getData() != null && classHwPwBean.getData().getSubject() != null && classHwPwBean.getData().getSubject().size() > 0) {
                                subjects.clear();
                                Status statusAllRecord = new Status();
                                statusAllRecord.setValue("全部科目");
                                subjects.add(statusAllRecord);
                                // Example: subjects ["Math", "English"] become three entries,
                                // "全部科目", "Math" and "English", each with only a value set.
                                for (int i = 0; i < classHwPwBean.getData().getSubject().size(); i++) {
                                    Status status = new Status();
                                    status.setValue(classHwPwBean.getData().getSubject().get(i));
                                    subjects.add(status);
                                }
                            } else {
                                subjectsAdapter.emptyTip(getString(R.string.no_data));
                            }
                            hwTypeAdapter.notifyDataSetChanged();
                            subjectsAdapter.notifyDataSetChanged();
                        } else if (o instanceof ClassDetailBean) {
                            // Example: page 2 is in flight with seq 5 when the user picks a
                            // subject, which starts seq 6 and resets page to 1. If the page 2
                            // reply arrives late, it is dropped instead of being added to the
                            // newly filtered list.
                            if (seq != requestSeq)
                                return;
                            ClassDetailBean bean = (ClassDetailBean) o;
                            if (bean.getData() != null) {
                                // The subtitle shows the student count from every work-list reply,
                                // even when the page holds no homework.
                                String classNumber = String.format("班级人数:%s人", bean.getData().getStudent_rel_count());
                                setSubtitleTitle(classNumber);
                            }
                            // An empty or missing page shows the empty tip and image and ends
                            // paging, so load-more stops asking for further pages.
                            if (bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                                refreshData(bean.getData().getData());
                            } else {
                                mAdapter.emptyTip(getString(R.string.no_data));
                                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String e) {
                        Logger.e("Observable.merge  onError");
                        // Only a failed load-more from the newest request rolls page back.
                        // Example: page 3 fails, page returns to 2, and the next load-more asks
                        // for 3 again. A failed full reload leaves page at 1.
                        if (!reSet && seq == requestSeq) {
                            page--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (!TextUtils.isEmpty(e))
                            CommonUtils.showShortToast(e);
                    }

                    // Repeats the same call with the same flags. Because page is not raised again,
                    // a load-more retry fetches the same page, and the retry bumps requestSeq like
                    // any other call.
                    @Override
                    public void onTokenExpired() {
                        initData(reSet, refreshShaiXuan);
                    }
                }));
    }


    /**
     * Load-more is not triggered when the first page does not fill the screen. Otherwise each
     * trigger raises page and appends the next 20 items without reloading the filter options.
     */
    private void scrollLoadMoreData() {
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:" + "继续");
                page++;
                initData(false, false);
            }
        });
    }

    /**
     * Page 1 replaces the adapter's data and later pages append to it. loadMoreComplete re-arms
     * load-more, so paging ends only when a page comes back empty.
     */
    private void refreshData(List<ClassDetailBean.ListData> list) {
        if (list.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mAdapter.setList(list);
        } else {
            mAdapter.addData(list);
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }


    /**
     * Taps on the title, content row or container open the homework detail with the class and item
     * fields. The two report buttons open web reports of type "transcript" or "commentary" for
     * that homework.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_chengjidan, R.id.tv_zuoye_jiangping, R.id.line_content, R.id.tv_name, R.id.cons_content);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ListData item = (ListData) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.cons_content:
                case R.id.line_content:
                case R.id.tv_name: {
                    Bundle bundle = new Bundle();
                    bundle.putString("school", data.getSchool());
                    bundle.putString("classx", data.getClassx());
                    bundle.putString("workId", String.valueOf(item.getId()));
                    bundle.putInt("whocorrect", item.getWho_correct());
                    bundle.putString("subject", item.getSubject());
                    bundle.putString("grade", item.getGrade());
                    bundle.putString("graduate", item.getGraduate());
                    forward(ClassHwDetailActivity.class, bundle);
                }
                break;
                case R.id.tv_chengjidan:
                    // The score flag is "1" only when isscore is exactly "true". Null, empty,
                    // "True" or any other value gives "0".
                    ApiRequest.intentH5Report("transcript"
                            , "成绩单"
                            , !TextUtils.isEmpty(item.getIsscore()) && item.getIsscore().equals("true") ? "1" : "0"
                            , data.getClassx()
                            , item.getSubject()
                            , item.getGrade()
                            , item.getGraduate()
                            , String.valueOf(item.getId())
                            , data.getSchool()
                            , this);
                    break;
                case R.id.tv_zuoye_jiangping:
                    ApiRequest.intentH5Report("commentary"
                            , "作业讲评"
                            , !TextUtils.isEmpty(item.getIsscore()) && item.getIsscore().equals("true") ? "1" : "0"
                            , data.getClassx()
                            , item.getSubject()
                            , item.getGrade()
                            , item.getGraduate()
                            , String.valueOf(item.getId())
                            , data.getSchool()
                            , this);
                    break;
            }

        });
    }

    /**
     * Each filter label toggles its popup and shows it at the label's left edge, directly below
     * it. The arrow turns up and yellow on show, and the dismiss listener turns it back down and
     * black.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subject:
                if (mPWSubject == null)
                    return;
                if (mPWSubject.isShowing()) {
                    mPWSubject.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvSubject, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWSubject.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.tv_type:
                if (mPWType == null)
                    return;
                if (mPWType.isShowing()) {
                    mPWType.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvType, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWType.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
        }

    }

    /**
     * Being focusable and touchable outside lets a tap elsewhere close the popup, which also fires
     * onDismiss to reset the label arrow. initPWSubject builds the subject popup the same way.
     */
    private void initPWType() {
        View viewType = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = viewType.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new MyFlexboxLayoutManager(this));
        rvContent.setAdapter(hwTypeAdapter);
        mPWType = new PopupWindow(viewType, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPWType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvType, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        mPWType.setOutsideTouchable(true);
        mPWType.setFocusable(true);
    }

    private void initPWSubject() {
        View viewSubject = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = viewSubject.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new MyFlexboxLayoutManager(this));
        rvContent.setAdapter(subjectsAdapter);
        mPWSubject = new PopupWindow(viewSubject, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPWSubject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setTextViewColor(mTvSubject, R.mipmap.ic_drop_down, R.color.theme_black);
            }
        });
        mPWSubject.setOutsideTouchable(true);
        mPWSubject.setFocusable(true);
    }


    /**
     * Each option closes the popup before opening its target screen. The class-related options
     * pass the class id as "classID", and the add-student and add-teacher screens also receive
     * type 1.
     */
    private void initPWSetting() {
        View viewSetting = getLayoutInflater().inflate(R.layout.layout_class_hw_setting, null);

        viewSetting.findViewById(R.id.tv_fabu_hw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPWSetting.isShowing())
                    mPWSetting.dismiss();
                forward(TakePhotoActivity.class);
            }
        });

        viewSetting.findViewById(R.id.tv_look_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPWSetting.isShowing())
                    mPWSetting.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("classID", data.getId());
                forward(LookClassMemberActivity.class, bundle);
            }
        });
        viewSetting.findViewById(R.id.tv_add_stu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPWSetting.isShowing())
                    mPWSetting.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("classID", data.getId());
                forward(AddClassStuActivity.class, bundle);
            }
        });

        // 添加老师
        viewSetting.findViewById(R.id.tv_add_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                if (mPWSetting.isShowing())
                    mPWSetting.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("classID", data.getId());
                forward(AddClassTeacherActivity.class, bundle);
            }
        });

        // The rename dialog starts with the current name and trims the input. Blank input gets a
        // toast and leaves the dialog open; otherwise the rename request is sent and then the
        // dialog closes.
        viewSetting.findViewById(R.id.tv_change_class_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPWSetting.isShowing())
                    mPWSetting.dismiss();
                EditText editText = new EditText(ClassHwActivity.this);
                editText.setGravity(Gravity.CENTER);
                editText.setBackground(null);
                editText.setText(data != null ? data.getName() : "");
                editText.setTextSize(12f);
                CustomAlertDialog dialog = new CustomAlertDialog(ClassHwActivity.this, false);
                dialog.reset().setTitle("修改班级名称").setIsCancel(false).setView(editText).showOneButton("修改名称", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            CommonUtils.showShortToast("请输入班级名称");
                            return;
                        }
                        updateClassName(data.getId(), editText.getText().toString().trim());
                        dialog.dismiss();
                    }
                }).setIsCancel(false).setIsShowClose(true).show();
            }
        });

        mPWSetting = new PopupWindow(viewSetting, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPWSetting.setOutsideTouchable(true);
        mPWSetting.setFocusable(true);
    }

    /**
     * Selected entries get the highlighted shape and orange text, and all others get the plain
     * shape and dark text. Both adapters call it on a full bind and on a "refresh" payload.
     */
    private void setBg(TextView v, Status item) {
        if (item.isSelected()) {
            v.setBackgroundResource(R.drawable.shape_shaixuan_selected);
            v.setTextColor(Color.parseColor("#FF8C2F"));
        } else {
            v.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
            v.setTextColor(Color.parseColor("#2D3033"));
        }
    }

    /**
     * Sets the filter and reloads page 1 without the options, then moves the highlight. The loop
     * clears the first selected entry it finds, and the clicked entry is then toggled. Example:
     * tapping the entry that is already selected clears it in the loop and toggles it back on, so
     * it stays selected.
     */
    private void subjectsAdapterOnItemClick() {
        subjectsAdapter.addChildClickViewIds(R.id.tv_content);
        subjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Status status = (Status) adapter.getItem(position);
            if (status == null) return;
            mPWSubject.dismiss();
            mTvSubject.setText(status.getValue());
            if (status.getValue().equals("全部科目")) {
                selectSubject = "";
            } else {
                selectSubject = status.getValue();
            }
            initData(true, false);

            for (int i = 0; i < adapter.getItemCount(); i++) {
                Status statusI = (Status) adapter.getItem(i);
                if (statusI != null && statusI.isSelected()) {
                    statusI.setSelected(false);
                    subjectsAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }

            status.setSelected(!status.isSelected());
            subjectsAdapter.notifyItemChanged(position, "refresh");

        });
    }


    /**
     * Same steps as the subject click, except that the filter sends the entry's key as a string,
     * and the local "全部状态" entry, which has no key, clears the filter instead.
     */
    private void statusAdapterOnItemClick() {
        hwTypeAdapter.addChildClickViewIds(R.id.tv_content);
        hwTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Status status = (Status) adapter.getItem(position);
            if (status == null)
                return;
            mPWType.dismiss();
            mTvType.setText(status.getValue());
            if (status.getValue().equals("全部状态")) {
                selectStatus = "";
            } else {
                selectStatus = String.valueOf(status.getKey());
            }

            initData(true, false);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Status statusI = (Status) adapter.getItem(i);
                if (statusI != null && statusI.isSelected()) {
                    statusI.setSelected(false);
                    hwTypeAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            status.setSelected(!status.isSelected());
            hwTypeAdapter.notifyItemChanged(position, "refresh");
        });
    }

    /**
     * Builds the settings popup on the first call, then toggles it below mRlRight.
     */
    @Override
    public void topRightClickAction() {
        if (mPWSetting == null) {
            initPWSetting();
        }
        if (mPWSetting.isShowing()) {
            mPWSetting.dismiss();
        } else {
            int[] location = new int[2];
            mRlRight.getLocationOnScreen(location);
            mPWSetting.showAtLocation(mRlRight, Gravity.NO_GRAVITY, location[0], location[1] + mRlRight.getHeight());
        }
    }

    // 修改班级名称
    private void updateClassName(String classId, String name) {
        // The local name, title and notifications change only when the reply carries a non-empty
        // message. Then UPDATE_CLASS_DATA is posted and UPDATE_MINE_DATA is posted as a sticky
        // event so other screens can reload. An expired token repeats the same rename.
        addDisposable(ServiceFactory.getApiService().updateClassName(classId, name), new BaseObserver<BaseBean>(true) {

            @Override
            public void onSuccess(BaseBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    data.setName(name);
                    setMiddleTitle(name);
                    CommonUtils.showShortToast(bean.getMsg());
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CLASS_DATA));
                    RxBus.getInstance().postSticky(new RxbusEvent<>(RxbusEvent.UPDATE_MINE_DATA));
                }
            }

            @Override
            public void onError(int code, String e) {
                CommonUtils.showShortToast(e);
            }

            @Override
            public void onTokenExpired() {
                updateClassName(classId, name);
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Event UPDATE_CLASS_HW_DATA reloads the list from page 1 but keeps the current filter
        // options.
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            switch (rxbusEvent.getType()) {
                case RxbusEvent.UPDATE_CLASS_HW_DATA:
                    initData(true, false);
                    break;
            }
        });
    }

    /**
     * Coming back from another screen, such as the detail or publishing screens, reloads page 1
     * with the current filters but keeps the popup options.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData(true, false);
    }

    /**
     * Binds one homework row: subject, title, deadline and submitted-out-of-total counts.
     */
    public static class ClassHwAdapter extends BaseRVAdapter<ClassDetailBean.ListData, BaseViewHolder> {

        public ClassHwAdapter(int layoutResId, List<ClassDetailBean.ListData> data) {
            super(layoutResId, data);
        }

        public String completeStatus;
        public boolean isZhiDaHide;
        public int viewType;
        private ViewGroup parent;


        @Override
        protected void convert(BaseViewHolder helper, ClassDetailBean.ListData item) {
            helper.setText(R.id.tv_subject, item.getSubject());
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_time, String.format("截止时间:%s", item.getEnd_time()));
            helper.setText(R.id.tv_commit_num, String.format("已提交 %s/%s", item.getCompleted_num(), item.getTotal_num()));
            TextView stateTv = helper.findView(R.id.tv_state);
            stateTv.setText(item.getStatus_now());
            // Only the three known status texts change the state color; any other text leaves the
            // color as it is.
            if ("未开始".equals(item.getStatus_now())) {
                stateTv.setTextColor(Color.parseColor("#FF482F"));
            } else if ("进行中".equals(item.getStatus_now())) {
                stateTv.setTextColor(Color.parseColor("#FF8C2F"));
            } else if ("已结束".equals(item.getStatus_now())) {
                stateTv.setTextColor(Color.parseColor("#C2C2C2"));
            }
            TextView label = helper.findView(R.id.tv_subject);
            //作业科目
            label.setText(item.getSubject());
        }

    }


    /**
     * Tree adapter whose first and second node levels are drawn by two providers. It builds its
     * own empty view from the application context and keeps references to its tip text, image and
     * container.
     */
    public static class ClassHwNodeAdapter extends BaseNodeAdapter {

        public static final int EXPAND_COLLAPSE_PAYLOAD = 110;

        public ClassHwNodeAdapter() {
            super();
            addNodeProvider(new CLassHwFirstProvider());
            addNodeProvider(new CLassHwSecondProvider());
            View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            emptyTip = emptyView.findViewById(R.id.adapter_tip_txt);
            imgNoData = emptyView.findViewById(R.id.adapter_tip_img);
            lineContent = emptyView.findViewById(R.id.line_content);
            setEmptyView(emptyView);
        }


        private TextView emptyTip;
        public LinearLayout lineContent;
        public ImageView imgNoData;


        /**
         * Empty text is ignored, so the previous tip remains.
         */
        public void emptyTip(String text) {
            if (!TextUtils.isEmpty(text)) {
                emptyTip.setText(text);
            }
        }

        public void emptyTipColor(int color) {
            emptyTip.setTextColor(color);
        }

        /**
         * The image is always shown with the given resource; isShowParent only adds the white
         * rounded background to the container.
         */
        public void emptyDefaultImg(boolean isShowParent, int emptyImgResId) {
            if (isShowParent) {
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);
            }
            imgNoData.setVisibility(View.VISIBLE);
            imgNoData.setImageResource(emptyImgResId);
        }


        @Override
        protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
            // Returns 1 for first-level nodes, 2 for second-level nodes and -1 for any other node
            // type.
            BaseNode node = data.get(position);
            if (node instanceof ClassHwFirstNode) {
                return 1;
            } else if (node instanceof ClassHwSecondNode) {
                return 2;
            }
            return -1;
        }
    }


}
