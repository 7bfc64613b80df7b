/*
 * Two-line label for a question type, with a name above a count. setName fits the name by
 * splitting long ones over two lines and shrinking very long ones. It restores the layout's size
 * first, so a reused view starts from the original size.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

public class ItemTopicType extends LinearLayout {

    private Context mContext;
    private TextView tvTop;
    private TextView tvBottom;
    /**
     * Name text size in pixels as inflated, kept so setName can undo the 16sp shrink.
     */
    private float mDefaultTopSize;

    public ItemTopicType(Context context) {
        super(context);
        init(context, null);
    }

    public ItemTopicType(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public ItemTopicType(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_topic_type, this);
        tvTop = view.findViewById(R.id.tvTypeName);
        mDefaultTopSize = tvTop.getTextSize();
        tvBottom = view.findViewById(R.id.tvTypeCount);
    }

    public void setName(String path) {
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTopSize);
        // A null or empty name shows the placeholder text instead.
        if (TextUtils.isEmpty(path)) {
            tvTop.setText("暂无数据");
            return;
        }
        if (path.length() < 4) {
            tvTop.setText(path);
        } else {
            // Splits at the midpoint with the shorter half on top: an 11-character name becomes 5
            // characters over 6 and, being longer than 10, also drops to 16sp.
            int spac = path.length() / 2;
            String top = path.substring(0, spac);
            String bottom = path.substring(spac);
            tvTop.setText(top + "\n" + bottom);
            if (path.length() > 10) tvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
    }

    public void setCount(String path) {
        tvBottom.setText(path);
    }
}
