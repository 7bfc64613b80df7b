/*
 * Shows a course list grouped into sections: header rows show the section's header text in
 * tv_week, and content rows show its bean text styled by the section's selected flag. A rebind
 * that carries a payload only restyles the content row and leaves its text as it is.
 */
package com.calnovia.xsxparent.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.ClassCourseSection;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class ClassCourseAdapter extends BaseSectionQuickAdapter<ClassCourseSection, BaseViewHolder> {

    public ClassCourseAdapter(int layoutResId, int sectionHeadResId, List<ClassCourseSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCourseSection item) {
        TextView child = helper.findView(R.id.tv_content);
        child.setText(item.bean);
        setJiaXiaoBg(child,item);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, ClassCourseSection item) {
        helper.setText(R.id.tv_week, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCourseSection item, List<?> payloads) {
        // An empty payload list means a full bind; a non-empty one, whatever it holds, updates
        // only the background and text color.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            TextView child = helper.findView(R.id.tv_content);
            setJiaXiaoBg(child,item);
        }
    }
    /**
     * Selected rows get the clicked shape with white text and the rest the unclicked shape with
     * main black text. Both branches set both properties, so recycled views never keep an old
     * state.
     */
    private void setJiaXiaoBg(TextView child, ClassCourseSection item){
        if(item.isSelected()){
            child.setBackgroundResource(R.drawable.shape_12dp_click);
            child.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        }else{
            child.setBackgroundResource(R.drawable.shape_12dp_not_click);
            child.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
        }
    }
}
