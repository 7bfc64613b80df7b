/*
 * Spinner adapter over a list of strings whose drop-down rows use a custom layout and color the
 * row at index type yellow, every other row black.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

import java.util.List;

public class SelectedColorArrayAdapter extends ArrayAdapter<String> {

    private List<String> mStringArray;
    private Context mContext;
    /**
     * Index of the highlighted drop-down row; it stays 0 until setType is called, so the first row
     * is highlighted by default.
     */
    private int type;

    public SelectedColorArrayAdapter(Context context, int textViewResId, List<String> objects) {
        super(context, textViewResId,objects);
        mContext = context;
        this.mStringArray = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray.get(position));
        // Black is set on every call before the check because convertView may be a recycled row
        // still colored yellow.
        tv.setTextColor(mContext.getResources().getColor(R.color.theme_black));
        if(position == type){
            tv.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
        }
        return convertView;
    }

    public void setType(int type) {
        this.type = type;
    }
}
