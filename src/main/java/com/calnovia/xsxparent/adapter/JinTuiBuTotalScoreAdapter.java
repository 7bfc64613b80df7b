/*
 * Binds one subject row of a total-score table: subject name, score, class average and class rank,
 * plus three further figures that pass through String.format before display.
 */
package com.calnovia.xsxparent.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.StepForwardAnalysisBean;

import java.util.List;

public class JinTuiBuTotalScoreAdapter extends BaseRVAdapter<StepForwardAnalysisBean.Score_info, BaseViewHolder> {


    public JinTuiBuTotalScoreAdapter(int layoutResId, @Nullable List<StepForwardAnalysisBean.Score_info> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StepForwardAnalysisBean.Score_info item) {
        holder.setText(R.id.tv_kemu,item.getSubject());
        holder.setText(R.id.tv_fensu,item.getScore());

        holder.setText(R.id.tv_banjipingjunfen,item.getB_average());
        holder.setText(R.id.tv_banji_paiming,item.getB_pm());
        // String.format with %s turns each value into a String whatever the getter returns, so
        // setText always receives text; a null value shows as the word null.
        holder.setText(R.id.tv_banji_jintuimingci,String.format("%s",item.getB_num()));
        holder.setText(R.id.tv_nianduan_paiming,String.format("%s",item.getX_pm()));
        holder.setText(R.id.tv_nianduan_jintuimingci,String.format("%s",item.getX_num()));
    }
}
