/*
 * Shows up to three matched topics as tabs, an optional original and up to two similar ones, and
 * renders the chosen topic's stem, answer and explanation as HTML in WebViews created on demand.
 * setSimilar must run before setData, because its flag decides whether the first list entry is the
 * original and how tab types map to list indexes in showData. setData copies the list, shows as
 * many tabs as the list size allows and renders the first tab. Each tab click resets styling and
 * clears the content areas, records the tab type and renders again.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.utils.WebShowHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewPracticeSearchResult extends LinearLayout {

    /**
     * Tab type codes kept in showType; showData turns each into a list index.
     */
    public static final int ORIGIN = 0x001;
    public static final int SIMILAR1 = 0x002;
    public static final int SIMILAR2 = 0x003;

    private ConstraintLayout layoutOrigin;
    private ConstraintLayout layoutSearch1;
    private ConstraintLayout layoutSearch2;
    private TextView tvOrigin;
    private TextView tvSearch1;
    private TextView tvSearch2;
    private View viewBarorigin;
    private View viewBarSearch1;
    private View viewBarSearch2;
    //解析和答案
    private TextView tvAnswer, tvAnalysis;
    private LinearLayout llWebTopic, llWebAnswer, llWebAnalysis;
    private ImageView ivTopic;
    private Context mContext;
    /**
     * Set only by setSimilar; when true, entry 0 is the original and each similar tab reads one
     * index further on.
     */
    private boolean isHasOriginTopic; // 是否有原题

    /**
     * Holds ORIGIN, SIMILAR1 or SIMILAR2; its default 0 matches none of them, and showData then
     * renders nothing.
     */
    private int showType; // 显示类型：原题 还是 相似题
    List<WebView> mTopicViewList = new ArrayList<>();
    /**
     * Private copy of the last non-empty list given to setData; showData reads it by index.
     */
    List<TopicMatchResult.ListBean> mTopicListData = new ArrayList<>(); //题库数据


    public ViewPracticeSearchResult(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPracticeSearchResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflates into this view itself, so the returned view is this and the lookups below
        // search the inflated children.
        View layout = LayoutInflater.from(context).inflate(R.layout.include_practice_search_tab, this);

        layoutOrigin = layout.findViewById(R.id.layoutOrigin);
        layoutSearch1 = layout.findViewById(R.id.layoutSearch1);
        layoutSearch2 = layout.findViewById(R.id.layoutSearch2);
        viewBarorigin = layout.findViewById(R.id.viewBarorigin);
        viewBarSearch1 = layout.findViewById(R.id.viewBarSearch1);
        viewBarSearch2 = layout.findViewById(R.id.viewBarSearch2);
        tvOrigin = (TextView) layout.findViewById(R.id.tvOrigin);
        tvSearch1 = (TextView) layout.findViewById(R.id.tvSearch1);
        tvSearch2 = (TextView) layout.findViewById(R.id.tvSearch2);
        ivTopic = (ImageView) layout.findViewById(R.id.ivTopic);
        llWebTopic = (LinearLayout) layout.findViewById(R.id.llWebTopic);
        llWebAnswer = (LinearLayout) layout.findViewById(R.id.llWebAnswer);
        llWebAnalysis = (LinearLayout) layout.findViewById(R.id.llWebAnalysis);
        tvAnswer = (TextView) layout.findViewById(R.id.tvAnswer);
        tvAnalysis = (TextView) layout.findViewById(R.id.tvAnalysis);

        // Each tab handler calls resetView first, which removes the previous WebViews, so
        // switching tabs never stacks two topics' content.
        layoutOrigin.setOnClickListener(v -> {
            resetView();
            tvOrigin.setTypeface(null, Typeface.BOLD);
            viewBarorigin.setVisibility(VISIBLE);

            showType = ORIGIN;
            showData();
        });

        layoutSearch1.setOnClickListener(v -> {
            resetView();
            viewBarSearch1.setVisibility(VISIBLE);
            tvSearch1.setTypeface(null, Typeface.BOLD);
            // The similar tabs put a fixed image in ivTopic; the original tab leaves it cleared by
            // resetView.
            ivTopic.setImageResource(R.mipmap.ic_tran);

            showType = SIMILAR1;
            showData();

        });
        layoutSearch2.setOnClickListener(v -> {
            resetView();
            tvSearch2.setTypeface(null, Typeface.BOLD);
            viewBarSearch2.setVisibility(VISIBLE);
            ivTopic.setImageResource(R.mipmap.ic_tran);

            showType = SIMILAR2;
            showData();
        });

    }

    /**
     * Gives the original tab the selected look and leaves every content area empty, without
     * rendering any topic.
     */
    private void setOriginView() {
        resetView();
        tvOrigin.setTypeface(null, Typeface.BOLD);
        viewBarorigin.setVisibility(VISIBLE);
        llWebTopic.removeAllViews();
    }

    /**
     * Returns every tab to normal weight with its bar hidden, empties the three WebView
     * containers, hides the answer and analysis headers and clears the image; only showData fills
     * them again.
     */
    private void resetView() {
        tvOrigin.setTypeface(null, Typeface.NORMAL);
        tvSearch1.setTypeface(null, Typeface.NORMAL);
        tvSearch2.setTypeface(null, Typeface.NORMAL);

        viewBarorigin.setVisibility(INVISIBLE);
        viewBarSearch1.setVisibility(INVISIBLE);
        viewBarSearch2.setVisibility(INVISIBLE);

        llWebTopic.removeAllViews();
        llWebAnalysis.removeAllViews();
        llWebAnswer.removeAllViews();
        tvAnalysis.setVisibility(GONE);
        tvAnswer.setVisibility(GONE);

        ivTopic.setImageBitmap(null);
    }

    /**
     * A null or empty list is ignored, leaving the current display and stored data as they were.
     */
    public void setData(List<TopicMatchResult.ListBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        mTopicListData.clear();
        mTopicListData.addAll(data);
        resetView();
        // All tabs start hidden and are shown below by list size.
        layoutOrigin.setVisibility(GONE);
        layoutSearch1.setVisibility(GONE);
        layoutSearch2.setVisibility(GONE);
        //有原题
        if (isHasOriginTopic) {
            // With an original, size 1 shows only the origin tab, size 2 adds the first similar
            // tab and size 3 or more adds the second; the origin topic is rendered.
            if (data.size() > 0) {
                layoutOrigin.setVisibility(VISIBLE);
                showType = ORIGIN;
                showData();
            }
            if (data.size() > 1) {
                layoutSearch1.setVisibility(VISIBLE);
            }
            if (data.size() > 2) {
                layoutSearch2.setVisibility(VISIBLE);
            }
        } //无原题
        else {
            // Without an original, the first similar tab is styled selected and shows entry 0; a
            // list of two or more also shows the second similar tab.
            viewBarSearch1.setVisibility(VISIBLE);
            tvSearch1.setTypeface(null, Typeface.BOLD);
            if (data.size() > 0) {
                showType = SIMILAR1;
                layoutSearch1.setVisibility(VISIBLE);
                showData();
            }
            if (data.size() > 1) {
                layoutSearch2.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Maps the tab type to an index: ORIGIN reads 0, SIMILAR1 reads 1 with an original or 0
     * without, SIMILAR2 reads 2 or 1. For example, with no original and a two-item list, SIMILAR2
     * reads index 1.
     */
    private void showData() {
        TopicMatchResult.ListBean bean = null;
        if (showType == ORIGIN) {
            bean = mTopicListData.get(0);
        } else if (showType == SIMILAR1) {
            if (isHasOriginTopic) {
                bean = mTopicListData.get(1);
            } else {
                bean = mTopicListData.get(0);
            }
        } else if (showType == SIMILAR2) {
            if (isHasOriginTopic) {
                bean = mTopicListData.get(2);
            } else {
                bean = mTopicListData.get(1);
            }
        }

        // Reached only when showType matches none of the three codes.
        if (bean == null) {
            return;
        }
        String stem = bean.getStem(); //题干
        String answer = bean.getAnswer(); //答案
        String explanation = bean.getExplanation(); //解析

        // Each non-empty part gets a new WebView with JavaScript on, loaded with the HTML that
        // WebShowHelper.getHWcontent builds; an empty part adds nothing.
        if (!TextUtils.isEmpty(stem)) {
            WebView webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("", WebShowHelper.getHWcontent(stem), "text/html", "utf-8", null);
            llWebTopic.addView(webView);
        }

        if (!TextUtils.isEmpty(answer)) {
            // The answer and analysis headers appear only when their part has text, since
            // resetView left them hidden.
            tvAnswer.setVisibility(VISIBLE);
            WebView webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("", WebShowHelper.getHWcontent(answer), "text/html", "utf-8", null);
            llWebAnswer.addView(webView);
        }

        if (!TextUtils.isEmpty(explanation)) {
            tvAnalysis.setVisibility(VISIBLE);
            WebView webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("", WebShowHelper.getHWcontent(explanation), "text/html", "utf-8", null);
            llWebAnalysis.addView(webView);
        }

    }


    /**
     * Resets the tabs to the original tab's look when isHasOriginTopic is false; when it is true
     * the call changes nothing.
     */
    public void setOriginPath(String originPath) {
        if (!isHasOriginTopic) {
            setOriginView();
        }
    }

    /**
     * Only an exact value of 100 marks an original topic. Any other value sets the flag back to
     * false.
     */
    public void setSimilar(double similar) {
        isHasOriginTopic = similar == 100;
    }
}
