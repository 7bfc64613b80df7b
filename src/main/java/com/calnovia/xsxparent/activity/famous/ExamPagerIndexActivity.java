/*
 * Shows a cover page for an exam paper before it is taken: its name, the allowed time and, from
 * the server, the list of question types with their counts. The launching intent supplies the
 * paper id, subject, name, area id and whether it is a native paper. The native flag picks which
 * detail endpoint is called and whether a total score is shown. setData fills the layout once the
 * response arrives, and the start button hands the paper to ExamWriteActivity and closes this
 * screen. afterCreate must bind the views before initView or initData touch them.
 */
package com.calnovia.xsxparent.activity.famous;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ExamPagerDetailResult;
import com.calnovia.xsxparent.bean.LabelBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ExamCategoryView;
import com.calnovia.xsxparent.widget.ItemTopicType;

import java.util.ArrayList;
import java.util.List;

public class ExamPagerIndexActivity extends BaseTitleActivity {
    private static final String TAG = "ExamPagerIndexActivity";
    @BindView(R.id.examTopicTypeView)
    ExamCategoryView examTopicTypeView;
    @BindView(R.id.tv_look_paper)
    TextView tvGoLook;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llTopicList)
    LinearLayout llTopicList;
    @BindView(R.id.score_time)
    LinearLayout scoreTime;
    @BindView(R.id.score_time_native)
    RelativeLayout scoreTimeNative;
    @BindView(R.id.tv_native_score)
    TextView tvNativeScore;
    @BindView(R.id.tvTimeNative)
    TextView tvTimeNative;
    private String pagerId;
    private String subject;
    private String examName;
    /**
     * Allowed time for the subject, read from UserUtil in setData rather than from the response,
     * and shown divided by 60 as minutes.
     */
    private int examTime;
    /**
     * Sent only with the native-paper request.
     */
    private String area_id;
    private List<LabelBean> listSubject = new ArrayList<>();
    private boolean isNativePaper; //本地原创试卷

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exam_paper_index;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        // Extras are read without a null check on getIntent(); missing strings stay null and a
        // missing native flag is false.
        pagerId = getIntent().getStringExtra("pagerId");
        subject = getIntent().getStringExtra("subject");
        examName = getIntent().getStringExtra("examName");
        area_id = getIntent().getStringExtra("area_id");
        isNativePaper = getIntent().getBooleanExtra("isNativePaper", false);
        // initView runs before the request so the name shows at once; the response later fills in
        // the rest through setData.
        initView();
        initData();
    }

    private void initData() {
        // Native papers use the local detail endpoint with the area id; others use the paper
        // detail endpoint with the device serial and phone number.
        if (isNativePaper) {
            addDisposable(ServiceFactory.getApiService().paperLocalDetail(pagerId, area_id), new BaseObserver<ExamPagerDetailResult>(true) {
                @Override
                public void onSuccess(ExamPagerDetailResult result) {
                    // A null result or null data is ignored without a message and the screen stays
                    // open, unlike the other branch.
                    if (result != null) {
                        if (result.getData() != null) {
                            setData(result);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CommonUtils.showLongToast(errorMsg);
                    // The error text is always shown; the request is recorded only when the
                    // message equals the timeout text exactly, with just the paper id as
                    // parameters, and the screen stays open.
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("响应超时")) {
                        String param = "id=" + pagerId;
                        recordTimeOut("https://api.example/Jx/index.php/Api/XuekewangJm/paperLocalDetail", param, errorMsg);
                    }
                }

                @Override
                public void onTokenExpired() {
                }
            });
        } else {
            // Read once into locals so the timeout record below reports the same device and phone
            // values that were sent.
            String deviceid = XingTaiSystemManage.getAppManager().getDeviceSn();
            String tel = UserUtil.INSTANCE.getUserPhone();
            addDisposable(ServiceFactory.getApiService().getXkwPaperDetail(pagerId, deviceid, tel), new BaseObserver<ExamPagerDetailResult>(true) {
                @Override
                public void onSuccess(ExamPagerDetailResult result) {
                    // Without data there is nothing to show, so the screen shows a toast and
                    // closes.
                    if (result != null && result.getData() != null) {
                        setData(result);
                    } else {
                        CommonUtils.showLongToast("数据为空");
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CommonUtils.showLongToast(errorMsg);
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("响应超时")) {
                        String param = "id=" + pagerId + "&devices=" + deviceid + "&tel=" + tel;
                        recordTimeOut("https://api.example/Jx/index.php/Api/XuekewangJm/xkw_paper_detail", param, errorMsg);
                    }
                    // Closes on any error, timeout or not, after the toast.
                    finish();
                }

                @Override
                public void onTokenExpired() {
                }
            });
        }
    }

    private void setData(ExamPagerDetailResult result) {
        // Integer division drops the remainder: 5400 shows as 90分钟, and so does 5430.
        examTime = UserUtil.INSTANCE.getExamTime(subject);
        tvTime.setText(examTime / 60 + "分钟");
        ExamPagerDetailResult.DataBean data = result.getData();
        if (data != null) {
            String total_score = data.getTotal_score();
            // The native time-and-score row replaces the plain time row only when the paper is
            // native and has a non-empty total score; for example "100" shows as 100分.
            if (isNativePaper && !TextUtils.isEmpty(total_score)) {
                scoreTime.setVisibility(View.GONE);
                scoreTimeNative.setVisibility(View.VISIBLE);
                tvTimeNative.setText(examTime / 60 + "分钟");
                tvNativeScore.setText(total_score + "分");
            }
            List<ExamPagerDetailResult.TopicType> questions_num = data.getQuestions_num();
            // A header row is added only when there is at least one topic type, so a null or empty
            // list leaves llTopicList untouched; rows are appended rather than replaced, so every
            // call to setData adds another full set.
            if (questions_num != null && questions_num.size() > 0) {
                ItemTopicType head = new ItemTopicType(this);
                head.setName("题型");
                head.setCount("题数");
                llTopicList.addView(head);
                for (ExamPagerDetailResult.TopicType type : questions_num) {
                    ItemTopicType itemTopicType = new ItemTopicType(this);
                    itemTopicType.setName(type.getType());
                    // Concatenating with an empty string turns the count into text whatever its
                    // type.
                    itemTopicType.setCount(type.getCount() + "");
                    llTopicList.addView(itemTopicType);
                }
            }
        }
    }

    private void initView() {
        // Only the start button is wired to onClick.
        tvGoLook.setOnClickListener(this);
        tv_name.setText(examName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look_paper:
                Bundle bundle = new Bundle();
                // These values mirror the extras read in afterCreate, except area_id, which is not
                // passed on.
                bundle.putString("pagerId", pagerId);
                bundle.putString("subject", subject);
                bundle.putString("examName", examName);
                bundle.putInt("data_source", 3);//试卷来源，试卷列表的试卷为3
                bundle.putBoolean("isNativePaper", isNativePaper);
                forward(ExamWriteActivity.class, bundle);
                // The cover page closes once the paper is opened, so going back from the paper
                // does not return here.
                finish();
                break;
        }
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }
}
