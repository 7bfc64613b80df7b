/*
 * Lists accounts to switch between, each row showing school, grade and class, the name, and either
 * a current-account marker or a selection checkbox. Rows bound with a non-empty payload only swap
 * the checkbox icon, so selection changes can be redrawn without rebinding the text.
 */
package com.calnovia.xsxparent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.InstitutionListBean;

import java.util.List;

public class SwitchAccountAdapter extends BaseRVAdapter<InstitutionListBean, BaseViewHolder> {

    public SwitchAccountAdapter(int layoutResId, List<InstitutionListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionListBean item) {
        // Formats as "school | gradeclass班", with grade and class written together after the
        // separator.
        helper.setText(R.id.tv_school, String.format("%s | %s%s班", item.getSchool(), item.getGrade(), item.getClassx()));
        TextView view = (TextView) helper.findView(R.id.tv_name);
        view.setText(item.getName());
        setView(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionListBean item, List<?> payloads) {
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            setSelectBg(helper, item);
        }
    }

    private void setView(BaseViewHolder holder, InstitutionListBean item) {
        FrameLayout rl_current = (FrameLayout) holder.findView(R.id.fl_current);
        FrameLayout rl_check = (FrameLayout) holder.findView(R.id.rl_check);
        // getNow() of 1 marks the active account, which shows the marker and hides the checkbox
        // entirely; other rows keep the marker's space with INVISIBLE and show the checkbox.
        if (item.getNow() == 1) {
            rl_current.setVisibility(View.VISIBLE);
            rl_check.setVisibility(View.GONE);
        } else {
            rl_current.setVisibility(View.INVISIBLE);
            rl_check.setVisibility(View.VISIBLE);
        }
        setSelectBg(holder, item);
    }

    /**
     * The icon follows the item's selected flag and is the only part a payload bind touches.
     */
    private void setSelectBg(BaseViewHolder helper, InstitutionListBean item) {
        ImageView img_check = (ImageView) helper.findView(R.id.img_check);
        if (item.isSelected()) {
            img_check.setImageResource(R.mipmap.ic_selected);
        } else {
            img_check.setImageResource(R.mipmap.ic_unselected);
        }
    }
}
