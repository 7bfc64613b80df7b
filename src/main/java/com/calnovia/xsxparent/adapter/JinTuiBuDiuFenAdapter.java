/*
 * Fills one row of a score table per StepForwardAnalysisBean.Cuoti, copying seven getter values
 * straight into fixed TextViews with no formatting or conditions.
 */
package com.calnovia.xsxparent.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.StepForwardAnalysisBean;

import java.util.List;

public class JinTuiBuDiuFenAdapter extends BaseRVAdapter<StepForwardAnalysisBean.Cuoti, BaseViewHolder> {

    public JinTuiBuDiuFenAdapter(int layoutResId, @Nullable List<StepForwardAnalysisBean.Cuoti> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StepForwardAnalysisBean.Cuoti cuoti) {
        // Every bind rewrites all seven cells, so a recycled row shows nothing left over from an
        // earlier item.
        holder.setText(R.id.tv_tihao,cuoti.getObj_code());
        holder.setText(R.id.tv_manfen,cuoti.getObj_score());
        holder.setText(R.id.tv_defen,cuoti.getMy_score());
        holder.setText(R.id.tv_banji_defenlv,cuoti.getBanjidefenlv());
        holder.setText(R.id.tv_nianduan_defenlv,cuoti.getNianduandefenlv());
        holder.setText(R.id.tv_banji_pingjunfen,cuoti.getBanjipingjunfen());
        holder.setText(R.id.tv_nianduan_pingjunfen,cuoti.getNianduanpingjunfen());
    }

}
