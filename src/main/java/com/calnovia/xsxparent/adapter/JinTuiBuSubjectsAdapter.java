/*
 * Renders the subject chips of a StepForwardAnalysisBean list. The chip whose isSelected() is true
 * gets bold text, a filled background and white text. Selection is held in the data items, so
 * changing it means updating the item and refreshing its row.
 */
package com.calnovia.xsxparent.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.StepForwardAnalysisBean;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class JinTuiBuSubjectsAdapter extends BaseRVAdapter<StepForwardAnalysisBean.Subject_list, BaseViewHolder> {
    public boolean multipleChoice;

    public JinTuiBuSubjectsAdapter(int layoutResId, @Nullable List<StepForwardAnalysisBean.Subject_list> data) {
        super(true, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StepForwardAnalysisBean.Subject_list item) {
        TextView textView = holder.findView(R.id.tv_subject);
        textView.setText(item.getSubject());
        // Bold is toggled through fake bold on the TextView's Paint. Each branch resets all three
        // attributes, so recycled chips keep no stale styling.
        if (item.isSelected()) {
            textView.getPaint().setFakeBoldText(true);
            textView.setBackgroundResource(R.drawable.shape_hw_subject_selected);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            textView.getPaint().setFakeBoldText(false);
            textView.setBackgroundResource(R.drawable.shape_hw_subject);
            textView.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
        }
    }
}
