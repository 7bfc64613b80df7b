/*
 * Shows each ServerCodeBean.Data as a selectable TextView whose background and text colour follow
 * isSelected(). A full bind sets the name and the style. A bind that carries a payload skips the
 * text and only restyles through setJiaXiaoBg. The RecyclerView's height is captured whenever a
 * holder is created.
 */
package com.calnovia.xsxparent.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class JiaXiaoAdapter extends BaseRVAdapter<ServerCodeBean.Data, BaseViewHolder> {
    /**
     * Height of the RecyclerView at the moment the most recent view holder was created; it is zero
     * if the parent had not been laid out yet.
     */
    public int parentHeight;
    public boolean multipleChoice;

    public JiaXiaoAdapter(int layoutResId, @Nullable List<ServerCodeBean.Data> data) {
        super(layoutResId, data);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        parentHeight = parent.getHeight();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerCodeBean.Data item, List<?> payloads) {
        // An empty payload list means a full bind. Any payload only toggles the selected style and
        // leaves the text as it was.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            TextView tvJiaxiao = helper.findView(R.id.tv_jiaxiao);
            setJiaXiaoBg(tvJiaxiao, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ServerCodeBean.Data item) {
        TextView tvJiaxiao = holder.findView(R.id.tv_jiaxiao);
        tvJiaxiao.setText(item.getServer_name());
        setJiaXiaoBg(tvJiaxiao, item);
    }
    /**
     * Each branch sets both background and text colour, so a recycled view never keeps the other
     * state's look.
     */
    private void setJiaXiaoBg(TextView tvJiaxiao, ServerCodeBean.Data item){

            if (item.isSelected()){
                tvJiaxiao.setBackgroundResource(R.drawable.shape_12dp_click);
                tvJiaxiao.setTextColor(CommonUtils.getResource().getColor(R.color.white));
            }else {
                tvJiaxiao.setBackgroundResource(R.drawable.shape_12dp_not_click);
                tvJiaxiao.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
            }
    }
}
