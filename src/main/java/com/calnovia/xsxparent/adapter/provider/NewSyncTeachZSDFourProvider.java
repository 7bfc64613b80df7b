/*
 * Binds the deepest level of the knowledge-point tree using the layout shared by all levels. These
 * rows hide the arrow and tv_look and have no click handling. They show the tv_synch_teach and
 * tv_weike tags from the xk_have and wk_have flags, and indent the name with the largest left
 * margin of the four levels.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDFourNode;
import com.calnovia.xsxparent.utils.CommonUtils;

public class NewSyncTeachZSDFourProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // Level 4, following the 1, 2 and 3 of the other knowledge-point providers.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        ImageView imgArrow = helper.getView(R.id.img_arrow);
        // Hidden because this provider handles no expand clicks.
        imgArrow.setVisibility(View.GONE);


        NewSyncTeachZSDFourNode entity = (NewSyncTeachZSDFourNode) item;

        TextView tvSynch=helper.getView(R.id.tv_synch_teach);
        // Each tag follows its own flag, so a row may show both tags, one or neither.
        if(entity.getData().isXk_have()){
            tvSynch.setVisibility(View.VISIBLE);
        }else{
            tvSynch.setVisibility(View.GONE);
        }
        TextView tvWeike=helper.getView(R.id.tv_weike);
        if(entity.getData().isWk_have()){
            tvWeike.setVisibility(View.VISIBLE);
        }else{
            tvWeike.setVisibility(View.GONE);
        }
        TextView tvLook=helper.getView(R.id.tv_look);
        tvLook.setVisibility(View.GONE);


        // 获取 TextView 的布局参数
        TextView textView = helper.getView(R.id.tv_name);
// 将 LayoutParams 转换为 ConstraintLayout.LayoutParams 类型
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
// 设置边距
        layoutParams.setMargins(CommonUtils.dip2px(60), 0, CommonUtils.dip2px(10), 0);
// 将修改后的布局参数应用到 TextView
        textView.setLayoutParams(layoutParams);
        // The left margin set just above, dip2px(60), is 20 more than level 3's dip2px(40), and
        // this step is what gives each deeper level its indent in the shared layout.
        helper.setText(R.id.tv_name,entity.getData().getName());
    }


}
