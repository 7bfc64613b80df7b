/*
 * Add-student and edit-student screen. The launching intent's "type" picks the mode and "id" picks
 * the student. On start, and on each pull-to-refresh, concatInitData requests the grade options,
 * the full tag list and, when editing, the student's saved record, one after another, and fills
 * the popup, the tag pools and the form from them. The user builds the student's label set from
 * two flexbox lists: the chosen labels (labelList / mAdapter) and all server tags (allLabelList /
 * mAllLabelAdapter), plus labels they type into a dialog. Submitting sends the name, grade, phone
 * and label names to the server, posts UPDATE_STU_LIST on RxBus and closes the screen.
 */
package com.calnovia.xsxparent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ClassHwPwBean;
import com.calnovia.xsxparent.bean.GraduateBean;
import com.calnovia.xsxparent.bean.StuInfo;
import com.calnovia.xsxparent.bean.StudentLabel;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddStuActivity extends BaseTitleActivity {
    /**
     * Values expected in the intent's "type" extra; any other value, including the default 0 when
     * the extra is absent, matches neither branch in afterCreate or onClick.
     */
    public static final int CHANGE_INFO = 1;//修改学生信息
    public static final int ADD_STUDENT = 2;//添加学生
    private int type;
    private int id;//学生的id
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_create)
    TextView mTvCreate;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.rcy_label)
    RecyclerView mRcy;
    @BindView(R.id.rcy_all_label)
    RecyclerView mRcyAllLabel;
    @BindView(R.id.edt_stu_name)
    EditText mEdiStuName;
    @BindView(R.id.edt_phone)
    EditText mEdiPhone;
    @BindView(R.id.si_label)
    SettingItemArrow siLabel;
    @BindView(R.id.si_graduate)
    SettingItemArrow siGraduate;
    @BindView(R.id.line_all_label)
    LinearLayout mLineAllLabel;
    private LabelAdapter mAdapter;
    private AllLabelAdapter mAllLabelAdapter;
    public int page = 1;
    private List<StudentLabel.Data> labelList = new ArrayList<>();
    private List<StudentLabel.Data> allLabelList = new ArrayList<>();
    private List<GraduateBean.Data> graduateList = new ArrayList<>();
    private PopupWindow mPWGraduate;
    /**
     * Only true while the form accepts input and the next tv_edit tap submits. It is set at once
     * in add mode, and in edit mode only after the first "编辑" tap.
     */
    private boolean isEdit=false;//是否可以编辑
    /**
     * Holds the unmasked number, kept so viewEnable can switch between the full and the masked
     * form. Stays empty when the saved number is missing or fails CommonUtils.isPhoneNumber, and
     * then the phone field is left alone.
     */
    private String sourceTel="";//接口请求到的原始电话号
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_stu;
    }

    @Override
    protected int getPageTitle() {
        // Returns 0 because afterCreate sets the title itself with setMiddleTitle, after the mode
        // is known.
        return 0;
    }

    @Override
    protected void afterCreate() {
        // The ids default to 0 when the extras are missing. In that case there is no mode title,
        // the fields stay enabled, and neither submit path runs.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            id = intent.getIntExtra("id", 0);
        }
        // Binding has to come before any use of the @BindView fields below, since they are null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        siLabel.setOnClickListener(this);
        siGraduate.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        if (type == ADD_STUDENT) {
            mTvEdit.setText("完成添加");
            isEdit=true;
            setMiddleTitle("添加学生");
        } else if (type == CHANGE_INFO) {
            mTvEdit.setText("编辑");
            // In edit mode the form starts read-only. sourceTel is still empty here, so the phone
            // masking inside viewEnable does nothing yet; onSuccess masks the number once it
            // arrives.
            viewEnable(false);
            setMiddleTitle("修改信息");
        }
        // The popup and its graduateAdapter, and both label adapters, must exist before the first
        // concatInitData, because onSuccess calls setList on all three.
        initPWGraduate();
        mRcy.setLayoutManager(new MyFlexboxLayoutManager(this));
        mAdapter = new LabelAdapter(R.layout.item_label, labelList);
        adapterOnItemClick();
        mRcy.setAdapter(mAdapter);
        mRcyAllLabel.setLayoutManager(new MyFlexboxLayoutManager(this));
        mAllLabelAdapter = new AllLabelAdapter(R.layout.item_label, allLabelList);
        mRcyAllLabel.setAdapter(mAllLabelAdapter);
        allAdapterOnItemClick();
        mSmartRefres.setEnableRefresh(true);
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            concatInitData(true);
        });
        concatInitData(true);
    }

    private void adapterOnItemClick() {
        // Both the label body and its delete icon report child clicks, but only the body reports
        // long clicks.
        mAdapter.addChildClickViewIds(R.id.rl_content, R.id.img_delete);
        mAdapter.addChildLongClickViewIds(R.id.rl_content);
        mAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press marks the label as pending deletion. The "delete" payload sends the
                // rebind to LabelAdapter's payload overload, which only restyles the row and shows
                // the delete icon, so the text is not rebound.
                final StudentLabel.Data item = (StudentLabel.Data) adapter.getItem(position);
                if (item != null) {
                    item.setSelected(true);
                    mAdapter.notifyItemChanged(position, "delete");
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentLabel.Data item = (StudentLabel.Data) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                // Tapping the visible delete icon removes the label from labelList through the
                // adapter.
                case R.id.img_delete:
                    mAdapter.removeAt(position);
                    break;
                case R.id.rl_content:
                    // Tapping the label body cancels a pending delete: it clears the selected flag
                    // and hides the icon with a payload-only rebind.
                    item.setSelected(false);
                    mAdapter.notifyItemChanged(position, "undelete");
                    break;
            }
        });
    }

    /**
     * A tap on a server tag copies it into the chosen-label list. The long-click id is registered
     * here, but no long-click listener is attached to this adapter.
     */
    private void allAdapterOnItemClick() {
        mAllLabelAdapter.addChildClickViewIds(R.id.rl_content, R.id.img_delete);
        mAllLabelAdapter.addChildLongClickViewIds(R.id.rl_content);
        mAllLabelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentLabel.Data item = (StudentLabel.Data) adapter.getItem(position);
            if (item == null) {
                return;
            }
            // Duplicates are found by exact name match against every chosen label. For example, if
            // "数学" is already chosen, tapping it again only shows "已添加过" and adds nothing.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (item.getName().equals(mAdapter.getData().get(i).getName())) {
                    CommonUtils.showShortToast("已添加过");
                    return;
                }
            }
            item.setName(item.getName());
            // The same Data object ends up in both allLabelList and labelList, so any flag set on
            // it through one list is also seen through the other.
            mAdapter.addData(item);
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.si_label:
                // Builds an input field for a free-text label, centered and without a background,
                // and limited to 18 characters by the LengthFilter.
                final EditText editText = new EditText(this);
                editText.setGravity(Gravity.CENTER);
                editText.setHint("请输入标签名称");
                editText.setBackground(null);
                editText.setTextSize(12);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                CustomAlertDialog dialog = new CustomAlertDialog(this, false);
                dialog.reset().setTitle("新建标签").setIsCancel(false).setView(editText).showOneButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input that is empty or only whitespace is ignored, and the dialog stays
                        // open.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            return;
                        }
                        StudentLabel.Data d = new StudentLabel.Data();
                        d.setName(editText.getText().toString().trim());
                        // The duplicate check uses List.contains against allLabelList, so it
                        // depends on StudentLabel.Data.equals. It does not compare against labels
                        // already chosen in labelList.
                        if (allLabelList.contains(d)) {
                            CommonUtils.showShortToast("已创建过该标签");
                            return;
                        } else {
                            CommonUtils.hideSoftInput(AddStuActivity.this);
                            dialog.dismiss();
                            // A typed label goes only into the chosen list. allLabelList is not
                            // changed.
                            mAdapter.addData(d);
                        }
                    }
                }).setIsCancel(false).setIsShowClose(true).show();
                // Hides the keyboard however the dialog closes, including through the close button
                // that setIsShowClose enables.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CommonUtils.hideSoftInput(AddStuActivity.this);
                    }
                });
                // Opens the keyboard on the new field right after show(), so the user can type
                // without tapping it first.
                CommonUtils.showSoftInput(editText);
                break;
            case R.id.si_graduate:
                if (mPWGraduate == null) {
                    return;
                }
                // Tapping the grade row toggles the popup.
                if (mPWGraduate.isShowing()) {
                    mPWGraduate.dismiss();
                } else {
                    // The popup is placed just under the tapped row, using screen coordinates. For
                    // example, a row at x=0, y=400 with height 120 puts the popup's top-left at
                    // (0, 520).
                    int[] position = new int[2];
                    v.getLocationOnScreen(position);
                    mPWGraduate.showAtLocation(v, Gravity.NO_GRAVITY, position[0], position[1] + v.getHeight());
                }
                break;
            case R.id.tv_create:
                // Both buttons go ahead only when lastClick() returns true.
                if (!lastClick()) {
                    return;
                }
                // tv_create submits at once in either mode, without the edit-mode toggle that
                // tv_edit goes through.
                if (type == ADD_STUDENT) {
                    createStudent();
                } else if (type == CHANGE_INFO) {
                    updateStudent();
                }
                break;
            case R.id.tv_edit:
                if (!lastClick()) {
                    return;
                }
                if (type == ADD_STUDENT) {
                    createStudent();
                } else if (type == CHANGE_INFO) {
                    // In edit mode the first tap unlocks the form, shows the full phone number and
                    // relabels the button; the next tap submits.
                    if (isEdit) {//编辑状态点击完成添加
                        updateStudent();
                    } else {
                        isEdit=true;
                        viewEnable(true);
                        mTvEdit.setText("完成添加");
                    }
                }
                break;
        }
    }

    /**
     * Builds the grade picker: a four-column grid inside a full-width popup that wraps its
     * content. It starts empty, and concatInitData fills it through graduateAdapter.setList.
     */
    private void initPWGraduate() {
        View view = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        graduateAdapter = new BaseRVAdapter<GraduateBean.Data, BaseViewHolder>(R.layout.item_class_pw, graduateList) {
            @Override
            protected void convert(BaseViewHolder helper, GraduateBean.Data item) {
                TextView tv = helper.findView(R.id.tv_content);
                tv.setText(item.getName());
            }
        };
        graduateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The index is checked against the current data size before it is read, so a tap
                // on a position outside the list is ignored.
                if (position < adapter.getData().size()) {
                    GraduateBean.Data data = (GraduateBean.Data) adapter.getData().get(position);
                    siGraduate.setDescriptionColorRes(R.color.theme_black);
                    // The grade shown, and later submitted, is the item's value, while the grid
                    // cells show its name. The description color changes to theme_black once a
                    // grade is picked.
                    siGraduate.setDescriptionText(data.getValue());
                    mPWGraduate.dismiss();
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(graduateAdapter);
        mPWGraduate = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a touch outside the popup, or the back key,
        // dismiss it.
        mPWGraduate.setOutsideTouchable(true);
        mPWGraduate.setFocusable(true);
    }


    private void setBg(TextView tv, ClassHwPwBean.Status data) {
        // Styles a filter-style TextView from the selected flag: the selected background with
        // orange text, or the unselected background with dark grey text.
        if (data.isSelected()) {
            tv.setBackgroundResource(R.drawable.shape_shaixuan_selected);
            tv.setTextColor(Color.parseColor("#FF8C2F"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
            tv.setTextColor(Color.parseColor("#2D3033"));
        }
    }

    /**
     * Renders chosen labels. A selected item means "pending delete": it gets the highlighted
     * background and a visible delete icon.
     */
    public static class LabelAdapter extends BaseRVAdapter<StudentLabel.Data, BaseViewHolder> {
        public String completeStatus;
        public boolean isZhiDaHide;
        private ViewGroup parent;
        public int viewType;

        public LabelAdapter(int layoutResId, List<StudentLabel.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentLabel.Data item) {
            final TextView tv = helper.findView(R.id.tv_content);
            final ImageView img = helper.findView(R.id.img_delete);
            setLabelBg(tv, img, item);
            tv.setText(item.getName());
        }

        /**
         * Payload rebinds come from the long-press and tap handlers and only restyle the row. When
         * the payload list is empty, this overload does nothing itself.
         */
        @Override
        protected void convert(BaseViewHolder helper, StudentLabel.Data item, List<?> payloads) {
            if (!payloads.isEmpty()) {
                final TextView tv = helper.findView(R.id.tv_content);
                final ImageView img = helper.findView(R.id.img_delete);
                setLabelBg(tv, img, item);
            }
        }

        /**
         * Selected rows get an orange label with the delete icon visible; other rows get a grey
         * label with the icon hidden (GONE).
         */
        private void setLabelBg(TextView tv, ImageView img, StudentLabel.Data data) {
            if (data.isSelected()) {
                img.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.shape_label_selected);
                tv.setTextColor(Color.parseColor("#FF8C2F"));
            } else {
                img.setVisibility(View.GONE);
                tv.setBackgroundResource(R.drawable.shape_label_unselect);
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }


    /**
     * Renders the pool of server tags as plain names. convert never applies selection styling
     * here.
     */
    public static class AllLabelAdapter extends BaseRVAdapter<StudentLabel.Data, BaseViewHolder> {
        public String completeStatus;
        public boolean isZhiDaHide;
        private ViewGroup parent;
        public int viewType;

        public AllLabelAdapter(int layoutResId, List<StudentLabel.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentLabel.Data item) {
            final TextView tv = helper.findView(R.id.tv_content);
            tv.setText(item.getName());
        }


        /**
         * Same styling rule as LabelAdapter.setLabelBg, but convert in this adapter does not call
         * it.
         */
        private void setLabelBg(TextView tv, ImageView img, StudentLabel.Data data) {
            if (data.isSelected()) {
                img.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.shape_label_selected);
                tv.setTextColor(Color.parseColor("#FF8C2F"));
            } else {
                img.setVisibility(View.GONE);
                tv.setBackgroundResource(R.drawable.shape_label_unselect);
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Assigned in initPWGraduate and filled with grade options in onSuccess.
     */
    private BaseRVAdapter graduateAdapter;

    private void concatInitData(boolean isFirstRefresh) {
        // concat subscribes to each source only after the previous one completes, so results
        // arrive in a fixed order: grades (only when isFirstRefresh), then all tags, then the
        // student record (only in CHANGE_INFO mode). Observable.empty() stands in for a step that
        // is skipped. If one source fails, the sources after it are not requested.
        Observable mObservable = Observable.concat(isFirstRefresh ? ServiceFactory.getApiService().getGradeSelect() : Observable.empty(), ServiceFactory.getApiService().allTags(), type == CHANGE_INFO ? ServiceFactory.getApiService().getStuInfo(id) : Observable.empty());
        // The requests run on the io scheduler, and their results are delivered on the main
        // thread, where the views are updated.
        addDisposable((io.reactivex.disposables.Disposable) mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    Logger.e("doOnComplete");
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                        // Runs after completion or error alike, so the pull-to-refresh spinner
                        // always stops, 200 ms later, whatever the outcome.
                        if (mSmartRefres.isRefreshing()) {
                            mSmartRefres.finishRefresh(200);
                        }
                    }
                })
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object entity) {
                        Logger.e("Observable.merge  onSuccess");
                        // Every emission comes through this one callback, so the response type
                        // decides which view it fills.
                        if (entity instanceof GraduateBean) {
                            GraduateBean mB = (GraduateBean) entity;
                            if (mB != null && mB.getData() != null) {
                                graduateAdapter.setList(mB.getData());
                            }
                        } else if (entity instanceof StudentLabel) {
                            StudentLabel mB = (StudentLabel) entity;
                            if (mB != null && mB.getData() != null) {
                                // setList replaces the whole tag pool on each refresh.
                                mAllLabelAdapter.setList(mB.getData());
                            }
                        } else if (entity instanceof StuInfo) {
                            StuInfo mB = (StuInfo) entity;
                            if (mB != null && mB.getData() != null) {
                                mEdiStuName.setText(mB.getData().getName());
                                // The phone field is set only when the saved number is non-empty
                                // and passes CommonUtils.isPhoneNumber; otherwise it keeps
                                // whatever it held before.
                                if(!TextUtils.isEmpty(mB.getData().getTel())&&CommonUtils.isPhoneNumber(mB.getData().getTel())){
                                    sourceTel=mB.getData().getTel();
                                    // Keeps the first three and last four digits and masks the
                                    // middle four. For example, "12345678901" becomes
                                    // "123****8901". The regex needs eleven consecutive digits to
                                    // match; if it doesn't match, the number is shown unchanged.
                                    String phone = mB.getData().getTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                    // If the user has already unlocked editing before the record
                                    // arrives, the full number is shown instead of the masked one.
                                    mEdiPhone.setText(isEdit ? sourceTel : phone);
                                }
                                siGraduate.setDescriptionColorRes(R.color.theme_black);
                                siGraduate.setDescriptionText(mB.getData().getGrade());
                                // The record's tags are plain strings, so each one is wrapped in a
                                // new Data with only its name set. This local list shadows the
                                // labelList field, and setList then replaces the chosen labels
                                // shown in the adapter.
                                List<StudentLabel.Data> labelList=new ArrayList<>();
                                for(int i=0;i<mB.getData().getTags().size();i++){
                                    StudentLabel.Data data=new StudentLabel.Data();
                                    data.setName(mB.getData().getTags().get(i));
                                    labelList.add(data);
                                }
                                mAdapter.setList(labelList);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        // After a token expiry the whole chain is run again with the same flag, so
                        // all three requests are repeated.
                        concatInitData(isFirstRefresh);
                    }
                }));
    }

    private void createStudent() {
        // Only the name is required here. The grade and the phone are sent as trimmed text even
        // when they are empty.
        if (TextUtils.isEmpty(mEdiStuName.getText().toString().trim())) {
            CommonUtils.showShortToast("请输入学生姓名");
            return;
        }
        // Only label names are sent, in the order they appear in the adapter, and the selected
        // (pending-delete) flag is ignored. An empty list is sent when no labels are chosen.
        List<String> labelList=new ArrayList<>();
        if(mAdapter!=null&&mAdapter.getData().size()>0){
            for(int i=0;i<mAdapter.getData().size();i++){
                labelList.add(mAdapter.getData().get(i).getName());
            }
        }
        addDisposable(ServiceFactory.getApiService().createStudent(mEdiStuName.getText().toString().trim(),siGraduate.getDescriptionText().trim(),mEdiPhone.getText().toString().trim(),labelList),
                new BaseObserver<BaseBean>(true) {
                    @Override
                    public void onSuccess(BaseBean entity) {
                        // The screen stays open and no event is posted unless the response carries
                        // a non-empty message. When it does, the student list is told to reload
                        // through RxBus, and then the screen closes.
                        if (entity != null&&!TextUtils.isEmpty(entity.getMsg())) {
                            CommonUtils.showShortToast(entity.getMsg());
                            RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_STU_LIST));
                           finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {
                        // After a token expiry the method runs again from the start, so validation
                        // and the label list are built once more from the current form.
                        createStudent();
                    }
                });
    }

    private void updateStudent() {
        // Editing needs both a name and a grade, and it stops at the first one that is missing.
        if (TextUtils.isEmpty(mEdiStuName.getText().toString().trim())) {
            CommonUtils.showShortToast("请输入学生姓名");
            return;
        }
        if (TextUtils.isEmpty(siGraduate.getDescriptionText().trim())) {
            CommonUtils.showShortToast("请选择入学年级");
            return;
        }
        List<String> labelList=new ArrayList<>();
        if(mAdapter!=null&&mAdapter.getData().size()>0){
            for(int i=0;i<mAdapter.getData().size();i++){
                labelList.add(mAdapter.getData().get(i).getName());
            }
        }
        // Same payload as createStudent, plus the id taken from the intent.
        addDisposable(ServiceFactory.getApiService().updateStudent(mEdiStuName.getText().toString().trim(),siGraduate.getDescriptionText().trim(),mEdiPhone.getText().toString().trim(),labelList,id),
                new BaseObserver<BaseBean>(true) {
                    @Override
                    public void onSuccess(BaseBean entity) {
                        if (entity != null&&!TextUtils.isEmpty(entity.getMsg())) {
                            CommonUtils.showShortToast(entity.getMsg());
                            RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_STU_LIST));
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {
                        updateStudent();
                    }
                });
    }

    /**
     * Switches the form between read-only and editable. This covers the inputs and the label row's
     * text and arrow, shows or hides the all-tags panel, and swaps the phone number between full
     * and masked once sourceTel is known.
     */
    private void viewEnable(boolean isEnable) {
        mEdiStuName.setEnabled(isEnable);
        mEdiPhone.setEnabled(isEnable);
        siGraduate.setEnabled(isEnable);
        siLabel.setEnabled(isEnable);
        siLabel.setDspTextVisibility(isEnable);
        siLabel.setArrowVisibility(isEnable);
        // Skipped until a valid number has been loaded, so calling this before the record arrives
        // leaves the phone field alone.
        if(!TextUtils.isEmpty(sourceTel)&&CommonUtils.isPhoneNumber(sourceTel)){
            if(isEnable){
                mEdiPhone.setText(sourceTel);
            }else {
                String phone = sourceTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mEdiPhone.setText(phone);
            }
        }
        mLineAllLabel.setVisibility(isEnable?View.VISIBLE:View.GONE);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // This screen uses no presenter; its requests go straight through ServiceFactory.
        return null;
    }
}
