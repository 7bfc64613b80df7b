/*
 * Renders each question entry as a text row, and draws entries whose check flag is set with the
 * selected background and yellow text, the rest with no background and gray text.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.PaperCutResponse;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

/**
 * AI诊断-题目适配器
 */

public class AiZhenDuanTimuAdapter extends BaseRVAdapter<PaperCutResponse.SubjectContent, BaseViewHolder> {
    public boolean multipleChoice;
    public AiZhenDuanTimuAdapter(int layoutResId, List<PaperCutResponse.SubjectContent> data) {
        super(true, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PaperCutResponse.SubjectContent item) {
        TextView tv = holder.findView(R.id.tv_subjects);
        // A null or empty subject is shown as blank text, so setText never receives null.
        tv.setText(!TextUtils.isEmpty(item.getSubject()) ?item.getSubject(): "");
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous entry's highlight.
        if (item.isCheck()) {
            tv.setBackgroundResource(R.drawable.shape_selected_ai_timu);
            tv.setTextColor(CommonUtils.getResource().getColor(R.color.text_yellow));
        } else {
            // Resource id 0 removes the background entirely, clearing a selected shape left by an
            // earlier bind.
            tv.setBackgroundResource(0);
            tv.setTextColor(CommonUtils.getResource().getColor(R.color.gray_30));
        }
    }
}
