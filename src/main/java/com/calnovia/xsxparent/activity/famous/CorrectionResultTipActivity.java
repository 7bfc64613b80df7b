/*
 * Shows the outcome of marking a submitted exam and offers the next step. On creation it reads the
 * exam id, data source, paper kind and a count of hand-marked questions from the launching intent.
 * When that count is positive it asks the user to mark them and shows the go-correct button;
 * otherwise it fetches the result from the server and shows the view-paper button. Either button
 * passes examId, data_source and isNativePaper to the next activity and closes this one. The
 * counters err, halfRight and right are filled only by the result request.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ExamCorrectResult;

public class CorrectionResultTipActivity extends BaseTitleActivity {
    private static final String TAG = "CorrectionResultTipActivity";
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_look_paper)
    TextView mTvLookPaper;
    @BindView(R.id.tv_go_correct)
    TextView mTvGoCorrect;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Taken from the data_source extra, 0 if absent; the value 2 makes the result request send
     * "cuoti" as its source, and any other value sends an empty string.
     */
    private int dataSource;
    private String examId;
    /**
     * Number of questions still to be marked by hand; any positive value skips the result request
     * entirely.
     */
    private int handdataSize;
    /**
     * Starts false and is replaced only by the intent extra when one is present; it decides
     * whether the score is put into the title.
     */
    private boolean isNativePaper;
    private int err;
    private int halfRight;
    private int right;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_correction_result;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        // Both buttons go to onClick, but only the one made visible below can be tapped, since a
        // GONE view takes no clicks.
        mTvLookPaper.setOnClickListener(this);
        mTvGoCorrect.setOnClickListener(this);
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults (null examId, zero counts), so the else
        // branch requests a result for a null exam id.
        if (intent != null) {
            examId = intent.getStringExtra("examId");
            handdataSize = intent.getIntExtra("handdata_size", 0);
            dataSource = intent.getIntExtra("data_source", 0);
            isNativePaper = intent.getBooleanExtra("isNativePaper", isNativePaper);
        }
        if (handdataSize > 0) {
            mTvGoCorrect.setVisibility(View.VISIBLE);
            mTvLookPaper.setVisibility(View.GONE);
            // For example handdata_size 3 puts 3 into the tip; the marking counts are never shown
            // on this path.
            mTvTip.setText(String.format("还有%s道题需要对照答案手动批改哦～", handdataSize));
        } else {
            mTvGoCorrect.setVisibility(View.GONE);
            mTvLookPaper.setVisibility(View.VISIBLE);
            getResult();
        }
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the marked paper with the same three values; the hand-marked count is not
            // passed on.
            case R.id.tv_look_paper:
                Intent intent = new Intent(this, CorrectionResultPaperActivity.class);
                intent.putExtra("examId", examId);
                intent.putExtra("data_source", dataSource);
                intent.putExtra("isNativePaper", isNativePaper);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_go_correct:
                Bundle bundle = new Bundle();
                bundle.putString("examId", examId);
                bundle.putInt("data_source", dataSource);
                bundle.putBoolean("isNativePaper", isNativePaper);
                forwardAndFinish(CorrectionCheckActivity.class, bundle);
                finish();
                break;
        }

    }

    private void getResult() {
        // Sends the exam id, "cuoti" only when dataSource is 2, and the server id from UserUtil;
        // the observer is registered through addDisposable.
        addDisposable(ServiceFactory.getApiService().getExamResult(examId, dataSource == 2 ? "cuoti" : "", UserUtil.INSTANCE.getServerId()), new BaseObserver<ExamCorrectResult>(true) {
            @Override
            public void onSuccess(ExamCorrectResult result) {
                // Only a non-null response with code 200 and non-null data updates the screen; any
                // other response leaves the tip text unchanged and shows no message.
                if (result != null) {
                    if (result.getCode() == 200) {
                        if (result.getData() != null) {
                            // The counts are read from the response object itself, while getData()
                            // only has to be non-null.
                            err = result.getErr();
                            halfRight = result.getHalf_right();
                            right = result.getRight();
                            String score = result.getScore();
                            // The score goes into the title only for native papers with a
                            // non-empty score; a score of "85" shows as 85分.
                            if (!TextUtils.isEmpty(score) && isNativePaper)
                                mTvTitle.setText(score + "分");
                            // Fills in the accuracy from getLv() and the three counts; for example
                            // right 8, err 2, halfRight 1 gives 答对 8 题 答错 2 题 半对 1 题 on the second
                            // line.
                            mTvTip.setText(String.format("本次正确率%s\n答对 %s 题 答错 %s 题 半对 %s 题", result.getLv(), right, err, halfRight));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error text is always shown; only the exact timeout message also records the
                // request, with parameters rebuilt the same way as the request so the logged
                // values match what was sent.
                CommonUtils.showShortToast(errorMsg);
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("响应超时")) {
                    String param = "exam_id=" + examId +
                            "&source=" + (dataSource == 2 ? "cuoti" : "") + "&db_id=" + UserUtil.INSTANCE.getServerId();
                    recordTimeOut("https://api.example/Jx/index.php/Api/Xuekewang/exam_get_ques", param, errorMsg);
                }
            }

            // Left empty, so an expired token produces no reaction from this screen.
            @Override
            public void onTokenExpired() {
            }
        });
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
