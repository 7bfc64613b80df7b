/*
 * Screen for editing the settings of a homework that has already been assigned. afterCreate reads
 * the homework id, grade and school from the intent and builds the subject, type and class popups
 * and two time pickers. It then loads the current settings with takeWorkMsg, which fills the title
 * field, the setting rows and the popup adapters. The rows' description texts and classReqData act
 * as the form values: popups, pickers and class toggles write them, and modify() reads them. A
 * throttled click stream on the modify button checks the network and the required fields in order,
 * then calls alterWork. On success it toasts the message, posts an UPDATE_HW_DETAIL RxBus event
 * and finishes.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HwInfoBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.calnovia.xsxparent.widget.SettingItemArrow;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @class describe 修改已布置作业的设置
 */
public class HwFaBuSettingActivity extends BaseTitleActivity {
    private static final String TAG = "HwFaBuSettingActivity";
    @BindView(R.id.tv_modify)
    TextView mTvModify;

    @BindView(R.id.edt_title)
    EditText mEdiTitle;
    @BindView(R.id.si_subject)
    SettingItemArrow mSiSubject;
    @BindView(R.id.si_class)
    SettingItemArrow mSiClass;
    @BindView(R.id.si_startTime)
    SettingItemArrow mSiStartTime;
    @BindView(R.id.si_endTime)
    SettingItemArrow mSiEndTime;
    @BindView(R.id.si_type)
    SettingItemArrow mSiType;

    private int MAX_COUNT_TIME = 60;
    /**
     * Read from the intent in afterCreate and sent as-is to both requests; they stay null if the
     * extra is absent.
     */
    private String workId;
    private String startTime;
    private String endTime;
    private String grade;
    private String school;
    /**
     * Comma-joined class values sent as the class parameter of alterWork. It is first set from the
     * server's classx in getHwData, and rebuilt on every class toggle. It stays null until one of
     * those runs.
     */
    private String classReqData;

    private PopupWindow mPWSubjects;
    private PopupWindow mPWClass;
    private PopupWindow mPWType;

    private BaseRVAdapter hwTypeAdapter;
    private TimePickerView pvTimeStart;
    private TimePickerView pvTimeEnd;

    /**
     * Initial backing lists for the three adapters; they are empty until getHwData hands the
     * server lists to setList.
     */
    private List<HwInfoBean.FilterContent> typeList = new ArrayList<>();
    private List<HwInfoBean.ClassFilterContent> classList = new ArrayList<>();
    private List<HwInfoBean.FilterContent> subjectList = new ArrayList<>();
    private BaseRVAdapter ClassAdapter;
    private BaseRVAdapter SubjectAdapter;

    /**
     * Order matters: views must be bound before listeners are set, and the extras must be read
     * before getHwData uses them. The popups must also be built first, because getHwData's success
     * callback calls setList on their adapters.
     */
    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        setMiddleTitle("布置作业");

        Intent intent = getIntent();
        if (intent != null) {
            workId = intent.getStringExtra("workId");
            grade = intent.getStringExtra("grade");
            school = intent.getStringExtra("school");
        }

        // The rows route clicks to onClick below, which opens the matching popup or picker.
        mSiSubject.setOnClickListener(this);
        mSiClass.setOnClickListener(this);
        mSiType.setOnClickListener(this);
        mSiStartTime.setOnClickListener(this);
        mSiEndTime.setOnClickListener(this);

        initPWSubject();
        initPWType();
        initPWClass();
        initDataPicker();
        getHwData();
        initModify();
    }

    /**
     * Builds both pickers with the same selectable range, from the moment of creation to one year
     * later. Only the year, month, day, hour and minute wheels show, because the sixth flag
     * (seconds) is false. The end picker's wheels wrap around (isCyclic true), while the start
     * picker's do not.
     */
    private void initDataPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Upper bound of the range is exactly one calendar year after now.
        endDate.add(Calendar.YEAR, 1);
        pvTimeStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern starts with a space, so the row text gets a leading blank; modify()
                // trims the description text before sending, so the blank never reaches the
                // request.
                SimpleDateFormat formatNow = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
                // startTime only records the pick; the value actually sent is the row's
                // description text set on the next line.
                startTime = formatNow.format(date);
                mSiStartTime.setDescriptionColorRes(R.color.theme_black);
                mSiStartTime.setDescriptionText(startTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("作答开始时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ColorUtils.getColor(R.color.B33))
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))
                .setCancelColor(ColorUtils.getColor(R.color.B33))
                .setTitleBgColor(0xFFFFFFFF)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatNow = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
                // endTime, like startTime, is not what modify() sends; the row text set on the
                // next line is.
                endTime = formatNow.format(date);
                mSiEndTime.setDescriptionColorRes(R.color.theme_black);
                mSiEndTime.setDescriptionText(endTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("作答结束时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(ColorUtils.getColor(R.color.B33))
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))
                .setCancelColor(ColorUtils.getColor(R.color.B33))
                .setTitleBgColor(0xFFFFFFFF)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * Sends the displayed, trimmed row texts as the form. Subject and type are sent as whatever
     * text the row shows, which the popups set to the item value. Class is sent as classReqData
     * (values), not the row's label text.
     */
    private void modify() {

        addDisposable(ServiceFactory.getApiService().alterWork(workId,
                mEdiTitle.getText().toString().trim(),
                mSiSubject.getDescriptionText().trim(),
                mSiStartTime.getDescriptionText().trim(),
                mSiEndTime.getDescriptionText().trim(),
                classReqData,
                mSiType.getDescriptionText().trim()
        ), new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Success needs both a bean and a non-empty message. Otherwise nothing happens and
                // the screen stays open.
                if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    CommonUtils.showShortToast(bean.getMsg());
                    // Lets screens subscribed to UPDATE_HW_DETAIL refresh before this one closes.
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_HW_DETAIL));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // Repeats the whole request; each token-expired callback triggers another call,
                // with no retry limit here.
                modify();
            }
        });
    }

    /**
     * Loads the homework's current settings and spreads them over the form and the popup adapters.
     * A null bean or null data leaves the form untouched.
     */
    private void getHwData() {
        addDisposable(ServiceFactory.getApiService().takeWorkMsg(workId, grade, school), new BaseObserver<HwInfoBean>() {
            @Override
            public void onSuccess(HwInfoBean bean) {
                if (bean != null && bean.getData() != null) {
                    mEdiTitle.setText(bean.getData().getTitle());

                    mSiSubject.setDescriptionColorRes(R.color.theme_black);
                    mSiSubject.setDescriptionText(bean.getData().getSubject());

                    mSiStartTime.setDescriptionColorRes(R.color.theme_black);
                    mSiStartTime.setDescriptionText(bean.getData().getStart_time());

                    mSiEndTime.setDescriptionColorRes(R.color.theme_black);
                    mSiEndTime.setDescriptionText(bean.getData().getEnd_time());

                    mSiType.setDescriptionColorRes(R.color.theme_black);
                    mSiType.setDescriptionText(bean.getData().getBz_type());

                    // Keeps the server string exactly as received, spaces included, while the
                    // matching below strips spaces.
                    classReqData = bean.getData().getClassx();

                    if (bean.getData().getClasslist() != null) {
                        // Builds fresh ClassFilterContent objects carrying value, label and a
                        // selected flag derived from classx, then joins the selected labels for
                        // the row text.
                        List<HwInfoBean.ClassFilterContent> selectCalssList = new ArrayList<>();
                        StringBuilder locationBuilder = new StringBuilder();
                        for (int i = 0; i < bean.getData().getClasslist().size(); i++) {
                            String label = bean.getData().getClasslist().get(i).getLabel();
                            int value = bean.getData().getClasslist().get(i).getValue();
                            HwInfoBean.ClassFilterContent filterContent = new HwInfoBean.ClassFilterContent();
                            filterContent.setValue(value);
                            filterContent.setLabel(label);
                            String classx = bean.getData().getClassx();
                            if (!TextUtils.isEmpty(classx)) {
                                // Wrapping both sides in commas makes the match exact per value.
                                // For example, classx "3, 12" becomes ",3,12,", which contains
                                // ",3," and ",12," but not ",1,", so class 1 is not wrongly
                                // matched inside 12.
                                if (("," + classx.replace(" ", "") + ",").contains("," + value + ",")) {
                                    filterContent.setSelected(true);
                                    // Commas go only between labels: the first selected label is
                                    // appended bare, and later ones get a leading comma.
                                    if (!TextUtils.isEmpty(locationBuilder.toString())) {
                                        locationBuilder.append(",");
                                        locationBuilder.append(label);
                                    } else {
                                        locationBuilder.append(label);
                                    }
                                }
                            }
                            selectCalssList.add(filterContent);
                        }

                        // Shows the labels of the preselected classes; if none match, the row text
                        // is empty and the class check in initModify fails until one is picked.
                        mSiClass.setDescriptionColorRes(R.color.theme_black);
                        mSiClass.setDescriptionText(locationBuilder.toString());

                        ClassAdapter.setList(selectCalssList);
                    }

                    // The type and subject lists go straight to their adapters, whereas the class
                    // list was rebuilt above to carry selection flags.
                    if (bean.getData().getBz_list() != null) {
                        hwTypeAdapter.setList(bean.getData().getBz_list());
                    }

                    if (bean.getData().getSublist() != null) {
                        SubjectAdapter.setList(bean.getData().getSublist());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                getHwData();
            }
        });
    }

    /**
     * Wires the modify button as an Rx click stream. throttleFirst(500 ms) drops repeat taps
     * within half a second, so a double tap sends only one request.
     */
    private void initModify() {
        addDisposable(RxView.clicks(mTvModify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    boolean isNetworkAvailable = CommonUtils.isNetworkAvailable();
                    if (!isNetworkAvailable) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(isNetworkAvailable);
                }).flatMap(o -> {
                    boolean isTitleEmpty = TextUtils.isEmpty(mEdiTitle.getText().toString().trim());
                    if (o && isTitleEmpty) {
                        CommonUtils.showShortToast("请输入作业名称");
                    }
                    return Observable.just(o && !isTitleEmpty);
                }).flatMap(o -> {
                    boolean isTitleEmpty = TextUtils.isEmpty(mSiSubject.getDescriptionText().trim());
                    if (o && isTitleEmpty) {
                        CommonUtils.showShortToast("请选择科目");
                    }
                    return Observable.just(o && !isTitleEmpty);
                }).flatMap(o -> {
                    // Checks the displayed class labels, not classReqData; the two are rebuilt
                    // together on each toggle.
                    boolean isTitleEmpty = TextUtils.isEmpty(mSiClass.getDescriptionText().trim());
                    if (o && isTitleEmpty) {
                        CommonUtils.showShortToast("请选择班级");
                    }
                    return Observable.just(o && !isTitleEmpty);
                }).flatMap(o -> {
                    boolean isTitleEmpty = TextUtils.isEmpty(mSiStartTime.getDescriptionText().trim());
                    if (o && isTitleEmpty) {
                        CommonUtils.showShortToast("请选择作答开始时间");
                    }
                    return Observable.just(o && !isTitleEmpty);
                }).flatMap(o -> {
                    boolean isTitleEmpty = TextUtils.isEmpty(mSiEndTime.getDescriptionText().trim());
                    if (o && isTitleEmpty) {
                        CommonUtils.showShortToast("请选择作答结束时间");
                    }
                    return Observable.just(o && !isTitleEmpty);
                }).subscribe(o -> {
                    if (o) {
                        modify();
                    }
                }));
    }

    /**
     * The three popup rows toggle their popup: a second tap on the row closes it. A null popup
     * exits early.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.si_class:
                if (mPWClass == null) return;
                if (mPWClass.isShowing()) {
                    mPWClass.dismiss();
                } else {
                    // The popup is placed at the row's left edge just below it, using screen
                    // coordinates with NO_GRAVITY so the offsets are absolute.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWClass.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.si_type:
                if (mPWType == null) return;
                if (mPWType.isShowing()) {
                    mPWType.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWType.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.si_subject:
                if (mPWSubjects == null) return;
                if (mPWSubjects.isShowing()) {
                    mPWSubjects.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWSubjects.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.si_startTime:
                if (pvTimeStart != null) {
                    pvTimeStart.show();
                }
                break;
            case R.id.si_endTime:
                if (pvTimeEnd != null) {
                    pvTimeEnd.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fabu_fanwei;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * Builds the homework-type popup: a 4-column grid showing each item's label. A tap writes the
     * item's value into the type row and closes the popup.
     */
    private void initPWType() {
        View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rv_content = view.findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        hwTypeAdapter = new BaseRVAdapter<HwInfoBean.FilterContent, BaseViewHolder>(R.layout.common_dropdown_item, typeList) {
            @Override
            protected void convert(BaseViewHolder helper, HwInfoBean.FilterContent item) {
                helper.setText(R.id.tv_content, item.getLabel());
            }
        };
        hwTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The bounds check guards against a click position outside the current data, for
                // example while the list is being replaced.
                if (position < adapter.getData().size()) {
                    HwInfoBean.FilterContent item = (HwInfoBean.FilterContent) adapter.getData().get(position);
                    mSiType.setDescriptionColorRes(R.color.theme_black);
                    mSiType.setDescriptionText(item.getValue());
                    mPWType.dismiss();
                }
            }
        });

        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(hwTypeAdapter);
        // Full-width popup with wrapped height. Being outside-touchable and focusable lets a tap
        // outside close it, and lets it take focus while shown.
        mPWType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWType.setOutsideTouchable(true);
        mPWType.setFocusable(true);
    }

    /**
     * Same layout and behaviour as the type popup, but the subject row receives the tapped item's
     * value.
     */
    private void initPWSubject() {
        View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rv_content = view.findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        SubjectAdapter = new BaseRVAdapter<HwInfoBean.FilterContent, BaseViewHolder>(R.layout.common_dropdown_item, subjectList) {
            @Override
            protected void convert(BaseViewHolder helper, HwInfoBean.FilterContent item) {
                helper.setText(R.id.tv_content, item.getLabel());
            }
        };
        SubjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (position < adapter.getData().size()) {
                    HwInfoBean.FilterContent item = (HwInfoBean.FilterContent) adapter.getData().get(position);
                    mSiSubject.setDescriptionColorRes(R.color.theme_black);
                    mSiSubject.setDescriptionText(item.getValue());
                    mPWSubjects.dismiss();
                }
            }
        });

        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(SubjectAdapter);
        mPWSubjects = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWSubjects.setOutsideTouchable(true);
        mPWSubjects.setFocusable(true);
    }

    /**
     * 初始化班级选择弹窗
     */
    private void initPWClass() {
        // Builds the multi-select class popup on a flexbox layout. Selection is stored on each
        // item and drawn by setBg. Clicks are wired in classAdapterOnItemClick before the adapter
        // is attached.
        View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rv_content = view.findViewById(R.id.rv_content);
        ClassAdapter = new BaseRVAdapter<HwInfoBean.ClassFilterContent, BaseViewHolder>(R.layout.item_dialog, classList) {
            @Override
            protected void convert(BaseViewHolder helper, HwInfoBean.ClassFilterContent item) {
                TextView tv_content = helper.findView(R.id.tv_content);
                tv_content.setText(item.getLabel());
                setBg(tv_content, item);
            }

            // Handles partial rebinds: with no payload the item is fully bound, while with a
            // payload (the "refresh" sent on toggle) only the background and text colour are
            // updated and the label text is left alone.
            @Override
            protected void convert(BaseViewHolder helper, HwInfoBean.ClassFilterContent item, List<?> payloads) {
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    TextView tv_content = helper.findView(R.id.tv_content);
                    setBg(tv_content, item);
                }
            }
        };
        classAdapterOnItemClick();
        rv_content.setLayoutManager(new MyFlexboxLayoutManager(this));
        rv_content.setAdapter(ClassAdapter);
        mPWClass = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWClass.setOutsideTouchable(true);
        mPWClass.setFocusable(true);
    }


    /**
     * 班级filter点击事件
     */
    private void classAdapterOnItemClick() {
        // Clicks are registered on the tv_content child view, so they arrive through the
        // child-click listener rather than an item-click listener.
        ClassAdapter.addChildClickViewIds(R.id.tv_content);
        ClassAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            HwInfoBean.ClassFilterContent item = (HwInfoBean.ClassFilterContent) baseQuickAdapter.getItem(position);
            if (item == null) return;
            // Flips the flag on the adapter's own item object, so the change persists while the
            // popup is closed and reopened.
            item.setSelected(!item.isSelected());
            // The payload sends this rebind through the three-argument convert, which only redraws
            // the background.
            ClassAdapter.notifyItemChanged(position, "refresh");
            StringBuilder sb = new StringBuilder(); //最后拼好的班级 value 字符串
            StringBuilder nb = new StringBuilder(); //班级label
            // Both strings are rebuilt from the whole list on every toggle, so they follow list
            // order rather than tap order. Example: with A(1), B(2), C(3), tapping C then A gives
            // classReqData "1,3" and row text "A,C".
            for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
                HwInfoBean.ClassFilterContent insideItem = (HwInfoBean.ClassFilterContent) baseQuickAdapter.getData().get(i);
                if (insideItem != null && insideItem.isSelected()) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(",");
                        sb.append(insideItem.getValue());
                    } else {
                        sb.append(insideItem.getValue());
                    }

                    if (!TextUtils.isEmpty(nb)) {
                        nb.append(",");
                        nb.append(insideItem.getLabel());
                    } else {
                        nb.append(insideItem.getLabel());
                    }
                }
            }

            // Deselecting every class leaves both strings empty, which fails the class check in
            // initModify.
            classReqData = sb.toString(); //网络请求班级参数
            mSiClass.setDescriptionColorRes(R.color.theme_black);
            mSiClass.setDescriptionText(nb.toString()); //被选择的班级 设置textview
        });
    }

    /**
     * Selected items get the highlighted shape and text colour; unselected items get the plain
     * pair. The colour follows the item's current flag on every bind.
     */
    private void setBg(TextView tv_content, HwInfoBean.ClassFilterContent item) {
        if (item.isSelected()) {
            tv_content.setBackgroundResource(R.drawable.shape_shaixuan_selected);
            tv_content.setTextColor(Color.parseColor("#FF8C2F"));
        } else {
            tv_content.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
            tv_content.setTextColor(Color.parseColor("#2D3033"));
        }
    }
}
