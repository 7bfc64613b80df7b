/*
 * Binds view-type-4 rows from SyncTeachZSDFourNode data into the shared knowledge-point layout.
 * The arrow is always hidden, the tv_synch_teach and tv_weike badges follow isXk_have and
 * isWk_have, and the name is indented 60dp at the start. It overrides no click or payload
 * handling, unlike the other three providers.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.SyncTeachZSDFourNode;
import com.calnovia.xsxparent.utils.CommonUtils;

import org.jetbrains.annotations.NotNull;

/**
 * @说明 同步课堂知识点四级数据
 */
public class SyncTeachZSDFourProvider extends BaseNodeProvider {
    /**
     * Must stay distinct from types 1, 2 and 3 of the sibling providers that share this adapter.
     */
    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data) {
        // Hidden on every bind because this type handles no expansion.
        ImageView imgIcon = helper.getView(R.id.img_arrow);
        imgIcon.setVisibility(View.GONE);
        SyncTeachZSDFourNode dataItem = (SyncTeachZSDFourNode) data;
        TextView tvSynchTeach = helper.getView(R.id.tv_synch_teach);//同步课堂
        if (dataItem.getData().isXk_have()) {//同步课堂
            tvSynchTeach.setVisibility(View.VISIBLE);
        } else {
            tvSynchTeach.setVisibility(View.GONE);
        }
        TextView tvWeike = helper.getView(R.id.tv_weike);//微课
        if (dataItem.getData().isWk_have()) {//微课
            tvWeike.setVisibility(View.VISIBLE);
        } else {
            tvWeike.setVisibility(View.GONE);
        }
        TextView tvLook = helper.getView(R.id.tv_look);
        tvLook.setVisibility(View.GONE);
        TextView tvName = helper.getView(R.id.tv_name);
        // The cast needs tv_name's parent in the layout to be a ConstraintLayout. The 60dp start
        // margin continues the 20dp and 40dp steps of types 2 and 3, so each level sits further
        // right; the 10dp end margin is the same for all three.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.setMargins(CommonUtils.dip2px(60), 0, CommonUtils.dip2px(10), 0);
        tvName.setLayoutParams(layoutParams);
        tvName.setText(dataItem.getData().getName());
    }
}
