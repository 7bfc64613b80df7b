/*
 * Binds the top rows of a node-tree list (view type 1) from SyncTeachZSDFirstNode data into the
 * shared knowledge-point item layout, and toggles their expansion on tap. A full bind sets the
 * name, then shows either the arrow (when the node has a child list) or the tv_weike and
 * tv_synch_teach badges, which follow isWk_have and isXk_have. A tap asks the adapter to expand or
 * collapse with payload 110, and the payload convert answers that value by updating only the
 * arrow's rotation.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.SyncTeachZSDFirstNode;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * @说明 同步课堂知识点一级数据
 */
public class SyncTeachZSDFirstProvider extends BaseNodeProvider {
    /**
     * The adapter picks a provider by this number, so 1 must stay distinct from types 2, 3 and 4
     * of the sibling providers.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    /**
     * All four providers inflate this same layout; they differ only in which views they show and
     * how far the name is indented.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data) {
        // The cast holds only if the adapter gives type 1 SyncTeachZSDFirstNode items; any other
        // node class throws ClassCastException.
        SyncTeachZSDFirstNode syncTeachZSDFirstNode = (SyncTeachZSDFirstNode) data;
        helper.setText(R.id.tv_name, syncTeachZSDFirstNode.getData().getName());
        ImageView imgIcon = helper.getView(R.id.img_arrow);
        imgIcon.setImageResource(R.mipmap.ic_right_arrow);
        TextView tvSynchTeach = helper.getView(R.id.tv_synch_teach);
        TextView tvWeike = helper.getView(R.id.tv_weike);
        TextView tvLook = helper.getView(R.id.tv_look);
        // tv_look is hidden on every bind of this type.
        tvLook.setVisibility(View.GONE);
        // Any non-null child list counts, even an empty one; only a null list hides the arrow and
        // shows the badges instead.
        if (syncTeachZSDFirstNode.getChildNode() != null) {//有子节点时只显示箭头
            imgIcon.setVisibility(View.VISIBLE);
            tvWeike.setVisibility(View.GONE);
            tvSynchTeach.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.GONE);
            if (syncTeachZSDFirstNode.getData().isWk_have()) {//微课
                tvWeike.setVisibility(View.VISIBLE);
            } else {
                tvWeike.setVisibility(View.GONE);
            }
            if (syncTeachZSDFirstNode.getData().isXk_have()) {//同步课堂
                tvSynchTeach.setVisibility(View.VISIBLE);
            } else {
                tvSynchTeach.setVisibility(View.GONE);
            }
        }
        // The rotation is set on every full bind so a recycled view that was turned for another
        // node shows this node's own state.
        setArrowSpin(helper, data, false);
    }

    /**
     * Only a payload equal to Integer 110 refreshes the arrow; any other payload leaves the row as
     * it is, and 110 listed twice just sets the same rotation twice.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data, @NotNull List<?> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                // 增量刷新，更新箭头方向
                setArrowSpin(helper, data, false);
            }
        }
    }

    /**
     * 改变箭头方向
     */
    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        SyncTeachZSDFirstNode entity = (SyncTeachZSDFirstNode) data;
        ImageView imageView = helper.getView(R.id.img_arrow);
        // Expanded gives 90 degrees and collapsed 0; isAnimate true would run a 200 ms
        // decelerating rotation, but both callers here pass false, so the arrow snaps.
        if (entity.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(90f).start();
            } else {
                imageView.setRotation(90f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0f).start();
            } else {
                imageView.setRotation(0f);
            }
        }
    }

    /**
     * The 110 passed here is the value the payload convert checks, so the rebind after toggling
     * changes the arrow without running the full convert.
     */
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        // 这里使用payload进行增量刷新（避免整个item刷新导致的闪烁，不自然）
        getAdapter().expandOrCollapse(position, false, true, 110);
    }
}
