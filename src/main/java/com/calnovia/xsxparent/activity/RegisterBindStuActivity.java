/*
 * Runs a parent-side form that either registers a new account or binds a student, chosen by an int
 * extra on the starting Intent. The school field queries a paged school list while the user types,
 * and a tap on a result stores the school id as that field's view tag. The student search then
 * opens a dialog whose confirmed choice stores the student id as the name field's tag. Submitting
 * sends the phone, code, both ids and, when registering, the password. The tags and the
 * isReqSchoolData flag are the shared state, and any edit to the school or name text clears the
 * ids that depend on it.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.SearchSchoolBean;
import com.calnovia.xsxparent.bean.SearchStudentBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SearchStuDialog;
import com.calnovia.xsxparent.widget.ClearAbleEditText;
import com.calnovia.xsxparent.widget.ForbidCNInputFilter;
import com.calnovia.xsxparent.widget.UserAgreementView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBindStuActivity extends BaseTitleActivity {
    /**
     * The `what` code that MyHandler answers with a fresh school search; the school watcher
     * removes any pending one before queueing another, so only the latest edit produces a request.
     */
    private static final int MSG_SCHOOL_SEARCH = 1;
    public static final String TAG = "RegisterActivity";
    /**
     * Intent extra key whose value is REGISTER or BIND; a missing extra reads as 0, which matches
     * neither branch in afterCreate, so the title and password views are left as the layout
     * defines them.
     */
    public static final String INTENT_TYPE = "intent_type";
    //注册
    public static final int REGISTER = 1;
    //绑定
    public static final int BIND = 2;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_pw)
    EditText mEdtPw;
    @BindView(R.id.edt_cp_verification)
    EditText mEdtVerification;
    @BindView(R.id.tv_sendVerification)
    TextView mTvSendVerification;
    @BindView(R.id.tv_pw_title)
    TextView mTvPwTitle;
    @BindView(R.id.img_showPw)
    ImageView mImgShowPw;
    private View pwView;
    private boolean isShowPwdText = false;
    @BindView(R.id.edt_school)
    ClearAbleEditText mEdiSchool;
    @BindView(R.id.rv_school)
    RecyclerView mRvSchool;
    @BindView(R.id.edt_name)
    EditText mEdiName;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.tv_stu_content)
    TextView mTvStuContent;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.userAgreement)
    UserAgreementView mUserAgreement;
    @BindView(R.id.tv_school_arrow)
    TextView mTvSchoolArrow;
    @BindView(R.id.cons_content)
    ConstraintLayout mConsContent;

    /**
     * Read once in afterCreate; decides whether the password field is shown, whether it is
     * validated on submit and whether its text is sent.
     */
    private int functionType;//1注册  2绑定
    private SchoolAdapter schoolAdapter;
    /**
     * Countdown length in seconds; used both for the first label and as the number of interval
     * ticks taken.
     */
    private int MAX_COUNT_TIME = 60;
    /**
     * Created first in afterCreate, because the school text watcher dereferences it on every
     * change.
     */
    private MyHandler myHandler;
    /**
     * True means the next school text change came from typing, so the chosen id is cleared and a
     * search is queued. An item click sets it false before calling setText, so that one change
     * keeps the new tag and skips the search; the watcher then sets it back to true.
     */
    private boolean isReqSchoolData = true;
    /**
     * Handed to SchoolAdapter as its initial data and cleared on every refresh; the arrow click
     * uses its emptiness to choose between fetching and toggling the list.
     */
    private List<SearchSchoolBean.ListData> schoolList = new ArrayList<>();

    /**
     * One-based page number of the school query; reset to 1 on refresh and increased by load-more
     * before fetching, and refreshData uses it to choose between replacing and appending rows.
     */
    public int page = 1;

    /**
     * Holds the activity only through a WeakReference, so a delayed search message waiting in the
     * queue does not keep the activity reachable; if the activity is gone the message is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RegisterBindStuActivity> mActivity;

        MyHandler(RegisterBindStuActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterBindStuActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCHOOL_SEARCH:
                    // Refresh from page 1 and allow the list to be shown once results arrive.
                    activity.getSchoolData(true, true);
                    break;

            }
        }
    }

    @Override
    protected void afterCreate() {
        myHandler = new MyHandler(this);
        // Binding must happen before any of the @BindView fields are touched below.
        ButterKnife.bind(this);
        mEdiSchool.setDismissCleanWhenUnFocus(true);
        mEdiSchool.setPaddingEnd(0, 0, 40, 6);
        // These three clicks are routed to this activity's onClick override; the content area gets
        // its own listener instead.
        mTvRegister.setOnClickListener(this);
        mImgShowPw.setOnClickListener(this);
        mTvSchoolArrow.setOnClickListener(this);
        // Tapping the background collapses the school dropdown and turns the arrow back to its up
        // icon.
        mConsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRvSchool.setVisibility(View.GONE);
                CommonUtils.setTextViewColor(mTvSchoolArrow, R.mipmap.ic_arrow_up_new, R.color.theme_black);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0 when the extra is absent.
            functionType = intent.getIntExtra(INTENT_TYPE, 0);
        }
        //1注册,显示密码；2绑定,不显示密码
        if (functionType == REGISTER) {
            setMiddleTitle("注册账号");
            mEdtPw.setVisibility(View.VISIBLE);
            mTvPwTitle.setVisibility(View.VISIBLE);
            mImgShowPw.setVisibility(View.VISIBLE);
            // Only the keyboard type is changed here; the filters below cap the password at 30
            // characters.
            mEdtPw.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            mEdtPw.setFilters(new InputFilter[]{new ForbidCNInputFilter(), new InputFilter.LengthFilter(30)});
            // Apply the initial hidden state so the eye icon matches the field.
            changePwdState(mEdtPw, isShowPwdText);
            mTvRegister.setText("立即注册");
        } else if (functionType == BIND) {
            setMiddleTitle("绑定学生");
            mEdtPw.setVisibility(View.GONE);
            mTvPwTitle.setVisibility(View.GONE);
            mImgShowPw.setVisibility(View.GONE);
            mTvRegister.setText("立即绑定");
        }
        initPWSchool();
        initSchoolInputListener();
        // The name field's tag carries the chosen student id, so any text change invalidates it;
        // confirm in the student dialog relies on this by setting the text first and the tag
        // afterwards.
        mEdiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the name drops the previously chosen student.
                mEdiName.setTag(null);
            }
        });
        // Initial page with isVisible false, so the results fill the adapter but the dropdown
        // stays closed until the user opens it.
        getSchoolData(true, false);
        // Each of these wires an Rx click pipeline once; the disposables are handed to
        // addDisposable.
        sendVerificationCode();
        searchStuDataOnClick();
        registerOnClick();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_forget_pw:
                //忘记密码
                forward(ChangeLoginPwActivity.class, new Bundle());
                break;
            case R.id.img_showPw:
                isShowPwdText = !isShowPwdText;
                changePwdState(mEdtPw, isShowPwdText);
                break;
            case R.id.tv_school_arrow:
                // With nothing loaded, the arrow triggers a fetch that opens the list when rows
                // arrive; otherwise it just toggles the list and flips the arrow icon between down
                // (open) and up (closed).
                if (schoolList.size() == 0) {
                    getSchoolData(true, true);
                    CommonUtils.setTextViewColor(mTvSchoolArrow, R.mipmap.ic_arrow_down_new, R.color.theme_black);
                } else {
                    if (mRvSchool.getVisibility() == View.VISIBLE) {
                        mRvSchool.setVisibility(View.GONE);
                        CommonUtils.setTextViewColor(mTvSchoolArrow, R.mipmap.ic_arrow_up_new, R.color.theme_black);
                    } else {
                        CommonUtils.setTextViewColor(mTvSchoolArrow, R.mipmap.ic_arrow_down_new, R.color.theme_black);
                        mRvSchool.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    public void changePwdState(EditText editText, boolean isShow) {
        // The cursor position is captured so it can be restored after the transformation method is
        // swapped.
        int delPos = editText.getSelectionStart();
        if (isShow) {
            //显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mImgShowPw.setImageResource(R.mipmap.ic_showpw);
        } else {
            //隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mImgShowPw.setImageResource(R.mipmap.ic_hide_pw);
        }
        editText.setSelection(delPos);    //恢复光标位置
    }

    /**
     * 请求验证码
     */
    private void sendVerificationCode() {
        // Each flatMap passes a Boolean "still valid" down the chain. The first failing check
        // shows its toast, and later checks see false and stay silent, so a click gives at most
        // one message. Example: network up but phone empty, then step two toasts and emits false,
        // and step three shows nothing. throttleFirst drops further clicks within 500 ms of an
        // accepted one.
        addDisposable(RxView.clicks(mTvSendVerification)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    boolean available = CommonUtils.isNetworkAvailable();
                    if (!available) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(available);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(name);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请输入手机号");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isPhone = CommonUtils.isPhoneNumber(name);
                    if ((boolean) o && !isPhone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just((boolean) o && isPhone);
                })
                .flatMap(o -> {
                    if ((boolean) o) {
                        // Disabling the view stops new clicks for the duration of the countdown,
                        // so a second countdown cannot start while one is running.
                        mTvSendVerification.setEnabled(false);
                        //点击成功后，文字颜色灰色
                        mTvSendVerification.setTextColor(getResources().getColor(R.color.unavailable));

                        RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒", MAX_COUNT_TIME));
                        // The code request is fired here, in parallel with the countdown; a
                        // request failure does not stop the timer.
                        captcha();
                    }
                    // The interval emits 0 to 59 and the map turns these into 59 down to 0. The
                    // first tick after one second shows 59, and the last shows 0, which re-enables
                    // the button. A failed check emits false instead, which the subscriber
                    // ignores.
                    return (boolean) o ? Observable.interval(1, TimeUnit.SECONDS).take(MAX_COUNT_TIME).map(aLong -> MAX_COUNT_TIME - (aLong + 1)) : Observable.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Only Long ticks change the button; the Boolean false from a failed check
                    // falls through.
                    if (o instanceof Long) {
                        if ((Long) o == 0) {
                            mTvSendVerification.setEnabled(true);
                            //倒计时结束，文字颜色黑色
                            mTvSendVerification.setTextColor(getResources().getColor(R.color.main_black));

                            RxTextView.text(mTvSendVerification).accept(getString(R.string.send_verification_code));
                        } else {
                            RxTextView.text(mTvSendVerification).accept(String.format("重新获取(%s)秒", o));
                        }
                    }
                }));
    }

    private void captcha() {
        String phone = mEdtPhone.getText().toString().trim();
        // The response is re-serialized with Gson and parsed as JSON only to read its "msg" field.
        // A missing key makes getString throw, and that JSONException is caught and printed, so no
        // toast appears.
        addDisposable(ServiceFactory.getApiService().getVerifyCode(phone), new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object bean) {
                try {
                    Gson gson = CommonUtils.getGson();
                    String s = gson.toJson(bean);
                    JSONObject jsonObject = new JSONObject(s);
                    String temp = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(temp))
                        CommonUtils.showShortToast(temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // An expired token simply re-issues the same request.
                captcha();
            }
        });
    }

    /**
     * 凭借数据搜索学生
     */
    private void searchStuDataOnClick() {
        // Same gating pattern as the code button, plus checks for the code, a chosen school id
        // (tag, not text) and a non-empty student name.
        addDisposable(RxView.clicks(mTvSearch)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    boolean available = CommonUtils.isNetworkAvailable();
                    if (!available) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(available);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(name);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请输入手机号");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isPhone = CommonUtils.isPhoneNumber(name);
                    if ((boolean) o && !isPhone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just((boolean) o && isPhone);
                })
                .flatMap(o -> {
                    String code = mEdtVerification.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(code);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast(R.string.input_verification_code);
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    // The tag is a String set by the school item click, and it is null whenever
                    // the school text was typed rather than picked.
                    String code = (String) mEdiSchool.getTag();
                    boolean isEmpty = TextUtils.isEmpty(code);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请选择就读学校");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    String name = mEdiName.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(name);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请输入学生姓名");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .subscribe(o -> {
                    if ((boolean) o) {
                        String phone = mEdtPhone.getText().toString().trim();
                        String code = mEdtVerification.getText().toString().trim();
                        String name = mEdiName.getText().toString().trim();
                        String school_id = (String) mEdiSchool.getTag();
                        addDisposable(ServiceFactory.getApiService().searchStudent(phone, name, code, school_id),
                                new BaseObserver<SearchStudentBean>(true) {
                                    @Override
                                    public void onSuccess(SearchStudentBean bean) {
                                        if (bean != null) {
                                            // A non-empty student list opens the picker dialog;
                                            // any other non-null response shows the server's
                                            // message.
                                            if (bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                                                SearchStuDialog searchStuDialog = SearchStuDialog.newInstance(bean.getData().getData());
                                                searchStuDialog.setDialogOnListener(new SearchStuDialog.DialogOnListener() {
                                                    @Override
                                                    public void show() {
                                                        Logger.d("timuDialog onShow");
                                                    }

                                                    @Override
                                                    public void dimiss() {
                                                        Logger.d("timuDialog onDismiss");
                                                        if (searchStuDialog != null) {
                                                            searchStuDialog.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void confirm(SearchStudentBean.Data stuInfoBean) {
                                                        // setText fires the name watcher, which clears the
                                                        // tag, so the student id must be stored after it, as
                                                        // the next line does.
                                                        mEdiName.setText(stuInfoBean.getName());
                                                        mEdiName.setTag(String.format("%s", stuInfoBean.getId()));
                                                        mEdiName.setSelection(stuInfoBean.getName().length());
                                                        mTvStuContent.setText(String.format("已选：%s %s", stuInfoBean.getDesc(), stuInfoBean.getName()));
                                                    }
                                                });
                                                // showNow commits the dialog transaction immediately
                                                // rather than posting it.
                                                searchStuDialog.showNow(getSupportFragmentManager(), "searchStuDialog");
                                            } else {
                                                CommonUtils.showLongToast(bean.getMsg());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int err, String msg) {
                                        CommonUtils.showShortToast(msg);
                                    }

                                    @Override
                                    public void onTokenExpired() {
                                    }
                                });
                    }
                }));
    }

    /**
     * 注册或者绑定
     */
    private void registerOnClick() {
        // Checks run in this order: agreement ticked, network, phone present, phone valid,
        // password (register only), code, school chosen, student chosen. As above, only the first
        // failure shows a toast.
        addDisposable(RxView.clicks(mTvRegister)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .flatMap(o -> {
                    if (!mUserAgreement.isChecked()) {
                        CommonUtils.showShortToast("同意协议才可进入下一步哦！");
                    }
                    return Observable.just(mUserAgreement.isChecked());
                })
                .flatMap(o -> {
                    boolean available = CommonUtils.isNetworkAvailable();
                    if ((boolean) o && !available) {
                        CommonUtils.showShortToast(R.string.network_error);
                    }
                    return Observable.just(available && (boolean) o);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(name);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请输入手机号");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    String name = mEdtPhone.getText().toString().trim();
                    boolean isPhone = CommonUtils.isPhoneNumber(name);
                    if ((boolean) o && !isPhone) {
                        CommonUtils.showShortToast(R.string.input_valid_phone_number);
                    }
                    return Observable.just((boolean) o && isPhone);
                })
                .flatMap(o -> {
                    String name = mEdtPw.getText().toString().trim();
                    // In BIND mode isEmpty stays false, so an empty or hidden password never
                    // blocks submission.
                    boolean isEmpty = false;
                    if (functionType == REGISTER) {
                        isEmpty = TextUtils.isEmpty(name);
                    }
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast(R.string.input_pwd);
                    }
                    return Observable.just((boolean) o && !isEmpty);
                })
                .flatMap(o -> {
                    String code = mEdtVerification.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(code);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast(R.string.input_verification_code);
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    String code = (String) mEdiSchool.getTag();
                    boolean isEmpty = TextUtils.isEmpty(code);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请选择就读学校");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .flatMap(o -> {
                    // The student id exists only after a confirmed dialog choice, and any later
                    // edit to the name or school clears it, forcing a new search.
                    String code = (String) mEdiName.getTag();
                    boolean isEmpty = TextUtils.isEmpty(code);
                    if ((boolean) o && isEmpty) {
                        CommonUtils.showShortToast("请搜索学生");
                    }
                    return Observable.just(!isEmpty && (boolean) o);
                })
                .subscribe(o -> {
                    if ((boolean) o) {
                        String phone = mEdtPhone.getText().toString().trim();
                        String code = mEdtVerification.getText().toString().trim();
                        String pwd = mEdtPw.getText().toString().trim();
                        String student_id = (String) mEdiName.getTag();
                        String school_id = (String) mEdiSchool.getTag();
                        // The password is sent only when registering; binding sends an empty
                        // string in its place.
                        addDisposable(ServiceFactory.getApiService().createUser(
                                student_id, phone, code, functionType == REGISTER ? pwd : "", school_id),
                                new BaseObserver<BaseBean>(true) {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        if (bean != null) {
                                            if (!TextUtils.isEmpty(bean.getMsg())) {
                                                CommonUtils.showShortToast(bean.getMsg());
                                            }
                                            // Any non-null response closes the screen after
                                            // showing its message, if there is one.
                                            finish();
                                        } else {
                                            CommonUtils.showLongToast("数据为空");
                                        }
                                    }

                                    @Override
                                    public void onError(int err, String msg) {
                                        CommonUtils.showShortToast(msg);
                                    }

                                    @Override
                                    public void onTokenExpired() {
                                    }
                                });
                    }
                }));
    }

    private void initPWSchool() {
        pwView = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        schoolAdapter = new SchoolAdapter(R.layout.item_text, schoolList);
        schoolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Guards against a stale position beyond the current data.
                if (position < adapter.getData().size()) {
                    // Cleared before setText so the watcher keeps the tag set just below and does
                    // not queue a new search.
                    isReqSchoolData = false;
                    SearchSchoolBean.ListData studentBean = (SearchSchoolBean.ListData) adapter.getData().get(position);
                    mEdiSchool.setText(studentBean.getAlias());
                    // The id is stored as a String because both submit pipelines read it back with
                    // a String cast.
                    mEdiSchool.setTag(String.format("%s", studentBean.getId()));
                    mEdiSchool.setSelection(studentBean.getAlias().length());
                    mRvSchool.setVisibility(View.GONE);
                    CommonUtils.setTextViewColor(mTvSchoolArrow, R.mipmap.ic_arrow_up_new, R.color.theme_black);
                }
            }
        });
        // Must run after the adapter exists, since it configures the adapter's load-more module.
        scrollLoadMoreData();
        mRvSchool.setLayoutManager(new LinearLayoutManager(this));
        mRvSchool.setAdapter(schoolAdapter);
    }

    public void initSchoolInputListener() {
        mEdiSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.d("mEdiSchool beforeTextChanged" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.d("mEdiSchool onTextChanged" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.d("mEdiSchool afterTextChanged" + editable);
                // Debounce: a pending search is dropped and a new one is queued 1000 ms later.
                // Typing three characters within a second gives one search, one second after the
                // last character.
                if (myHandler.hasMessages(MSG_SCHOOL_SEARCH)) {
                    myHandler.removeMessages(MSG_SCHOOL_SEARCH);
                }
                // A change of school drops the chosen student. A typed edit also drops the
                // chosen school id.
                mEdiName.setTag(null);
                if (isReqSchoolData) {
                    mEdiSchool.setTag(null);
                    myHandler.sendEmptyMessageDelayed(MSG_SCHOOL_SEARCH, 1000);
                }
                // Reset so that the next change counts as typing again.
                isReqSchoolData = true;
            }
        });
    }

    private void scrollLoadMoreData() {
        //上拉加载更多
        schoolAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        schoolAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:" + "继续");
                // The page is advanced before fetching, so getSchoolData requests the next page
                // with the same search text.
                page++;
                getSchoolData(false, true);
            }
        });
    }

    private void getSchoolData(boolean isRefreshData, boolean isVisible) {
        // Removes any earlier empty tip before a new request.
        schoolAdapter.clearEmpty();
        if (isRefreshData) {
            page = 1;
            // A refresh resets paging and empties both the list and the adapter before the
            // request, so stale rows never mix with results for new text.
            schoolList.clear();
            schoolAdapter.getData().clear();
            schoolAdapter.notifyDataSetChanged();
        }
        // Queries by the current school text, 20 rows per page.
        addDisposable(ServiceFactory.getApiService().searchSchool(mEdiSchool.getText().toString().trim(), page, 20), new BaseObserver<SearchSchoolBean>(false) {
            @Override
            public void onSuccess(SearchSchoolBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                    // The list is opened only for callers that pass isVisible and only if it is
                    // currently hidden.
                    if (isVisible && mRvSchool.getVisibility() == View.GONE) {
                        mRvSchool.setVisibility(View.VISIBLE);
                    }
                    refreshData(bean.getData().getData());
                } else {
                    // An empty or missing result shows a no-data tip and stops further load-more.
                    schoolAdapter.emptyTip(getString(R.string.no_data));
                    schoolAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onError(int err, String msg) {
                // Errors are shown inside the list's empty view rather than as a toast, and paging
                // stops.
                schoolAdapter.emptyTip(msg);
                schoolAdapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    private void refreshData(List<SearchSchoolBean.ListData> list) {
        // An empty page marks the end of the data.
        if (list.size() <= 0) {
            //全部加载结束
            schoolAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        // Page 1 replaces the rows; later pages append to them.
        if (page == 1) {
            schoolAdapter.setList(list);
        } else {
            schoolAdapter.addData(list);
        }
        // Lets the load-more module request the next page on further scrolling.
        schoolAdapter.getLoadMoreModule().loadMoreComplete();
    }

    private static class SchoolAdapter extends BaseRVAdapter<SearchSchoolBean.ListData, BaseViewHolder> {
        public SchoolAdapter(int layoutResId, List<SearchSchoolBean.ListData> data) {
            super(layoutResId, data);
        }

        public SchoolAdapter(boolean isMultiLayoutCheck, int layoutResId, List<SearchSchoolBean.ListData> data) {
            super(isMultiLayoutCheck, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, SearchSchoolBean.ListData item) {
            // Each row shows only the school's alias, the same text that an item click puts into
            // the school field.
            holder.setText(R.id.tv_content, item.getAlias());
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; this screen calls the API service directly.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected int getPageTitle() {
        // The title is set in afterCreate with setMiddleTitle instead.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // Drops any queued delayed search so none runs after the activity is destroyed.
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
