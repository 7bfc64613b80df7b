/*
 * Binds the second level of the knowledge-point tree, using the same layout as the other levels
 * and setting it apart by the name's left margin. A node with a non-null child list shows a right
 * arrow, turned 90 degrees while expanded, and hides the tv_weike and tv_synch_teach tags. A leaf
 * hides the arrow and shows each tag from its wk_have and xk_have flags. A click asks the node
 * adapter to toggle the node, and the payload it sends back drives the partial convert, which only
 * turns the arrow.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDSecNode;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class NewSyncTeachZSDSecProvider extends BaseNodeProvider {

    // 展开/折叠时传递的 payload
    private static final int PAYLOAD_EXPAND_OR_COLLAPSE = 110;

    @Override
    public int getItemViewType() {
        // Level 2; the other knowledge-point providers use 1, 3 and 4.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {

        NewSyncTeachZSDSecNode entity = (NewSyncTeachZSDSecNode) item;

        // 获取 TextView 的布局参数
        TextView textView = helper.getView(R.id.tv_name);
// 将 LayoutParams 转换为 ConstraintLayout.LayoutParams 类型
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
// 设置边距
        layoutParams.setMargins(CommonUtils.dip2px(20), 0, CommonUtils.dip2px(10), 0);
// 将修改后的布局参数应用到 TextView
        textView.setLayoutParams(layoutParams);
        // The margins just set put dip2px(20) on the left, between level 1, which sets none, and
        // level 3's dip2px(40). They are applied on every bind so the name's indent always matches
        // this level.
        helper.setText(R.id.tv_name,entity.getData().getName());




        ImageView imgArrow = helper.getView(R.id.img_arrow);

        imgArrow.setImageResource(R.mipmap.ic_right_arrow);

        TextView tvSynch=helper.getView(R.id.tv_synch_teach);
        TextView tvWeike=helper.getView(R.id.tv_weike);
        TextView tvLook=helper.getView(R.id.tv_look);
        // An empty but non-null child list also takes this branch and shows the arrow.
        if (entity.getChildNode() != null) {
            imgArrow.setVisibility(View.VISIBLE);
            tvWeike.setVisibility(View.GONE);
            tvSynch.setVisibility(View.GONE);
        } else {
            // For a leaf, each tag follows its own flag, so a leaf may show both tags, one or
            // neither.
            if(entity.getData().isWk_have()){
                tvWeike.setVisibility(View.VISIBLE);
            }else{
                tvWeike.setVisibility(View.GONE);
            }

            if(entity.getData().isXk_have()){
                tvSynch.setVisibility(View.VISIBLE);
            }else{
                tvSynch.setVisibility(View.GONE);
            }

            imgArrow.setVisibility(View.GONE);
        }

        // tv_look is hidden for nodes and leaves alike.
        tvLook.setVisibility(View.GONE);

        setArrowSpin(helper, item, false);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            // Only the marker payload turns the arrow; other payloads change nothing here.
            if (payload instanceof Integer && (int) payload == PAYLOAD_EXPAND_OR_COLLAPSE) {
                setArrowSpin(helper, item, false);
            }
        }
    }

    /**
     * All callers here pass false, so the rotation jumps straight to 90 degrees when expanded or
     * to 0 when collapsed.
     */
    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        NewSyncTeachZSDSecNode entity = (NewSyncTeachZSDSecNode) data;
        ImageView imageView = helper.getView(R.id.img_arrow);
        if (entity.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(90.0f).start();
            } else {
                imageView.setRotation(90.0f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0).start();
            } else {
                imageView.setRotation(0.0f);
            }
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        // Toggles without animation and with notification, passing PAYLOAD_EXPAND_OR_COLLAPSE so
        // the row rebinds through the payload overload.
        getAdapter().expandOrCollapse(position, false, true, PAYLOAD_EXPAND_OR_COLLAPSE);
    }


}
