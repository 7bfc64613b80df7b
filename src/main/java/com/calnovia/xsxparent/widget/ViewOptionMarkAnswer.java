/*
 * A compound view for marking an answer: it shows lettered choices A to G, or a right/wrong pair,
 * based on markOptionType (1 for single choice, 5 for multiple choice, anything else for
 * right/wrong). Clicks flip the seven letter flags or the isRight/isError pair, repaint the
 * matching TextView, and then setResult turns the flags into a string for OptionResultListener.
 * setAnswer preloads a stored answer into the same flags. setPicList can swap the option panels
 * for a photo panel, with a button that switches back. isWorkEnd blocks clicks and panel changes.
 * setAnswer reads markOptionType and setPicList reads isHasAnswer and isWorkEnd, so setisWorkEnd,
 * setOptiontype and setAnswer need to run before setPicList.
 */
package com.calnovia.xsxparent.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.ImgLoader;

import java.util.List;

public class ViewOptionMarkAnswer extends LinearLayout {

    @BindView(R.id.flOptionA)
    FrameLayout flOptionA;
    @BindView(R.id.flOptionB)
    FrameLayout flOptionB;
    @BindView(R.id.flOptionC)
    FrameLayout flOptionC;
    @BindView(R.id.flOptionD)
    FrameLayout flOptionD;
    @BindView(R.id.flOptionE)
    FrameLayout flOptionE;
    @BindView(R.id.flOptionError)
    FrameLayout flOptionError;
    @BindView(R.id.flOptionRight)
    FrameLayout flOptionRight;
    @BindView(R.id.flOptionG)
    FrameLayout flOptionG;
    @BindView(R.id.flOptionF)
    FrameLayout flOptionF;
    @BindView(R.id.tvOptionA)
    TextView tvOptionA;
    @BindView(R.id.tvOptionB)
    TextView tvOptionB;
    @BindView(R.id.tvOptionC)
    TextView tvOptionC;
    @BindView(R.id.tvOptionE)
    TextView tvOptionE;
    @BindView(R.id.tvOptionRight)
    TextView tvOptionRight;
    @BindView(R.id.tvOptionError)
    TextView tvOptionError;
    @BindView(R.id.tvOptionG)
    TextView tvOptionG;
    @BindView(R.id.tvOptionD)
    TextView tvOptionD;
    @BindView(R.id.tvOptionF)
    TextView tvOptionF;
    @BindView(R.id.llJudgeTION)
    LinearLayout llJudgeTION;
    @BindView(R.id.llABCOPTION)
    LinearLayout llABCOPTION;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivPhoto)
    PhotoView ivPhoto;
    @BindView(R.id.llPhoto)
    LinearLayout llPhoto;
    @BindView(R.id.tvChangeOption)
    TextView tvChangeOption;
    /**
     * One selection flag per letter. In single choice at most one is set after a click, because
     * resetViewSingle runs first.
     */
    boolean isSelectA, isSelectB, isSelectC, isSelectD, isSelectE, isSelectF, isSelectG;
    boolean isRight;
    boolean isError;
    /**
     * Starts at 1, so until setOptiontype is called, clicks and setAnswer behave as single choice.
     */
    int markOptionType = 1;
    int topicType = 0;
    private OptionResultListener mOnResultListener;
    private boolean isHasPic;//是否有图片
    private boolean isHasAnswer;//是否有答案
    private boolean isWorkEnd;//作业是否结束

    /**
     * Every constructor path reaches init, which inflates the layout and binds the fields.
     */
    public ViewOptionMarkAnswer(Context context) {
        super(context);
        init(context, null);
    }

    public ViewOptionMarkAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr never reaches the superclass.
     */
    public ViewOptionMarkAnswer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Only stores the flag and changes no visibility. Call it before setOptiontype, setPicList or
     * any click can happen, otherwise the earlier calls have already changed the panels.
     */
    public void setisWorkEnd(boolean isWorkEnd) {
        this.isWorkEnd = isWorkEnd;
    }

    /**
     * A null or empty list only hides the photo panel. A non-empty list marks isHasPic, and if no
     * answer was set, it hides the option panels and title and shows the photo panel instead. The
     * change button is shown only while the work is not ended.
     */
    public void setPicList(List<String> picList, boolean toastes) {
        if (picList != null && picList.size() > 0) {
            isHasPic = true;
            if (!isHasAnswer) {
                llABCOPTION.setVisibility(GONE);
                llJudgeTION.setVisibility(GONE);
                llABCOPTION.setVisibility(GONE);
                tvTitle.setVisibility(GONE);
                llPhoto.setVisibility(VISIBLE);
                if (!isWorkEnd) {
                    tvChangeOption.setVisibility(VISIBLE);
                }
            }
            // Only the first URL is ever used. Any further entries are ignored.
            String picUrl = picList.get(0);
            // Registered whether or not the photo panel was shown. Tapping it hides the photo and
            // reapplies setOptiontype with the current type, which brings back the matching option
            // panel and title.
            tvChangeOption.setOnClickListener(v -> {
                llPhoto.setVisibility(GONE);
                tvTitle.setVisibility(VISIBLE);
                setOptiontype(markOptionType);
            });
            // Leaves early after the click listener is in place, so when toastes is true or the
            // work is ended, the image is never loaded into ivPhoto.
            if (toastes || isWorkEnd) {
                return;
            }
            // The cast requires the view's context to be an Activity itself, or a
            // ClassCastException is thrown. Both callbacks return false, which leaves Glide's
            // default handling of the result unchanged.
            ImgLoader.scanBigPreviewDisplay(((Activity) getContext()), picUrl, ivPhoto, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            llPhoto.setVisibility(GONE);
        }
    }

    public void setOnResultListener(OptionResultListener listener) {
        mOnResultListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.layout_option, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty answer returns at once and leaves isHasAnswer false. Otherwise earlier
     * selections are not cleared and the listener is not notified.
     */
    public void setAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        isHasAnswer = true;
        // Single choice needs an exact match. "B" highlights B, while "AB" matches nothing but
        // still sets isHasAnswer.
        if (markOptionType == 1) {
            if ("A".equals(answer)) {
                isSelectA = true;
                tvOptionA.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("B".equals(answer)) {
                isSelectB = true;
                tvOptionB.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("C".equals(answer)) {
                isSelectC = true;
                tvOptionC.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("D".equals(answer)) {
                isSelectD = true;
                tvOptionD.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("E".equals(answer)) {
                isSelectE = true;
                tvOptionE.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("F".equals(answer)) {
                isSelectF = true;
                tvOptionF.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else if ("G".equals(answer)) {
                isSelectG = true;
                tvOptionG.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
        } else if (markOptionType == 5) {
            if (answer.contains("A")) {
                isSelectA = true;
                tvOptionA.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("B")) {
                isSelectB = true;
                tvOptionB.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("C")) {
                isSelectC = true;
                tvOptionC.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("D")) {
                isSelectD = true;
                tvOptionD.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("E")) {
                isSelectE = true;
                tvOptionE.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("F")) {
                isSelectF = true;
                tvOptionF.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
            if (answer.contains("G")) {
                isSelectG = true;
                tvOptionG.setBackgroundResource(R.drawable.shape_app_oval_main);
            }
        } else {
            if ("T".equals(answer)) {
                isRight = true;
                isError = false;
                tvOptionRight.setSelected(true);
            } else if ("F".equals(answer)) {
                isRight = false;
                isError = true;
                tvOptionError.setSelected(true);
            }
        }
    }

    /**
     * The type is stored before the isWorkEnd check. After the work ends, setAnswer and setResult
     * still follow the new type even though no panel changes. llPhoto is not touched here.
     */
    public void setOptiontype(int optiontype) {
        markOptionType = optiontype;
        if (isWorkEnd) {
            return;
        }
        // Types 1 and 5 share the letter row and differ only in the title text. Any other value
        // shows the right/wrong row.
        if (optiontype == 1) {
            llABCOPTION.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            llJudgeTION.setVisibility(GONE);
            tvTitle.setText("单击选项字母，设置为正确答案");
        } else if (optiontype == 5) {
            llABCOPTION.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            llJudgeTION.setVisibility(GONE);
            tvTitle.setText("多选选项字母，设置为正确答案");
        } else {
            llABCOPTION.setVisibility(GONE);
            llJudgeTION.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText("单击选项，设置为正确答案");
        }
    }

    /**
     * Does nothing once the work is ended. Otherwise every click ends in setResult, so the
     * listener hears the full current answer after each tap, not just the change.
     */
    @OnClick({R.id.flOptionA, R.id.flOptionB, R.id.flOptionC, R.id.flOptionD, R.id.flOptionE, R.id.flOptionError, R.id.flOptionRight, R.id.flOptionF, R.id.flOptionG})
    public void onClick(View v) {
        if (isWorkEnd) {
            return;
        }
        int i = v.getId();
        if (i == R.id.flOptionA) {//A
            // Single choice clears every letter and then selects the tapped one, so tapping a
            // selected letter keeps it selected. Any other type toggles the letter.
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectA = true;
                tvOptionA.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectA = !isSelectA;
                tvOptionA.setBackgroundResource(isSelectA ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionB) {//b
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectB = true;
                tvOptionB.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectB = !isSelectB;
                tvOptionB.setBackgroundResource(isSelectB ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionC) {//C
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectC = true;
                tvOptionC.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectC = !isSelectC;
                tvOptionC.setBackgroundResource(isSelectC ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionD) {//d
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectD = true;
                tvOptionD.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectD = !isSelectD;
                tvOptionD.setBackgroundResource(isSelectD ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionE) {//e
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectE = true;
                tvOptionE.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectE = !isSelectE;
                tvOptionE.setBackgroundResource(isSelectE ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionError) {//错
            // Right and wrong exclude each other. Both flags and both selected states are set
            // together, so exactly one shows as chosen.
            isError = true;
            isRight = false;
            tvOptionError.setSelected(true);
            tvOptionRight.setSelected(false);
        } else if (i == R.id.flOptionRight) {//对
            isError = false;
            isRight = true;
            tvOptionError.setSelected(false);
            tvOptionRight.setSelected(true);
        } else if (i == R.id.flOptionF) {//F
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectF = true;
                tvOptionF.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectF = !isSelectF;
                tvOptionF.setBackgroundResource(isSelectF ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        } else if (i == R.id.flOptionG) {//g
            if (markOptionType == 1) {
                resetViewSingle();
                isSelectG = true;
                tvOptionG.setBackgroundResource(R.drawable.shape_app_oval_main);
            } else {
                isSelectG = !isSelectG;
                tvOptionG.setBackgroundResource(isSelectG ? R.drawable.shape_app_oval_main : R.drawable.shape_app_oval_grey);
            }
        }
        setResult();
    }

    /**
     * Converts the current flags into the answer string that the listener receives.
     */
    private void setResult() {
        if (markOptionType == 1) {
            // Takes the first set flag in order A to G, or "" when none is set. After a
            // single-choice click only one flag is true, but flags left over from a
            // multiple-choice setAnswer would report only the earliest letter.
            String result = isSelectA ? "A" : isSelectB ? "B" : isSelectC ? "C" : isSelectD ? "D" : isSelectE ? "E" : isSelectF ? "F" : isSelectG ? "G" : "";
            if (mOnResultListener != null) {
                mOnResultListener.onResult(result);
            }
        } else if (markOptionType == 5) {
            // Letters are always appended in alphabetical order. Tapping C and then A yields "AC",
            // and deselecting all yields "".
            StringBuilder result = new StringBuilder();
            if (isSelectA) result.append("A");
            if (isSelectB) result.append("B");
            if (isSelectC) result.append("C");
            if (isSelectD) result.append("D");
            if (isSelectE) result.append("E");
            if (isSelectF) result.append("F");
            if (isSelectG) result.append("G");
            if (mOnResultListener != null) {
                mOnResultListener.onResult(result.toString());
            }
        } else {
            // Returns "F" only when isError is set. With neither option chosen, the result is "T".
            String result = isError ? "F" : "T";
            if (mOnResultListener != null) {
                mOnResultListener.onResult(result);
            }
        }
    }

    /**
     * Clears all seven letter flags and greys every letter. The right/wrong pair is not touched.
     */
    private void resetViewSingle() {
        isSelectA = false;
        isSelectB = false;
        isSelectC = false;
        isSelectD = false;
        isSelectE = false;
        isSelectF = false;
        isSelectG = false;
        tvOptionA.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionB.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionC.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionD.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionE.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionF.setBackgroundResource(R.drawable.shape_app_oval_grey);
        tvOptionG.setBackgroundResource(R.drawable.shape_app_oval_grey);
    }

    /**
     * Receives the answer string produced by setResult after each handled click.
     */
    public interface OptionResultListener {
        void onResult(String result);
    }
}
