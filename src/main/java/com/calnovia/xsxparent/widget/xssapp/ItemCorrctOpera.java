/*
 * Inflates an icon and a label into this LinearLayout and fills them from the CorrctTool styleable
 * attributes given in XML. The icon and label share one selected state, which setSelect and
 * setUnselect switch together so their drawables can change look as a pair.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

/**
 * @description: 书写笔操作界面item crost Opear
 */

public class ItemCorrctOpera extends LinearLayout{

    private Context  mContext;
    private ImageView ivTool;
    private TextView tvTool;

    public ItemCorrctOpera(Context context) {
        super(context);
        init(context, null);
    }

    public ItemCorrctOpera(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Runs after super so the layout can attach to this view, and the two views must be found
     * before initView writes into them.
     */
    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_app_correct_opera, this);
        ivTool = (ImageView) inflate.findViewById(R.id.ivTool);
        tvTool = (TextView) inflate.findViewById(R.id.tvTool);
        initView(attrs);


    }

    private void initView(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, nothing is set from XML, so the
        // loop below runs zero times.
        TypedArray ta=this.getContext().obtainStyledAttributes(attrs, R.styleable.CorrctTool);
        int indexCount = ta.getIndexCount();

        // Iterates only the attributes actually present in XML, so attributes left out leave the
        // inflated defaults in place.
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            if (index == 1) {//the image of tool
                int resourceId = ta.getResourceId(index, 0);
                // A zero id means no resource was given, so the background from the layout is
                // kept.
                if(resourceId!=0){
                    ivTool.setBackgroundResource(resourceId);
                }
            } else if (index == 0) {//the name of tool
                CharSequence chars = ta.getString(index);
                tvTool.setText(chars);
            }
        }

        // Returns the TypedArray to the framework pool; it must come after the last read.
        ta.recycle();
    }


    public void setUnselect(){

        ivTool.setSelected(false);
        tvTool.setSelected(false);
    }

    public void setSelect() {

        ivTool.setSelected(true);
        tvTool.setSelected(true);
    }
}
