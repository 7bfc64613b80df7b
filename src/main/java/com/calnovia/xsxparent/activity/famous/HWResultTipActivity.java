/*
 * Shows the result screen after a homework is corrected: a link to view the marked paper, a back
 * button, and a next-homework button. afterCreate binds the views, routes their clicks to onClick
 * and reads the current and next work ids from the launching intent. The next button is shown only
 * when a next work id arrived. onClick opens the paper screen with the current id or the writing
 * screen with the next id, and every choice closes this screen.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

public class HWResultTipActivity extends BaseTitleActivity {

    private static final String TAG = "CorrectionResultTipActivity";
    @BindView(R.id.tvLook)
    TextView tvLook;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_next_question)
    TextView tvNextQue;
    @BindView(R.id.tv_next_question_name)
    TextView tvNextQueName;
    /**
     * Null or empty when there is no next homework; afterCreate then leaves the next button and
     * its name as the layout sets them.
     */
    private String nextWorkId;
    private String nextworkName;
    private String workId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hw_correction_result;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter backs this screen; all work is done in the activity.
        return null;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Must run before the listeners are set, because the bound fields are null until then.
        ButterKnife.bind(this);
        // Passing this sends each click to the onClick below.
        tvLook.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvNextQue.setOnClickListener(this);
        SpannableString spannableString = new SpannableString("点击查看");
        // 创建下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span runs from index 0 to the full length, so the whole link text is underlined.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        tvLook.setText(spannableString);
        Intent intent = getIntent();
        if (intent != null){
            workId = intent.getStringExtra("workId");
            nextWorkId = intent.getStringExtra("next_work_id");
            nextworkName = intent.getStringExtra("next_work_name");
            // Only a non-empty next id makes the next button and its name visible.
            if (!TextUtils.isEmpty(nextWorkId)) {
                tvNextQue.setVisibility(View.VISIBLE);
                tvNextQueName.setVisibility(View.VISIBLE);
                tvNextQueName.setText(nextworkName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvLook:
                Bundle bundle = new Bundle();
                bundle.putString("workId", workId);
                forward(HWResultPaperActivity.class, bundle);
                // Finishing after forwarding means Back from the paper screen does not return
                // here.
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_next_question:
                // Reuses the bundle variable declared in the first case, since all cases share the
                // switch's scope.
                bundle = new Bundle();
                bundle.putInt("data_source", 4);
                bundle.putString("workId", nextWorkId);
                forward(ExamWriteActivity.class,bundle);
                finish();
                break;
            default:
                break;
        }
    }
}
