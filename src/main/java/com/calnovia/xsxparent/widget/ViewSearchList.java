/*
 * Shows up to three similar-answer labels in a three-column grid, and below them the stem, answer,
 * analysis and knowledge points of the selected entry in four fixed WebViews. initData titles the
 * first entries, selects the first one, attaches the adapter and click handling, appends the data
 * to the adapter's list and renders the first entry. A label click, throttled by lastClick,
 * renders that entry and moves the selected flag to it.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.SearchBean;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.WebShowHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewSearchList extends LinearLayout {

    @BindView(R.id.rcy)
    RecyclerView recyclerView;

    @BindView(R.id.webQuestion)
    WebView   webQuestion;
    @BindView(R.id.webAnswer)
    WebView   webAnswer;
    @BindView(R.id.webAnalysis)
    WebView   webAnalysis;
    @BindView(R.id.webKpoint)
    WebView   webKpoint;

    @BindView(R.id.ll_origin_question)
    LinearLayout llQueston;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.ll_kpoint)
    LinearLayout llKpoint;
    /**
     * Time in ms of the last accepted click; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in ms between accepted label clicks.
     */
    private long clickDuration = 500;

    public ViewSearchList(Context context) {
        super(context);
        init(context, null);
    }

    public ViewSearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Ignores defStyleAttr and goes through the two-argument constructor.
     */
    public ViewSearchList(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Binding must follow inflation, since the annotated ids live in the inflated layout.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_answer_analysis, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     *
     * @param data
     */
    public void initData(List<SearchBean> data) {
        // Only the first three entries get a title, and the first is also marked selected so the
        // grid highlights it.
        if (data.size() > 0) {
            data.get(0).setTitle("相似答案解析1");
            data.get(0).setSelected(true);
        }
        if (data.size() > 1) {
            data.get(1).setTitle("相似答案解析2");
        }
        if (data.size() > 2) {
            data.get(2).setTitle("相似答案解析3");
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(mLabelAdapter);

        labelAdapterOnItemClick();

        // Appends to listLabel, the same list the adapter was built on, so notifyDataSetChanged
        // shows the new entries.
        listLabel.addAll(data);
        mLabelAdapter.notifyDataSetChanged();

        //赋值
        if (data.size() > 0) {
            setListData(data.get(0));
        }
    }

    /**
     * An empty part hides its container and skips the load, so a hidden WebView can still hold an
     * earlier entry's content.
     */
    public void setListData(SearchBean data) {
        String stem = data.getStem(); //题干
        String answer = data.getAnswer(); //答案
        String explanation = data.getExplanation(); //解析
        String kpoints = data.getKpoints(); //知识点

        llQueston.setVisibility(TextUtils.isEmpty(stem) ? GONE : VISIBLE);
        llAnswer.setVisibility(TextUtils.isEmpty(answer) ? GONE : VISIBLE);
        llAnalysis.setVisibility(TextUtils.isEmpty(explanation) ? GONE : VISIBLE);
        llKpoint.setVisibility(TextUtils.isEmpty(kpoints) ? GONE : VISIBLE);

        if (!TextUtils.isEmpty(stem)) {
            webQuestion.loadDataWithBaseURL("", WebShowHelper.getHtml(stem), "text/html", "utf-8", null);
        }
        if (!TextUtils.isEmpty(answer)) {
            webAnswer.loadDataWithBaseURL("", WebShowHelper.getHtml(answer), "text/html", "utf-8", null);
        }
        if (!TextUtils.isEmpty(explanation)) {
            webAnalysis.loadDataWithBaseURL("", WebShowHelper.getHtml(explanation), "text/html", "utf-8", null);
        }
        if (!TextUtils.isEmpty(kpoints)) {
            webKpoint.loadDataWithBaseURL("", WebShowHelper.getHtml(kpoints), "text/html", "utf-8", null);
        }
    }


    private List<SearchBean> listLabel = new ArrayList<>();
    /**
     * Backed by listLabel; the selected label is drawn bold at size 26 with its bar visible, every
     * other label normal at 24 with the bar invisible.
     */
    private final BaseRVAdapter mLabelAdapter = new BaseRVAdapter<SearchBean, BaseViewHolder>(
            R.layout.item_already_practice_cuo_yin, listLabel) {
        @Override
        protected void convert(BaseViewHolder helper, SearchBean item) {
            TextView tvSubjects = helper.getView(R.id.tv_subjects);
            View viewBar = helper.getView(R.id.view_bar);
            tvSubjects.setText(item.getTitle());
            if (item.isSelected()) {
                CommonUtils.setTextViewStyle(tvSubjects,
                        tvSubjects.getText().toString(), 26, Typeface.BOLD);
                viewBar.setVisibility(VISIBLE);
            } else {
                CommonUtils.setTextViewStyle(tvSubjects,
                        tvSubjects.getText().toString(), 24, Typeface.NORMAL);
                viewBar.setVisibility(INVISIBLE);
            }

        }
    };

    private void labelAdapterOnItemClick() {
        mLabelAdapter.addChildClickViewIds(R.id.tv_subjects);
        mLabelAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            // Clicks that arrive within clickDuration of the last accepted one are dropped.
            if (!lastClick()) {
                return;
            }
            SearchBean bean = (SearchBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // Content is shown before the selection changes, so it updates even when no entry was
            // selected before.
            setListData(bean); //设置数据显示
            switch (view.getId()) {
                // Clears the first selected entry found, then selects the clicked one.
                case R.id.tv_subjects:
                    //如果点击项和上次选择项不同,改变选择项
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        SearchBean item = (SearchBean) adapter.getItem(i);
                        if (item.isSelected()) {
                            item.setSelected(false);
                            break;
                        }
                    }
                    // Clicking the already selected entry clears it in the loop, and this toggle
                    // sets it back to true, so it stays selected.
                    bean.setSelected(!bean.isSelected());

                    mLabelAdapter.notifyDataSetChanged();
                    break;
            }
        }));
    }

    /**
     * Accepts a click only if more than clickDuration ms have passed since the last accepted one.
     * Example: a click accepted at 1000 makes one at 1400 fail without updating lastClickTime, and
     * a click at 1600 passes since 600 > 500.
     */
    public boolean lastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > clickDuration) {
            lastClickTime = currentTimeMillis;
            return true;
        } else {
            return false;
        }
    }
}
