package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.HWTopicBean;
import com.calnovia.xsxparent.bean.ScoreCorrect;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoring panel for one question (include_pad_single_right): a score field, a grid of ready-made
 * scores and a "custom step" action, in a panel that folds away. Picking or typing a score marks
 * the current question as corrected; in auto mode a picked score is saved at once.
 */
public class CorrectSingleRightApp extends LinearLayout {
    private final EditText mEtScore;
    private final View mContent;
    private final TextView mTvFold;
    private final ImageView mIvFold;
    private final BaseQuickAdapter<ScoreCorrect, BaseViewHolder> mAdapter;
    private final List<ScoreCorrect> mScores = new ArrayList<>();
    private ScoreRightListener mListener;
    private HWTopicBean mHwTopicBean;
    private boolean mAutoType;
    /**
     * True while the field is filled from code, so that does not count as the teacher's input.
     */
    private boolean mSettingScore;

    public CorrectSingleRightApp(Context context) {
        this(context, null);
    }

    public CorrectSingleRightApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorrectSingleRightApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.include_pad_single_right, this, true);
        mEtScore = findViewById(R.id.etScore);
        mContent = findViewById(R.id.llStep);
        mTvFold = findViewById(R.id.tvFold);
        mIvFold = findViewById(R.id.ivFold);
        RecyclerView rcy = findViewById(R.id.rcy);

        mAdapter = new BaseQuickAdapter<ScoreCorrect, BaseViewHolder>(R.layout.item_score_correct, mScores) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ScoreCorrect item) {
                boolean selected = TextUtils.equals(item.getScore(), mEtScore.getText().toString().trim());
                TextView tvScore = holder.getView(R.id.tv_score);
                tvScore.setText(item.getScore());
                tvScore.setBackgroundResource(selected ? R.drawable.shape_app_btn_fff6de_4 : R.drawable.shape_app_btn_f6f6f6_4);
                tvScore.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.main_color) : Color.parseColor("#333333"));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String score = mAdapter.getItem(position).getScore();
            setScore(score);
            markCorrected();
            if (mAutoType && mListener != null) {
                mListener.save(score);
            }
        });
        rcy.setLayoutManager(new GridLayoutManager(context, 5));
        rcy.setAdapter(mAdapter);

        mEtScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSettingScore) {
                    markCorrected();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tvClear).setOnClickListener(v -> mEtScore.setText(""));
        findViewById(R.id.tvDiy).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.diy();
            }
        });
        findViewById(R.id.llRightFold).setOnClickListener(v -> setFolded(mContent.getVisibility() == VISIBLE));
    }

    private void setFolded(boolean folded) {
        mContent.setVisibility(folded ? GONE : VISIBLE);
        mTvFold.setText(folded ? "展开" : "收起");
        mIvFold.setRotation(folded ? 180 : 0);
    }

    private void markCorrected() {
        if (mHwTopicBean != null) {
            mHwTopicBean.setHasCorrectMask(true);
        }
    }

    public void setOnListener(ScoreRightListener listener) {
        mListener = listener;
    }

    /**
     * The question being scored; picking or typing a score marks it as corrected.
     */
    public void setHwTopicBean(HWTopicBean hwTopicBean) {
        mHwTopicBean = hwTopicBean;
    }

    /**
     * true: a picked score is saved at once through ScoreRightListener.save.
     */
    public void setAutoType(boolean autoType) {
        mAutoType = autoType;
    }

    /**
     * Shows a score (empty for none) without marking the question as corrected.
     */
    public void setScore(String score) {
        mSettingScore = true;
        mEtScore.setText(score);
        mEtScore.setSelection(mEtScore.getText().length());
        mSettingScore = false;
    }

    public EditText getEditText() {
        return mEtScore;
    }

    /**
     * @param fullScore the question's full marks, shown as the field's hint
     * @param scores    the scores offered in the grid
     */
    public void initData(String fullScore, List<ScoreCorrect> scores) {
        mEtScore.setHint(fullScore == null ? "" : "满分" + fullScore);
        mAdapter.setList(scores);
    }

    /**
     * Saves the score in the field through ScoreRightListener.save; an empty field is refused.
     */
    public void toUpResult() {
        String score = mEtScore.getText().toString().trim();
        if (TextUtils.isEmpty(score)) {
            CommonUtils.showShortToast("请先给分");
            return;
        }
        if (mListener != null) {
            mListener.save(score);
        }
    }

    public interface ScoreRightListener {
        void onekeyScore(int type);

        void save(String score);

        /**
         * The teacher asked for a custom score step.
         */
        void diy();
    }
}
