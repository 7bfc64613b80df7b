/*
 * Binds the top level of a knowledge-point tree whose four levels all inflate the same layout. A
 * node with a child list shows a right arrow, rotated 90 degrees while expanded, and hides its
 * tv_weike and tv_synch_teach tags. A leaf hides the arrow and shows each tag according to its
 * wk_have or xk_have flag. A click toggles the node, and the returned PAYLOAD_EXPAND_OR_COLLAPSE
 * makes the payload convert update only the arrow.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDFirstNode;

import java.util.List;

public class NewSyncTeachZSDFirstProvider extends BaseNodeProvider {

    // 展开/折叠时传递的 payload
    private static final int PAYLOAD_EXPAND_OR_COLLAPSE = 110;

    @Override
    public int getItemViewType() {
        // Level 1; the second, third and fourth knowledge-point providers return 2, 3 and 4.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {

        NewSyncTeachZSDFirstNode entity = (NewSyncTeachZSDFirstNode) item;

        // No margins are set at this level, so the name keeps the layout's own position, while
        // levels 2 to 4 set left margins through dip2px(20), dip2px(40) and dip2px(60).
        helper.setText(R.id.tv_name,entity.getData().getName());


        ImageView imgArrow = helper.getView(R.id.img_arrow);

        imgArrow.setImageResource(R.mipmap.ic_right_arrow);

        TextView tvSynch=helper.getView(R.id.tv_synch_teach);
        TextView tvWeike=helper.getView(R.id.tv_weike);
        TextView tvLook=helper.getView(R.id.tv_look);
        // An empty but non-null child list also counts as expandable.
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
        // tv_look is hidden for every node at this level.
        tvLook.setVisibility(View.GONE);
        setArrowSpin(helper, item, false);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == PAYLOAD_EXPAND_OR_COLLAPSE) {
                setArrowSpin(helper, item, false);
            }
        }
    }

    /**
     * Each caller here passes false, so the arrow jumps straight to 90 degrees when expanded or to
     * 0 when collapsed.
     */
    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        NewSyncTeachZSDFirstNode entity = (NewSyncTeachZSDFirstNode) data;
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
        // Toggles without animation, with notification and the marker payload, so only
        // setArrowSpin reruns for this row.
        getAdapter().expandOrCollapse(position, false, true, PAYLOAD_EXPAND_OR_COLLAPSE);
    }


}
