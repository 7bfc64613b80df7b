/*
 * Holds a subject label and a number label inflated from a layout, and setSubject and setTvNum
 * write text straight into them.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

public class SubjectView extends LinearLayout {
    private TextView tvNum;
    private TextView tvSubject;

    public SubjectView(Context context) {
        super(context);
        init(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * The layout is attached to this LinearLayout, so the returned view is this and the lookups
     * search its newly added children. The attrs argument is not read here.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_peb_subject, this);
        tvSubject = view.findViewById(R.id.tv_shoudao_hw_subject);
        tvNum = view.findViewById(R.id.tv_shoudao_hw_num);
    }

    public void setTvNum(String num) {
        tvNum.setText(num);
    }

    public void setSubject(String subject) {
        tvSubject.setText(subject);
    }

}
