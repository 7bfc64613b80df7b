/*
 * Binds each ClassBean.ListData entry to a card with its name and student count. Status 1 gets the
 * white card, the normal logo and a hidden dissolve label; any other status gets the gray card,
 * the dissolve logo and a visible dissolve label.
 */
package com.calnovia.xsxparent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ClassBean;

import java.util.List;

public class ClassAdapter extends BaseRVAdapter<ClassBean.ListData, BaseViewHolder> {
    private ViewGroup parent;

    public int viewType;
    public boolean isZhiDaHide;

    /**
     * The second constructor also stores isZhiDaHide; otherwise both constructors pass the layout
     * and data straight to the base adapter.
     */
    public ClassAdapter(int layoutResId, @Nullable List<ClassBean.ListData> data) {
        super(layoutResId, data);
    }

    public ClassAdapter(int layoutResId, @Nullable List<ClassBean.ListData> data, boolean isZhiDaHide) {
        super(layoutResId, data);
        this.isZhiDaHide = isZhiDaHide;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onItemViewHolderCreated(holder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean.ListData item) {
        ConstraintLayout con_cons = helper.findView(R.id.cons_content);
        TextView tv_dissolve = helper.findView(R.id.tv_dissolve);
        ImageView img_headPortrait = helper.findView(R.id.img_headPortrait);

        // Each branch sets the background, the logo and the label visibility, so a recycled card
        // never keeps the previous class's look.
        if (item.getStatus() == 1) { // 正常班级
            con_cons.setBackgroundResource(R.drawable.white_corner_bg);
            img_headPortrait.setImageResource(R.mipmap.ic_class_item_logo);
            tv_dissolve.setVisibility(View.GONE);

        } else {
            con_cons.setBackgroundResource(R.drawable.gray_corner_bg);
            img_headPortrait.setImageResource(R.mipmap.ic_class_item_dissolve_logo);
            tv_dissolve.setVisibility(View.VISIBLE);

        }
        helper.setText(R.id.tv_name, item.getName());
        // The count is inserted with %s: a count of 30 shows "班级人数:30人".
        helper.setText(R.id.tv_num, String.format("班级人数:%s人", item.getStudent_rel_count()));
    }
}
