/*
 * Row that shows a title and a number with an optional divider, inflated from a layout. Each
 * setter writes one child view, either with plain text or, when given two strings, through
 * CommonUtils.setTextSpan.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

public class ItemTotalNumView extends RelativeLayout {
    private TextView tvTitle;
    private TextView tvNum;
    private View divider;

    public ItemTotalNumView(Context context) {
        // The constructors chain down to the three-argument one, so init runs once whichever
        // constructor is used.
        this(context, null);
    }

    public ItemTotalNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTotalNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_total_num, this);
        tvTitle = view.findViewById(R.id.tv_shoudao_hw_subject);
        tvNum = view.findViewById(R.id.tv_shoudao_hw_num);
        divider = view.findViewById(R.id.divider);
    }

    public void setTvNum(String num) {
        tvNum.setText(num);
    }

    /**
     * Delegates to CommonUtils.setTextSpan with the number view as the target.
     */
    public void setTvNum(String head, String red) {
        CommonUtils.setTextSpan(head, tvNum, red);
    }

    public void setSubject(String all, String sub) {
        CommonUtils.setTextSpan(all, tvTitle, sub);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE, which is passed straight to
     * setVisibility.
     */
    public void setDividerVisi(int dividerVisi) {
        divider.setVisibility(dividerVisi);
    }

    public void setSubject(String title) {
        tvTitle.setText(title);
    }
}
