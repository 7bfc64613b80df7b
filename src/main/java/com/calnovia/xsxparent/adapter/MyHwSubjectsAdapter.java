/*
 * Shows each SubjectList as a chip labelled with its subject, or with its label when the subject
 * is empty. The chip is styled as selected when getCheck() is 1.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class MyHwSubjectsAdapter extends BaseRVAdapter<SubjectList, BaseViewHolder> {
    public boolean multipleChoice;

    public MyHwSubjectsAdapter(int layoutResId, @Nullable List<SubjectList> data) {
        super(true,layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectList item) {
        TextView textView=holder.findView(R.id.tv_subjects);
        textView.setText(TextUtils.isEmpty(item.getSubject())?item.getLabel():item.getSubject());
        // Only a check value of exactly 1 counts as selected; 0 or any other number gets the plain
        // style. Both branches reset bold, background and colour because holders are recycled.
        if (item.getCheck()==1){
            textView.getPaint().setFakeBoldText(true);
            textView.setBackgroundResource(R.drawable.shape_hw_subject_selected);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        }else {
            textView.getPaint().setFakeBoldText(false);
            textView.setBackgroundResource(R.drawable.shape_hw_subject);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
        }

    }
}
