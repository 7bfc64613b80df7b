/*
 * Composite row that inflates a result-item layout and exposes its web view, answer image and
 * watermark text view for callers to fill. It also holds per-item state set by callers: the LineHW
 * item, stem, code, image path, watermark text and several flags, which it only stores and
 * returns. setIvStatus is the one method that changes what is shown, setting the check-status
 * icon's visibility and image.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.LineHW;

public class HWItemTopicResultView extends LinearLayout {

    /**
     * Set only by the two- and three-argument constructors; the one-argument constructor leaves it
     * null.
     */
    private Context mContext;
    private WebView webView;
    private ImageView imgZuoDa;
    private TextView tvAnswer;
    private boolean isNewWriteArea;
    private boolean isPageOneShow;
    private String imgPath;
    public String stem;
    public String code;
    private boolean isRight;
    private ImageView ivStatus;
    private TextView tvWaterMark;
    private boolean newType;
    public LineHW examResultItem;
    /**
     * Only stored here; this class does not copy it into tvWaterMark.
     */
    public String waterMark;

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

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

    public HWItemTopicResultView(Context context) {
        super(context);
        init(context, null);
    }

    public HWItemTopicResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is not applied.
     */
    public HWItemTopicResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, which is why they can be looked up from the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_result_hw, this);
        webView = view.findViewById(R.id.web_timu);
        imgZuoDa = view.findViewById(R.id.img_zuoda);
        ivStatus = view.findViewById(R.id.iv_check_status);
        tvWaterMark = view.findViewById(R.id.tvWaterMark);
        tvAnswer = view.findViewById(R.id.tv_answer_item);
        // The answer view's label is fixed here and is the same for every item.
        tvAnswer.setText("错题订正");
        tvAnswer.setOnClickListener(v -> {

        });
    }

    /**
     * Only keeps the item; no view is updated from it.
     */
    public void setData(LineHW examResultItem) {
        this.examResultItem = examResultItem;

    }

    public WebView getWebView() {
        return webView;
    }

    public ImageView getImageZuoda() {
        return imgZuoDa;
    }

    public TextView getTvWaterMark() {
        return tvWaterMark;
    }

    /**
     * Both arguments must be non-empty, or nothing changes. Visibility depends only on isBoutique
     * being exactly "1". The icon image is chosen afterwards either way, so a hidden icon still
     * gets its image.
     */
    public void setIvStatus(String isBoutique, String correctedStatus) {
        if (TextUtils.isEmpty(correctedStatus)){
            return;
        }
        if (TextUtils.isEmpty(isBoutique)) return ;
        if("1".equals(isBoutique)){
            ivStatus.setVisibility(VISIBLE);
        }else{
            ivStatus.setVisibility(GONE);
        }
        // Exact string match: "0.0", "0.5" and "1.0" pick the wrong, half-right and right icons;
        // any other text, such as "1", keeps the current background.
        if (correctedStatus.equals("0.0")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_wrong);
        } else if (correctedStatus.equals("0.5")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_half_right);
        } else if (correctedStatus.equals("1.0")) {
            ivStatus.setBackgroundResource(R.mipmap.icon_correct_right);
        }
    }

    /**
     * Stored only; no image is loaded from this path here.
     */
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
     * Stored only; unlike the similar row class, this setter changes no view.
     */
    public void setNewType(boolean newType) {
        this.newType = newType;
    }
}
