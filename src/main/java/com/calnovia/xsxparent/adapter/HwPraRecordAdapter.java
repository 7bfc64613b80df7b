/*
 * Binds rows of a practice-record list from HwPracticeRecord.Data. Every row hides the
 * answer-progress link, answer-record block, baxiang practice link and zuoda frame. It then shows
 * the title as type:【code】, the score as student score over full score, the LaTeX content, and all
 * options merged into one LaTeX view. The contentType string given at construction decides which
 * action button a row shows.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.HwPracticeRecord;
import com.calnovia.xsxparent.widget.LaTexTextView;

import java.util.List;

public class HwPraRecordAdapter extends BaseRVAdapter<HwPracticeRecord.Data, BaseViewHolder> {
    private Activity activity;
    private String contentType;

    /**
     * type must be non-null, because convert calls equals on it for every row. The values it acts
     * on are "rep", "bx" and "urep".
     */
    public HwPraRecordAdapter(Activity activity, String type, int layoutResId, List<HwPracticeRecord.Data> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.contentType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, HwPracticeRecord.Data ques) {
        TextView textZuodaProgress = holder.findView(R.id.tv_look_zuoda);
        textZuodaProgress.setVisibility(View.GONE);
        LinearLayout linearZuoda = holder.findView(R.id.layout_zuoda_record);
        linearZuoda.setVisibility(View.GONE);
        TextView mTvExampaxiangPractice = holder.findView(R.id.tv_baxiang_practice);
        mTvExampaxiangPractice.setVisibility(View.GONE);
        TextView mTvExamTitle = holder.findView(R.id.tv_hw_title);
        TextView mTvScore = holder.findView(R.id.tv_hw_score);
        mTvExamTitle.setText(String.format("%s:【%s】", ques.getType(), ques.getCode()));

        mTvScore.setText(String.format("%s分/%s分", ques.getStu_score(), ques.getScore()));
        LaTexTextView mLatexContent = holder.findView(R.id.lt_content);
        //先清除之前的Disposable
        mLatexContent.clearDisposable();
        // LinkMovementMethod makes link spans in the content respond to taps.
        mLatexContent.setMovementMethod(LinkMovementMethod.getInstance());
        mLatexContent.setLinketext(ques.getContent());
        LinearLayout mLineOptions = holder.getView(R.id.line_options);
        // The holder is recycled, so option views added for an earlier item are cleared first.
        // Without this, each rebind would append another options view.
        if (mLineOptions.getChildCount() >= 1) {
            mLineOptions.removeAllViews();
        }
        if (null != ques.getOptions() && ques.getOptions().size() > 0) {
            LaTexTextView latex = new LaTexTextView(getContext());
            // Padding is in pixels: 20 on the left and 5 on the other sides.
            latex.setPadding(20, 5, 5, 5);
            StringBuilder str = new StringBuilder();
            // Non-empty options are joined with <br> after every index but the last, so
            // ["A","B","C"] becomes "A<br>B<br>C". Null or empty entries are skipped, but ["A",""]
            // gives "A<br>" because A is not at the last index.
            for (int i = 0; i < ques.getOptions().size(); i++) {
                String content = ques.getOptions().get(i);
                if (!TextUtils.isEmpty(content)) {
                    if (i != ques.getOptions().size() - 1 && ques.getOptions().size() > 1) {
                        str.append(content).append("<br>");
                    } else {
                        str.append(content);
                    }
                }
            }
            latex.setLinketext(str.toString());
            mLineOptions.addView(latex);
        }
        TextView step = holder.findView(R.id.tv_obj_answer);
        RelativeLayout rl_my_teacher_zuoda = holder.findView(R.id.rl_my_tea_zuoDa);
        FrameLayout zuodaLayout = holder.findView(R.id.fl_zuoda);
        ConstraintLayout recordBtn = holder.findView(R.id.record_button);
        ConstraintLayout practiceBtn = holder.findView(R.id.practice_button);
        zuodaLayout.setVisibility(View.GONE);
        // "rep" and "bx" show the record button and hide the practice button and the
        // practiced-video text. "urep" does the reverse and also hides the video-solution text.
        // Any other type leaves all of these views untouched.
        if (contentType.equals("rep") || contentType.equals("bx")) {
            practiceBtn.setVisibility(View.GONE);
            TextView practiceVideo = holder.findView(R.id.tv_practiced_video);
            practiceVideo.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);
        } else if (contentType.equals("urep")) {
            recordBtn.setVisibility(View.GONE);
            TextView practiceVideo = holder.findView(R.id.tv_look_video_jieti);
            practiceVideo.setVisibility(View.GONE);
            practiceBtn.setVisibility(View.VISIBLE);
        }
    }
}
