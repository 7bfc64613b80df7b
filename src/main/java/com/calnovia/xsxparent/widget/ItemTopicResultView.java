/*
 * Composite row for one exam question result. It inflates a layout with a web view, answer image,
 * status icon and answer button, and exposes the first two to callers. setData and
 * setIsNativePaper supply what the answer button sends: a tap opens ExamAnswerActivity with the
 * item's answer and either its parse URL or its explanation. setIvStatus picks the status icon
 * from a score string and setNewType can reveal the answer button; the other fields are only
 * stored and returned.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.ExamAnswerActivity;

public class ItemTopicResultView extends LinearLayout {

    /**
     * Set only by the two- and three-argument constructors; the click handler uses init's context
     * parameter instead.
     */
    private Context mContext;
    private WebView webView;
    private ImageView imgZuoDa;
    private TextView tvAnswer;
    private boolean isNewWriteArea;
    private boolean isPageOneShow;
    /**
     * Chooses which explanation the answer button sends. It is read at tap time, so it can be set
     * after setData.
     */
    private boolean isNativePaper;
    private String imgPath;
    public String stem;
    public String code;
    private boolean isRight;
    private ImageView ivStatus;
    private boolean newType;
    public ExamResultItem examResultItem;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isPageOneShow() {
        return isPageOneShow;
    }

    public boolean isNewWriteArea() {
        return isNewWriteArea;
    }

    public String getImgPath() {
        return imgPath;
    }

    public ItemTopicResultView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemTopicResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is not applied.
     */
    public ItemTopicResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_result, this);
        webView = view.findViewById(R.id.web_timu);
        imgZuoDa = view.findViewById(R.id.img_zuoda);
        ivStatus = view.findViewById(R.id.iv_check_status);
        tvAnswer = view.findViewById(R.id.tv_answer_item);
        // examResultItem and isNativePaper are read when the button is tapped, not when the
        // listener is set, so setData must be called before the first tap.
        tvAnswer.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("answer", examResultItem.getAnswer());
            // Native papers send the item's parse URL under "explanation"; other papers send its
            // explanation text.
            bundle.putString("explanation", isNativePaper ? examResultItem.getParse_url() : examResultItem.getExplanation());
            bundle.putBoolean("isNativePaper", isNativePaper);
            Intent intent = new Intent(context, ExamAnswerActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    public void setData(ExamResultItem examResultItem) {
        this.examResultItem = examResultItem;

    }

    public WebView getWebView() {
        return webView;
    }

    public ImageView getImageZuoda() {
        return imgZuoDa;
    }

    /**
     * Exact string match: "0.0", "0.5" and "1.0" select the wrong, half-right and right icons; an
     * empty value or any other text, such as "1", leaves the icon unchanged.
     */
    public void setIvStatus(String isRight) {
        if (TextUtils.isEmpty(isRight)) return;
        if (isRight.equals("0.0")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_wrong);
        } else if (isRight.equals("0.5")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_half_right);
        } else if (isRight.equals("1.0")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_right);
        }
    }

    public void setPath(String path) {
        imgPath = path;
    }

    public void setIsPageOneShow(boolean pageOneShow) {
        isPageOneShow = pageOneShow;
    }

    public void setNewWriteArea(boolean newWriteArea) {
        isNewWriteArea = newWriteArea;
    }


    public boolean isNewType() {
        return newType;
    }

    /**
     * Only a false value has an effect, making the answer button visible. True keeps whatever
     * visibility the button had from the layout or an earlier call.
     */
    public void setNewType(boolean newType) {
        this.newType = newType;
        if (!newType) tvAnswer.setVisibility(VISIBLE);

    }

    public void setIsNativePaper(boolean isNativePaper) {
        this.isNativePaper = isNativePaper;
    }
}
