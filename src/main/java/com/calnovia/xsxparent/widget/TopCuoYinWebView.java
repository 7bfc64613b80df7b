/*
 * Inflates a layout into this RelativeLayout and keeps handles to a web view, a question text view
 * and a recycler view, which callers fill through the getters. Its other setters write the number
 * and title text, either directly or through CommonUtils.setTextSpan with a highlight string, and
 * set the divider's visibility.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

public class TopCuoYinWebView extends RelativeLayout {
    private TextView tvNum;
    private TextView tvTitle;
    private View divider;

    private WebView webView;
    private RecyclerView rvCuoYin;
    private TextView tvQustion;

    public TopCuoYinWebView(Context context) {
        this(context, null);
    }

    public TopCuoYinWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCuoYinWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is attached to this view, so the lookups search its own new children.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cuoyin_webview, this);
        webView = (WebView) view.findViewById(R.id.webQuestion);
        tvQustion = view.findViewById(R.id.tv_question);
        rvCuoYin = view.findViewById(R.id.rv_error);
    }

    public void setTvNum(String num) {
        tvNum.setText(num);
    }

    public void setTvNum(String num, String highLight) {
        CommonUtils.setTextSpan(num, tvNum, highLight);
    }

    public void setSubject(String subject, String highLight) {
        CommonUtils.setTextSpan(subject, tvTitle, highLight);
    }

    public void setDividerVisi(int visi) {
        divider.setVisibility(visi);
    }

    public void setSubject(String subject) {
        tvTitle.setText(subject);
    }

    /**
     * The getters return the inner views themselves. This class loads no page, sets no adapter and
     * writes no question text, so callers must do that.
     */
    public WebView getWebView() {
        return webView;
    }

    public RecyclerView getRvCuoYin() {
        return rvCuoYin;
    }

    public TextView getCuoYinTv() {
        return tvQustion;
    }
}
