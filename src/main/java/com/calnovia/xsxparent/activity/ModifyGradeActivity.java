/*
 * Lets the user pick grade, semester and schooling-system values from three dropdown popups and
 * submit them, either saving them locally and moving on, or sending them to the server.
 * afterCreate reads the intent flags and prefills the three string fields from the global user
 * bean. It also defers popup creation until the text views are laid out. Each popup's item click
 * writes one of those fields, and the throttled submit stream checks them in order before showing
 * a confirmation dialog. Confirm then branches on functionType: a local JSON save under
 * "user_info" plus a forward, or modifyGradeJiaoCai, whose success result overwrites the bean and
 * closes the screen with RESULT_OK.
 */
package com.calnovia.xsxparent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModifyGradeActivity extends BaseTitleActivity {
    private static final String TAG = "SupplementUserInfoActivity";
    /**
     * Value of the "functionType" extra that relabels the submit button and makes confirm save
     * locally and open the next screen instead of calling the server.
     */
    public static final int SUP_GRADE_XUEQI_INFO = 1;

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_semester)
    TextView mTvSemester;
    @BindView(R.id.tv_xueZhi)
    TextView mTvXueZhi;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Built by the initPW methods after layout, each sized to its own text view; onClick shows or
     * hides them.
     */
    private PopupWindow mPWGrade,mPWXueQi,mPWXueZhi;

    /**
     * Current selections; null until showInfo copies a non-empty value from the user bean or a
     * popup item is picked, and submit rejects them while empty.
     */
    private String grade,xueqi,xuezhi;

    /**
     * Option list for the grade popup, fixed at construction from a string array resource; each
     * row shows one string in tv_content. The semester and schooling-system adapters below follow
     * the same pattern with their own arrays.
     */
    private final BaseRVAdapter<String,BaseViewHolder> pwGradeAdapter = new BaseRVAdapter<String,BaseViewHolder>(R.layout.spinner_region_style, Arrays.asList(CommonUtils.getResStringArry(R.array.grade_classification))){

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);

            helper.setText(R.id.tv_content, item);
        }
    };

    private final BaseRVAdapter<String,BaseViewHolder> pwXueQiAdapter = new BaseRVAdapter<String,BaseViewHolder>(R.layout.spinner_region_style, Arrays.asList(CommonUtils.getResStringArry(R.array.xue_qi))){

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);

            helper.setText(R.id.tv_content, item);
        }
    };

    private final BaseRVAdapter<String,BaseViewHolder> pwXueZhiAdapter = new BaseRVAdapter<String,BaseViewHolder>(R.layout.spinner_region_style, Arrays.asList(CommonUtils.getResStringArry(R.array.xue_zhi))){

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Logger.d(TAG + " onBindViewHolder Image path: " + item);

            helper.setText(R.id.tv_content, item);
        }
    };

    private int userType;
    private int functionType;
    /**
     * When true the grade row is hidden, the submit check skips grade, and a local save leaves the
     * bean's grade untouched.
     */
    private boolean isForbidGrade;
    /**
     * When true both back paths are ignored, so the screen can only be left through a completed
     * submit.
     */
    private boolean forbidExit;

    @Override
    protected void afterCreate() {
        // A null intent leaves all three flags at false/0, which means server-submit mode with
        // back allowed.
        Intent intent = getIntent();
        if(intent != null){
            isForbidGrade = intent.getBooleanExtra("isForbidGrade",false);
            forbidExit = intent.getBooleanExtra("forbidExit",false);
            functionType = intent.getIntExtra("functionType",0);
        }
        // Binding must run before any of the view fields is touched below, or they are still null.
        ButterKnife.bind(this);
        setMiddleTextViewAtt(CommonUtils.sp2px(30),1);
        setMiddleTitle(String.format("%s，%s", GlobalUserInfo.INSTANCE.getUserBean().getName(),"为了匹配合适的练习内容，请选择年级信息"));
        hideBackIcon();

        showDividerLine();

        if(functionType == SUP_GRADE_XUEQI_INFO){
            mTvSubmit.setText("下一步");
        }

        // The row is hidden, but showInfo still loads grade, which the server path then sends
        // unchanged.
        if(isForbidGrade){
            mTvGrade.setEnabled(false);
            mTvGrade.setVisibility(View.GONE);
        }
        showInfo();

        mTvGrade.setOnClickListener(this);
        mTvSemester.setOnClickListener(this);
        mTvXueZhi.setOnClickListener(this);

        // post runs each initializer after the first layout pass, so getWidth() returns the
        // measured width used as the popup width; called directly here it would return 0.
        mTvGrade.post(this::initPWGrade);
        mTvSemester.post(this::initPWXueQi);
        mTvXueZhi.post(this::initPWXueZhi);

        register();
    }

    /**
     * Only non-empty bean values overwrite a field, so a missing semester leaves xueqi null and
     * submit asks for it; a null bean leaves all three null.
     */
    private void showInfo(){
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if(userBean != null){
            if(!TextUtils.isEmpty(userBean.getGrade())){
                grade = userBean.getGrade();
                mTvGrade.setText(String.format("%s", grade));
            }

            if(!TextUtils.isEmpty(userBean.getSemester())){
                xueqi = userBean.getSemester();
                mTvSemester.setText(String.format("%s", xueqi));
            }

            if(!TextUtils.isEmpty(userBean.getEdu_sys())){
                xuezhi = userBean.getEdu_sys();
                mTvXueZhi.setText(String.format("%s", xuezhi));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_grade:{
                if (mPWGrade.isShowing()) {
                    mPWGrade.dismiss();
                }else {
                    // The popup opens flush with the tapped view's left edge, just under it: a
                    // view at screen (40, 300) that is 120 px tall puts the popup at (40, 420). A
                    // second tap while it shows closes it.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWGrade.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }

                break;
            }

            case R.id.tv_semester:{
                if (mPWXueQi.isShowing()) {
                    mPWXueQi.dismiss();
                }else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWXueQi.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            }

            case R.id.tv_xueZhi:{
                if (mPWXueZhi.isShowing()) {
                    mPWXueZhi.dismiss();
                }else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWXueZhi.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            }
        }
    }

    private void register(){
        // throttleFirst passes the first tap and drops further taps for the next 500 ms, so a
        // quick double tap opens one dialog.
        addDisposable(RxView.clicks(mTvSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    // With the grade row hidden, grade counts as valid even when empty.
                    if(isForbidGrade){
                        return Observable.just(true);
                    }
                    boolean isEmptyGrade = TextUtils.isEmpty(grade);
                    if(isEmptyGrade){
                        CommonUtils.showShortToast("请选择年级");
                    }
                    return Observable.just(!isEmptyGrade);
                })
                .flatMap(o -> {
                    boolean isEmptyXueQi = TextUtils.isEmpty(xueqi);
                    if(o && isEmptyXueQi){
                        CommonUtils.showShortToast("请选择学期");
                    }
                    return Observable.just(o && !isEmptyXueQi);
                })
                .flatMap(o -> {
                    boolean isEmptyXuezhi = TextUtils.isEmpty(xuezhi);
                    if(o && isEmptyXuezhi){
                        CommonUtils.showShortToast("请选择学制");
                    }
                    return Observable.just(o && !isEmptyXuezhi);
                })
                .subscribe(o -> {
                    // A false result ends here without a dialog.
                    if(o){
                        CustomAlertDialog dialog = new CustomAlertDialog(this);
                        dialog.reset() .setTitle(getResources().getString(R.string.tip))
                                .setIsCancel(false)
                                .setMessage("年级发生变更后，相关模块会显示对应的数据内容，原有数据不会丢失，切回后仍可查看。")
                                .setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // In this mode the selections are written only locally.
                                        // The grade is written unless its row is hidden, and no
                                        // request is made.
                                        if(functionType == SUP_GRADE_XUEQI_INFO){
                                            UserBean bean = GlobalUserInfo.INSTANCE.getUserBean();
                                            if(!isForbidGrade){
                                                bean.setGrade(grade);
                                            }
                                            bean.setSemester(xueqi);
                                            bean.setEdu_sys(xuezhi);
                                            // Persists the whole bean as JSON under the same key
                                            // the server path uses, so both routes leave the same
                                            // stored shape.
                                            SPUtils.putSPString("user_info",CommonUtils.getGson().toJson(bean));

                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("forbidExit",true);
                                            forwardAndFinish(NewModifyJiaoCaiActivity.class,bundle);
                                        }else{
                                            // Server mode: the bean changes only after the server
                                            // replies.
                                            modifyGradeJiaoCai();
                                        }
                                    }
                                }).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                                .setIsCancel(false)
                                .setIsShowClose(true)
                                .show();
                    }
                }));
    }

    private void modifyGradeJiaoCai() {
        // Sends the phone number, the three selections with an empty string between grade and
        // semester, the server id, the stored "campus_sync_type" (0 when unset) and the bean's
        // mac_unum.
        addDisposable(ServiceFactory.getApiService().modifyGradeJiaoCai(GlobalUserInfo.INSTANCE.getUserBean().getTel(),
                        grade,"",xueqi,xuezhi, UserUtil.INSTANCE.getServerId(),
                        SPUtils.getSPInt("campus_sync_type",0), GlobalUserInfo.INSTANCE.getUserBean().getMac_unum()), new BaseObserver<MacLogin>(true) {

                    @Override
                    public void onSuccess(MacLogin result)  {
                        // Bean fields are taken from the server response, not from the local
                        // selections, so the stored copy matches what the server returned; edujson
                        // is refreshed too. A null result leaves the screen open with no message.
                        if(result != null){
                            UserBean bean = GlobalUserInfo.INSTANCE.getUserBean();
                            bean.setEdu_sys(result.getData().getEdu_sys());
                            bean.setGrade(result.getData().getGrade());
                            bean.setSemester(result.getData().getSemester());
                            bean.setEdujson(result.getData().getEdujson());
                            SPUtils.putSPString("user_info",CommonUtils.getGson().toJson(bean));

                            CommonUtils.showLongToast("修改成功");
                            //发送通知
                            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATA_USER_EXAM));

                            // RESULT_OK tells the caller the grade changed before this screen
                            // closes.
                            Intent intent = new Intent();
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int err, String message) {
                        // Falls back to a fixed failure toast when the server gives no message;
                        // the screen stays open for another try.
                        if(TextUtils.isEmpty(message)){
                            CommonUtils.showShortToast("修改失败");
                        }else{
                            CommonUtils.showShortToast(message);
                        }
                        Logger.d("oneClickLogin:onError:" + message);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    /**
     * Wires the grade popup: an item click stores the chosen string in grade, shows it in mTvGrade
     * and closes the popup.
     */
    private void initPWGrade() {
        @SuppressLint("InflateParams") View contentView = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        pwGradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Ignores a click position past the end of the list, which would otherwise throw
                // from get().
                if (position < adapter.getData().size()) {
                    grade = (String) adapter.getData().get(position);
                    mTvGrade.setText(grade);

                    mPWGrade.dismiss();
                    Logger.d(TAG + " grade: " + grade);
                }
            }
        });

        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(pwGradeAdapter);
        // Width equals the grade view's laid-out width (see the post in afterCreate); height wraps
        // the list.
        mPWGrade = new PopupWindow(contentView, mTvGrade.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击屏幕其它地方弹出框消失
        mPWGrade.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a tap outside, or the back key, dismiss the popup
        // before the back handlers below see it.
        mPWGrade.setFocusable(true);
    }

    /**
     * Semester counterpart of initPWGrade; fills xueqi and mTvSemester.
     */
    private void initPWXueQi() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        pwXueQiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if (position < adapter.getData().size()) {
                    xueqi = (String) adapter.getData().get(position);
                    mTvSemester.setText(xueqi);

                    mPWXueQi.dismiss();
                    Logger.d(TAG + " xueqi: " + xueqi);
                }
            }
        });

        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(pwXueQiAdapter);
        mPWXueQi = new PopupWindow(contentView, mTvSemester.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击屏幕其它地方弹出框消失
        mPWXueQi.setOutsideTouchable(true);
        mPWXueQi.setFocusable(true);
    }

    /**
     * Schooling-system counterpart of initPWGrade; fills xuezhi and mTvXueZhi.
     */
    private void initPWXueZhi() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_rv, null);
        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        pwXueZhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if (position < adapter.getData().size()) {
                    xuezhi = (String) adapter.getData().get(position);
                    mTvXueZhi.setText(xuezhi);

                    mPWXueZhi.dismiss();
                    Logger.d(TAG + " xuezhi: " + xuezhi);
                }
            }
        });

        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(pwXueZhiAdapter);
        mPWXueZhi = new PopupWindow(contentView, mTvXueZhi.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击屏幕其它地方弹出框消失
        mPWXueZhi.setOutsideTouchable(true);
        mPWXueZhi.setFocusable(true);
    }

    private static class PwGradeAdapter extends BaseRVAdapter<String,BaseViewHolder> {

        public int viewType;
        private ViewGroup parent;

        public PwGradeAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    }

    private void getClassData(){

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while forbidExit is set.
        if(!forbidExit){
            super.onBackPressed();
        }
    }

    @Override
    public void onBack(View v) {
        // Same gate for the title bar's back control.
        if(!forbidExit){
            super.onBack(v);
        }
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        // This layout must hold the four ids bound in the view binding, or binding fails.
        return R.layout.activity_modify_grade;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; the one network call is made directly in modifyGradeJiaoCai.
        return null;
    }
}
