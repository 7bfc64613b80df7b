/*
 * Builds and publishes a homework assignment from a CutSelectEntitiesResult passed in as JSON
 * under the extra "dataString". Option lists are fetched in a chain through initData: subjects on
 * start (dataType 0); then, after a subject is picked, grades (dataType 1) for most logins, or
 * classes (dataType 2) directly when login type is 1. Each response refills a list and rebuilds
 * its popup. Click handlers and network callbacks share the selection fields, which summit copies
 * into cutResult. Teacher-corrected, unscored work is uploaded one question at a time and then
 * summarised; any other setting hands the result to MarkAnswerActivity.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.adapter.HWClassAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.CutSelectEntitiesResult;
import com.calnovia.xsxparent.bean.CutSelectEntity;
import com.calnovia.xsxparent.bean.HWType;
import com.calnovia.xsxparent.bean.Info;
import com.calnovia.xsxparent.bean.InfoPara;
import com.calnovia.xsxparent.bean.WorkConfigInfo;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.ShowClassDialog;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.SettingItemArrow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReleasehwActivity extends BaseTitleActivity {


    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.itemSubject)
    SettingItemArrow itemSubject;
    @BindView(R.id.itemGrade)
    SettingItemArrow itemGrade;
    @BindView(R.id.divideritemGrade)
    View divideritemGrade;
    @BindView(R.id.itemType)
    SettingItemArrow itemType;
    @BindView(R.id.itemClass)
    SettingItemArrow itemClass;
    @BindView(R.id.itemStartTime)
    SettingItemArrow itemStartTime;
    @BindView(R.id.itemEndTime)
    SettingItemArrow itemEndTime;
    @BindView(R.id.itemTeacherCorrect)
    SettingItemArrow itemTeacherCorrect;
    @BindView(R.id.itemStudentCorrect)
    SettingItemArrow itemStudentCorrect;
    @BindView(R.id.itemHasScore)
    SettingItemArrow itemHasScore;
    @BindView(R.id.itemCanAdd)
    SettingItemArrow itemCanAdd;
    /**
     * Null until the first non-empty subject response arrives; onClick treats null as "no data"
     * and shows a toast instead of a popup.
     */
    private PopupWindow mPWChooseSubject;
    /**
     * Holds the value of the first subject returned, written only in the subject branch of
     * initData.
     */
    private String subjectValue;

    /**
     * Sent as who_correct, "1" when true and "2" when false; together with hasScore it decides
     * which path summit takes.
     */
    private boolean isTeacherCorrect=true;//true:老师批改
    /**
     * Sent as is_add_score, "1" or "0", and also stored on cutResult through setHasScore.
     */
    private boolean hasScore;//是否得分:false:不得分
    /**
     * Sent as is_allow_patch, "1" or "0"; itemCanAdd toggles it.
     */
    private boolean isCanAdd=true;//是否允许打补丁;true:允许
    /**
     * Raw JSON extra; it is parsed into cutResult only when non-empty.
     */
    private String dataString;

    /**
     * Backs subjectAdapter and sets the subject popup height; it is cleared and refilled from the
     * subject response.
     */
    List<Info> infoList = new ArrayList<>();
    private Unbinder bind;

    private PopupWindow mPWChooseGrade;
    private PopupWindow mPWChooseClass;
    /**
     * Types are plain strings and are shown as they come; the one picked goes into bzType.
     */
    List<String> hwTypeList = new ArrayList<>();
    /**
     * Declared as ArrayList because chooseClass passes it through putParcelableArrayListExtra.
     */
    ArrayList<Info> classList = new ArrayList<>();
    List<Info> gradeList = new ArrayList<>();
    /**
     * Selects both the request initData sends and the list its response fills: 0 subjects, 1
     * grades, 2 classes. It is never set back to 0, so the subject request runs only once, from
     * afterCreate.
     */
    private int dataType=0;
    private String mSubjectValue;
    /**
     * Starts empty so the class request and summit can run without a grade when login type is 1.
     */
    private String mGradeValue="";
    /**
     * Comma-separated class values, written by the class popup listener or by the ShowClassDialog
     * callback.
     */
    private String classJoin="";
    /**
     * Both times use the "yyyy-MM-dd HH:mm:ss" pattern; initView fills defaults and the pickers
     * overwrite them.
     */
    private String startTime;
    private String endTime;
    private String bzType;
    /**
     * Stays null when no JSON extra was passed; summit then returns without doing anything.
     */
    private CutSelectEntitiesResult cutResult;
    /**
     * Copy of the questions to upload; uploadTopic reads it by position and its size marks the
     * last step.
     */
    List<CutSelectEntity> mAllcutSelectEntities = new ArrayList<>();
    private boolean isMechanism;
    private PopupWindow mPWHWType;
    private TimePickerView pvTimeStart;
    private TimePickerView pvTimeEnd;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; network calls go straight through ServiceFactory and
        // addDisposable.
        return null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_release_hw;
    }

    @Override
    protected int getPageTitle() {
        // The title text is set in afterCreate with setMiddleTitle.
        return 0;
    }

    @Override
    protected void afterCreate() {
        // Binding must come first, because every step below touches the bound views.
        bind = ButterKnife.bind(this);
        showTitleBar();
        setMiddleTitle("布置作业");
        // Login type 1 sets isMechanism, which removes the grade step from the selection chain and
        // from validation.
        int loginType = UserUtil.INSTANCE.geLoginType();
        if (loginType==1){
            isMechanism=true;
        }
        // The grade row and its divider are made visible only for other logins; with login type 1
        // they keep whatever visibility the layout gives them.
        if (!isMechanism){
            itemGrade.setVisibility(View.VISIBLE);
            divideritemGrade.setVisibility(View.VISIBLE);
        }
        // dataType is still 0 here, so this call requests the subject list.
        initData();
        // Fills the default name and times before the pickers are built, because initDataPicker
        // parses endTime.
        initView();
        dataString = getIntent().getStringExtra("dataString");
        // Only submission reads cutResult, so parsing it after the requests start is enough.
        if (!TextUtils.isEmpty(dataString)){
            cutResult = CommonUtils.getGson().fromJson(dataString, CutSelectEntitiesResult.class);
        }
    }

    /**
     * Rebuilt on every subject response, with a height of 40dp per row so all items fit; for
     * example, 5 subjects give 200dp. initAdapterClick re-registers all three list listeners.
     * Those lambdas read the popup fields when clicked, not when registered, so setting them
     * before every popup exists causes no problem.
     */
    private void initchooseData() {
        View popupViewEN = LayoutInflater.from(this).inflate(R.layout.layout_rv_exam, null);
        RecyclerView rv_content = (RecyclerView) popupViewEN.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(subjectAdapter);
        mPWChooseSubject = new PopupWindow(popupViewEN, SizeUtils.dp2px(130), SizeUtils.dp2px(40) * (infoList.size()));
        mPWChooseSubject.setOutsideTouchable(true);
        mPWChooseSubject.setFocusable(true);
        initAdapterClick();
    }

    /**
     * Same shape as the subject popup, but with 45dp per grade row.
     */
    private void initGradeData() {

        View popupViewEN = LayoutInflater.from(this).inflate(R.layout.layout_rv_exam, null);
        RecyclerView rv_content = (RecyclerView) popupViewEN.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(gradeAdapter);
        mPWChooseGrade = new PopupWindow(popupViewEN, SizeUtils.dp2px(130), SizeUtils.dp2px(45) * (gradeList.size()));
        mPWChooseGrade.setOutsideTouchable(true);
        mPWChooseGrade.setFocusable(true);
        initAdapterClick();
    }

    /**
     * Same shape again, with 42dp per type row.
     */
    private void initHwTypeData() {

        View popupViewEN = LayoutInflater.from(this).inflate(R.layout.layout_rv_exam, null);
        RecyclerView rv_content = (RecyclerView) popupViewEN.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(hwTypeAdapter);
        mPWHWType = new PopupWindow(popupViewEN, SizeUtils.dp2px(130), SizeUtils.dp2px(42) * (hwTypeList.size()));
        mPWHWType.setOutsideTouchable(true);
        mPWHWType.setFocusable(true);
        initAdapterClick();
    }

    /**
     * Wider popup (230dp) with 50dp per class row, backed by an HWClassAdapter over classList.
     */
    private void iniClassData(){
        View popupViewEN = LayoutInflater.from(this).inflate(R.layout.layout_rv_exam, null);
        RecyclerView rv_content = (RecyclerView) popupViewEN.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        HWClassAdapter hwClassAdapter = new HWClassAdapter(this, classList);
        rv_content.setAdapter(hwClassAdapter);
        mPWChooseClass = new PopupWindow(popupViewEN, SizeUtils.dp2px(230), SizeUtils.dp2px(50) * (classList.size()) );
        mPWChooseClass.setOutsideTouchable(true);
        mPWChooseClass.setFocusable(true);
        initAdapterClick();
         // After each change reported by the adapter, classJoin and the row label are rebuilt from
         // the checked flags of all of classList.
         hwClassAdapter.setOnOperaListener(position -> {
             StringBuffer stringBuffer = new StringBuffer();
             String label="";
             int num=0;
             boolean isFirst=false;
            // Walks the list in order, appending each checked value with a trailing comma,
            // counting them, and keeping the label of the first checked item.
            for (int i = 0; i < classList.size(); i++) {
                 Info value = classList.get(i);
                if (value.isCheck()){
                    stringBuffer.append(value.getValue());
                    stringBuffer.append(",");
                    num++;
                    if (!isFirst){
                        isFirst=true;
                        label=value.getLabel();
                    }
                }
            }
            // Drops the final comma: checked values "3" and "7" build "3,7," and become "3,7". If
            // nothing is checked the buffer is empty and classJoin keeps its earlier value.
            if (!TextUtils.isEmpty(stringBuffer)) {
                classJoin = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }
            // With 0 or 1 checked the row shows just the first label (empty when none); with 3
            // checked it shows that label followed by "等3个班级".
            if (num<2){
                itemClass.setDescriptionText(label);
            }else {
                itemClass.setDescriptionText(label+"等"+num+"个班级");
            }
            itemClass.setDescriptionColor(ColorUtils.getColor(R.color.B33));
        });
    }

    private void initAdapterClick() {

        // Each listener checks that position is within the adapter data before reading it.
        subjectAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (position < adapter.getData().size()) {
                Info bean = (Info) adapter.getData().get(position);
                mPWChooseSubject.dismiss();
                mSubjectValue = bean.getValue();
                itemSubject.setDescriptionText(bean.getLabel());
                itemSubject.setDescriptionColor(ColorUtils.getColor(R.color.B33));
                // After a subject is picked, login type 1 goes straight to the class list; others
                // fetch grades first.
                if (isMechanism){
                    dataType=2;
                }else {
                    dataType=1;
                }
                initData();
            }
        }));

        // Picking a grade always leads to the class request, which sends the chosen subject and
        // grade.
        gradeAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (position < adapter.getData().size()) {
                Info bean = (Info) adapter.getData().get(position);
                mPWChooseGrade.dismiss();
                mGradeValue = bean.getValue();
                itemGrade.setDescriptionText(bean.getLabel());
                itemGrade.setDescriptionColor(ColorUtils.getColor(R.color.B33));
                dataType=2;
                initData();
            }
        }));

        // The type string is stored verbatim in bzType and later sent as bz_type.
        hwTypeAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (position < adapter.getData().size()) {
                String hwType = (String) adapter.getData().get(position);
                mPWHWType.dismiss();
                bzType = hwType;
                itemType.setDescriptionText(hwType);
                itemType.setDescriptionColor(ColorUtils.getColor(R.color.B33));
            }
        }));
    }

    /**
     * dataType 0:科目 ；1：年级；2：班级
     */
    private void initData() {
        // para names the kind of list to fetch, and options carries the earlier selections as
        // InfoPara JSON; for subjects, options stays empty.
        String para="";
        String options="";
        if (dataType==0){
            para="subject";
        }else if (dataType==1){
            para="grade";
            InfoPara infoPara = new InfoPara();
            infoPara.setSubject(mSubjectValue);
            options= CommonUtils.getGson().toJson(infoPara);
        }else if (dataType==2){
            para="class";
            InfoPara infoPara = new InfoPara();
            infoPara.setSubject(mSubjectValue);
            infoPara.setGrade(mGradeValue);
            options= CommonUtils.getGson().toJson(infoPara);
        }
        addDisposable(ServiceFactory.getApiService().getWorkConfigInfo(para,options) , new BaseObserver<WorkConfigInfo>(true) {
            @Override
            public void onSuccess(WorkConfigInfo workConfigInfo) {
                List<Info> data = workConfigInfo.getData();
                // A null or empty data list leaves the lists and popups as they were, so the
                // matching row keeps showing its "no data" or "pick first" toast.
                if (data !=null && data.size()>0){
                     // The branch uses dataType as it is when the response arrives, not when the
                     // request was sent.
                     if (dataType==0){
                        subjectValue = data.get(0).getValue();
                        infoList.clear();
                        infoList.addAll(data);
                        initchooseData();
                        //获取布置作业的类型
                        getHwType();
                    }else if (dataType==1){
                        gradeList.clear();
                        gradeList.addAll(data);
                        initGradeData();
                    }else if (dataType==2){
                        classList.clear();
                        classList.addAll(data);
                        iniClassData();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are shown only when the server sends a message.
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * Called only from the subject response, which happens at most once, so appending without
     * clearing adds each type once.
     */
    private void getHwType() {
        addDisposable(ServiceFactory.getApiService().getWorkTypeList() , new BaseObserver<HWType>() {
            @Override
            public void onSuccess(HWType hwTypet) {
                List<String> bzTypeList = hwTypet.getData();
                // A null or empty type list leaves mPWHWType null, and the type row then shows a
                // toast.
                if (bzTypeList !=null && bzTypeList.size()>0){
                    hwTypeList.addAll(bzTypeList);
                    initHwTypeData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override
            public void onTokenExpired() {
                // Token expiry repeats the same request, with no retry limit.
                getHwType();
            }
        });
    }


    private void initView() {

        // One Calendar gives both defaults: start is now, and end is the same clock time one day
        // later.
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH)+1;//得到月份(0-11),Java月份从0开始算,所以应该+1
        int day = c.get(Calendar.DATE);
        // The default name is built from month and day, for example "3月5日作业".
        etName.setText(String.format("%s月%s日作业",month, day));
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTime = myFmt.format(c.getTime());
        itemStartTime.setDescriptionText(startTime);
        itemStartTime.setDescriptionColor(ColorUtils.getColor(R.color.B33));

        c.add(Calendar.DATE, 1);
        endTime = myFmt.format(c.getTime());
        itemEndTime.setDescriptionText(endTime);
        itemEndTime.setDescriptionColor(ColorUtils.getColor(R.color.B33));
        initDataPicker();
    }

    /**
     * Both pickers allow dates from now up to one year ahead and show year, month, day, hour and
     * minute, with no seconds column.
     */
    private    void  initDataPicker(){
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR,1);//后一年
        // The chosen date is formatted with the same pattern as the defaults, so summit sends one
        // format whichever way the time was set.
        pvTimeStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startTime = myFmt.format(date);
                itemStartTime.setDescriptionText(startTime);
                itemStartTime.setDescriptionColor(ColorUtils.getColor(R.color.B33));
            }
        }).setType(new boolean[]{true, true, true, true,true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("作答开始时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(ColorUtils.getColor(R.color.B33))//标题文字颜色
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(ColorUtils.getColor(R.color.B33))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();


        // The end picker opens on the current endTime; if parsing fails it falls back to now plus
        // one day, which matches the default end time.
        Calendar endSelectedDate = Calendar.getInstance();
        try {
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endSelectedDate.setTime(myFmt.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            endSelectedDate.add(Calendar.DATE, 1);
        }

        pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                endTime = myFmt.format(date);
                itemEndTime.setDescriptionText(endTime);
                itemEndTime.setDescriptionColor(ColorUtils.getColor(R.color.B33));
            }
        }).setType(new boolean[]{true, true, true, true,true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("作答结束时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(ColorUtils.getColor(R.color.B33))//标题文字颜色
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(ColorUtils.getColor(R.color.B33))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDate(endSelectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * Field initialisers run in textual order, so infoList, gradeList and hwTypeList already exist
     * when these adapters are built.
     */
    public final BaseRVAdapter subjectAdapter = new BaseRVAdapter<Info, BaseViewHolder>(R.layout.spinner_app_style, infoList) {
        @Override
        protected void convert(BaseViewHolder helper, Info item) {
            helper.setText(R.id.tv_content, item.getLabel());
        }
    };

    /**
     * Shows each grade's label in the shared spinner row layout.
     */
    public final BaseRVAdapter gradeAdapter = new BaseRVAdapter<Info, BaseViewHolder>(R.layout.spinner_app_style, gradeList) {
        @Override
        protected void convert(BaseViewHolder helper, Info item) {
            helper.setText(R.id.tv_content, item.getLabel());
        }
    };

    /**
     * Types are shown as the raw strings from the server.
     */
    public final BaseRVAdapter hwTypeAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.spinner_app_style, hwTypeList) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the activity is torn down.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.itemSubject,R.id.itemGrade,
            R.id.itemType,R.id.itemClass,R.id.itemStartTime,
            R.id.itemEndTime,
            R.id.itemTeacherCorrect,
            R.id.itemStudentCorrect,
            R.id.itemHasScore,
            R.id.itemCanAdd,
            R.id.tvSummit})
    public void onClick(View view) {

        // List popups are placed so their right edge lines up with the row's right edge and their
        // top sits at the row's vertical middle. For example, a row at x 0 that is 1080px wide,
        // with 130dp equal to 390px, gives x 690.
        switch (view.getId()) {
            case R.id.itemSubject:
                if (mPWChooseSubject != null) {
                    if (mPWChooseSubject.isShowing()) {
                        mPWChooseSubject.dismiss();
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        mPWChooseSubject.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()
                                -SizeUtils.dp2px(130), location[1]+(view.getHeight()/2));
                    }
                } else {
                    // A null popup here means the subject response has not arrived or was empty.
                    CommonUtils.showShortToast("数据为空，请联系客服");
                }
                break;
            case R.id.itemGrade:
                if (mPWChooseGrade != null) {
                    if (mPWChooseGrade.isShowing()) {
                        mPWChooseGrade.dismiss();
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        mPWChooseGrade.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()
                                -SizeUtils.dp2px(130), location[1]+(view.getHeight()/2));
                    }
                } else {
                    // The grade popup exists only after a subject pick has fetched grades.
                    CommonUtils.showShortToast("请先选择科目");
                }
                break;
            case R.id.itemHasScore:
                // Each toggle flips its flag and swaps the switch icon to match.
                hasScore=!hasScore;
                if (hasScore){
                    itemHasScore.setArrow(R.mipmap.icon_app_common_switch_on);
                }else {
                    itemHasScore.setArrow(R.mipmap.icon_app_common_switch_off);
                }
                break;
            case R.id.itemCanAdd:
                isCanAdd=!isCanAdd;
                if (isCanAdd){
                    itemCanAdd.setArrow(R.mipmap.icon_app_common_switch_on);
                }else {
                    itemCanAdd.setArrow(R.mipmap.icon_app_common_switch_off);
                }
                break;
            case R.id.itemType:
                if (mPWHWType != null) {
                    if (mPWHWType.isShowing()) {
                        mPWHWType.dismiss();
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        mPWHWType.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()
                                -SizeUtils.dp2px(130), location[1]+(view.getHeight()/2));
                    }
                } else {
                    CommonUtils.showShortToast("数据为空，请联系客服");
                }
                break;

            case R.id.itemStartTime:
                if (pvTimeStart !=null){
                    pvTimeStart.show();
                }
                break;
            case R.id.itemEndTime:
                if (pvTimeEnd !=null){
                    pvTimeEnd.show();
                }
                break;
            // The two correction rows work as a pair: choosing one selects its icon and clears the
            // other's.
            case R.id.itemTeacherCorrect:
                isTeacherCorrect =true;
                itemTeacherCorrect.setArrow(R.mipmap.icon_app_common_chectbox_select);
                itemStudentCorrect.setArrow(R.mipmap.icon_app_common_chectbox_unselect);
                break;
            case R.id.itemStudentCorrect:
                isTeacherCorrect =false;
                itemTeacherCorrect.setArrow(R.mipmap.icon_app_common_chectbox_unselect);
                itemStudentCorrect.setArrow(R.mipmap.icon_app_common_chectbox_select);
                break;
            // Classes are picked through ShowClassDialog here, not through mPWChooseClass.
            case R.id.itemClass:
                chooseClass();
                break;
            case R.id.tvSummit:
                summit();
                break;

        }
    }

    private void chooseClass() {
        // An empty class list means the step before it is not done, which is grade for most logins
        // and subject for login type 1.
        if (classList.size()==0){
            if (!isMechanism){
                CommonUtils.showShortToast("请先选择年级");
            }else {
                CommonUtils.showShortToast("请先选择科目");
            }
            return;
        }
        // The activity's own intent carries classList under "list" into
        // ShowClassDialog.newInstance.
        Intent params = getIntent();
        params.putParcelableArrayListExtra("list", classList);
        ShowClassDialog dialog = ShowClassDialog.newInstance(params);
        dialog.setDialogOnListener(new ShowClassDialog.DialogOnListener() {
            @Override
            public void getData(String classJoinx,String label) {
                // The dialog returns the joined class values and a display label, which replace
                // any earlier class choice.
                classJoin=classJoinx;
                itemClass.setDescriptionText(label);
                itemClass.setDescriptionColor(ColorUtils.getColor(R.color.B33));
            }

            @Override
            public void show() {

            }

            @Override
            public void dimiss() {

            }
        });
        // showNow attaches the dialog at once instead of queueing the transaction.
        dialog.showNow( getSupportFragmentManager(), "ShowSetScoreDialog");
    }

    /**
     * 发布
     */
    private void summit() {
       if (cutResult==null){
           return;
       }
        // Checks run in form order; the first missing field shows its toast and stops submission.
        // Grade is required only when login type is not 1.
        String workName = etName.getText().toString();
        if (TextUtils.isEmpty(workName)) {
            CommonUtils.showShortToast("作业名称未填写");
            return;
        }
        if (TextUtils.isEmpty(mSubjectValue)) {
            CommonUtils.showShortToast("未选择科目");
            return;
        }
        if (!isMechanism && TextUtils.isEmpty(mGradeValue)) {
            CommonUtils.showShortToast("未选择年级");
            return;
        }
        if (TextUtils.isEmpty(classJoin)) {
            CommonUtils.showShortToast("未选择班级");
            return;
        }
        if (TextUtils.isEmpty(bzType)) {
            CommonUtils.showShortToast("未选择作业类型");
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            CommonUtils.showShortToast("未选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            CommonUtils.showShortToast("未选择结束时间");
            return;
        }
        // The question count is sent as a string, so 4 entities become "4".
        cutResult.setQuestion_sum(""+cutResult.getCutSelectEntities().size());
        cutResult.setTitle(workName);
        cutResult.setBz_type(bzType);
        cutResult.setSubject(mSubjectValue);
        cutResult.setClassName(classJoin);
        cutResult.setScores("");
        cutResult.setStart_time(startTime);
        cutResult.setEnd_time(endTime);
        // Booleans are turned into the server's string codes: correction "1" or "2", score and
        // patch "1" or "0".
        cutResult.setWho_correct(isTeacherCorrect ?"1":"2");
        cutResult.setIs_add_score(hasScore ?"1":"0");
        cutResult.setIs_allow_patch(isCanAdd ?"1":"0");
        cutResult.setGrade(mGradeValue);
        cutResult.setHasScore(hasScore);
        cutResult.setTeacherCorrect(isTeacherCorrect);
        // Only the combination of teacher correction and no score uploads from here; in any other
        // case the filled cutResult goes to MarkAnswerActivity as JSON under "dataString".
        if (isTeacherCorrect && !hasScore){//老师批改且不得分时直接上传
            appZuoyePost();
        }else {
            Bundle data = new Bundle();
            data.putString("dataString", CommonUtils.getGson().toJson(cutResult));
            forward(MarkAnswerActivity.class, data);
        }
    }

    private void appZuoyePost() {
        // With a null or empty question list nothing happens: no dialog and no request.
        List<CutSelectEntity> cutSelectEntities = cutResult.getCutSelectEntities();
        mAllcutSelectEntities.clear();
        if (cutSelectEntities != null && cutSelectEntities.size() > 0) {
            List<CutSelectEntity> allcutSelectEntities = cutSelectEntities;
            mAllcutSelectEntities.addAll(allcutSelectEntities);
            DialogLoading.showDialog(this);
            // Uploads start at index 0; each success moves on to the next index, so uploads run
            // one after another and never in parallel.
            uploadTopic(0);
        }
    }

    /**
     * Builds one multipart request per question: the image file as an octet-stream part named
     * question_file, plus text fields for the converted type, a 1-based code, the subject, and an
     * empty score and answer.
     */
    private void uploadTopic(int position) {
        CutSelectEntity cutSelectEntity = mAllcutSelectEntities.get(position);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file1 = new File(cutSelectEntity.getPath());
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
        builder.addFormDataPart("question_file", file1.getName(), requestFile1);
        List<MultipartBody.Part> files = builder.build().parts();
        RequestBody body = null;

        Map<String, RequestBody> maps = new HashMap<>();
        body = RequestBody.create(null, "" + HwUtil.getType(cutSelectEntity.getType()));
        maps.put("newtype", body);
        // code is the 1-based position, so 3 questions send codes 1, 2 and 3.
        body = RequestBody.create(null, "" + (position + 1));
        maps.put("code", body);
        body = RequestBody.create(null, "" + mSubjectValue);
        maps.put("subject", body);
        body = RequestBody.create(null, "" );
        maps.put("score", body);
        body = RequestBody.create(null, "" );
        maps.put("answer", body);
        addDisposable(ServiceFactory.getApiService().appzuoyePost(files, maps), new BaseObserver<BaseEntity>(false) {
            @Override
            public void onSuccess(BaseEntity loginBeanBaseResponse) {
                // A 200 either moves to the next question or, after the last index, sends the
                // summary. Any other code or an error closes the dialog and stops the chain, and
                // questions already sent stay sent.
                if (loginBeanBaseResponse.getCode() == 200) {
                    if (position == mAllcutSelectEntities.size() - 1) {
                        uploadTopicInfo();
                    } else {
                        uploadTopic(position+1);
                    }
                } else {
                    DialogLoading.cancelDialog();
                    CommonUtils.showLongToast(loginBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast(msg);
            }
        });
    }

    private void uploadTopicInfo() {
        // Sends the summary fields that summit stored on cutResult, using the number of questions
        // uploaded as the count.
        addDisposable(ServiceFactory.getApiService().appWorkInfoPost(""+mAllcutSelectEntities.size(),cutResult.getTitle(),
                cutResult.getBz_type(),cutResult.getSubject(),cutResult.getClassName(),cutResult.getScores(),cutResult.getStart_time(),
                cutResult.getEnd_time(),cutResult.getWho_correct(),cutResult.getIs_add_score(),cutResult.getIs_allow_patch(),
                cutResult.getGrade()), new BaseObserver<BaseEntity>(false) {
            @Override
            public void onSuccess(BaseEntity baseBean) {
                DialogLoading.cancelDialog();
                // On 200 every activity except MainActivity is finished; otherwise the server
                // message is shown and the form stays open.
                if (baseBean.getCode() == 200) {
                    CommonUtils.showShortToast("发布成功");
                    AppManager.getAppManager().finishAllActivityExclude(MainActivity.class);
                } else {
                    CommonUtils.showLongToast(baseBean.getMsg());
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {
                // Errors close the loading dialog and show the message, leaving the form as filled
                // in.
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast(msg);
            }
        });

    }

}
