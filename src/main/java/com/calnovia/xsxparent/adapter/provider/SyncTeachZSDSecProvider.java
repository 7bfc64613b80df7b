/*
 * Binds view-type-2 rows from SyncTeachZSDSecNode data into the shared knowledge-point layout,
 * with the name indented 20dp at the start. A full bind shows either the arrow (when the node has
 * a child list) or the tv_weike and tv_synch_teach badges, which follow isWk_have and isXk_have. A
 * tap toggles expansion through the adapter with payload 110, and the payload convert answers that
 * value by updating only the arrow's rotation.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.SyncTeachZSDSecNode;
import com.calnovia.xsxparent.utils.CommonUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * @说明 同步课堂知识点二级数据
 */
public class SyncTeachZSDSecProvider extends BaseNodeProvider {
    /**
     * 2 must stay distinct from types 1, 3 and 4, because the adapter chooses the provider for
     * each row by this value.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_synch_teach_knowledge_points;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data) {
        // The cast holds only while the adapter gives type 2 SyncTeachZSDSecNode items; any other
        // node class throws ClassCastException.
        SyncTeachZSDSecNode syncTeachZSDSecNode = (SyncTeachZSDSecNode) data;
        TextView tvName = helper.getView(R.id.tv_name);
        // The margins are set on every bind, so a recycled view always gets a 20dp start and 10dp
        // end margin, one step less indented than types 3 and 4.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.setMargins(CommonUtils.dip2px(20), 0, CommonUtils.dip2px(10), 0);
        tvName.setLayoutParams(layoutParams);
        tvName.setText(syncTeachZSDSecNode.getData().getName());
        ImageView imgIcon = helper.getView(R.id.img_arrow);
        imgIcon.setImageResource(R.mipmap.ic_right_arrow);
        TextView tvSynchTeach = helper.getView(R.id.tv_synch_teach);//同步课堂
        TextView tvWeike = helper.getView(R.id.tv_weike);//微课
        TextView tvLook = helper.getView(R.id.tv_look);
        tvLook.setVisibility(View.GONE);
        // A non-null child list, even an empty one, shows the arrow and hides both badges; only a
        // null list hides the arrow and shows the badges by their flags.
        if (syncTeachZSDSecNode.getChildNode() != null) {//有子节点时只显示箭头
            imgIcon.setVisibility(View.VISIBLE);
            tvWeike.setVisibility(View.GONE);
            tvSynchTeach.setVisibility(View.GONE);
        } else {
            if (syncTeachZSDSecNode.getData().isWk_have()) {//微课
                tvWeike.setVisibility(View.VISIBLE);
            } else {
                tvWeike.setVisibility(View.GONE);
            }
            if (syncTeachZSDSecNode.getData().isXk_have()) {//同步课堂
                tvSynchTeach.setVisibility(View.VISIBLE);
            } else {
                tvSynchTeach.setVisibility(View.GONE);
            }
            // The arrow is hidden after the badge checks in this branch, so leaf rows never show
            // it.
            imgIcon.setVisibility(View.GONE);
        }
        // The rotation is reset from the node's own expanded state even when the arrow is hidden,
        // so a recycled view never keeps another node's angle.
        setArrowSpin(helper, data, false);
    }


    /**
     * Partial rebind: only Integer 110, the value onClick sends, refreshes the arrow; other
     * payloads change nothing and leave the rest of the row as last bound.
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
        SyncTeachZSDSecNode entity = (SyncTeachZSDSecNode) data;
        ImageView imageView = helper.getView(R.id.img_arrow);
        // Expanded maps to 90 degrees and collapsed to 0; both callers pass isAnimate false, so
        // the 200 ms decelerating animation is not run and the rotation is set at once.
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
     * The adapter toggles the node at this position and sends 110 as the payload, which the
     * payload convert above matches to turn only the arrow.
     */
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        // 这里使用payload进行增量刷新（避免整个item刷新导致的闪烁，不自然）
        getAdapter().expandOrCollapse(position, false, true, 110);
    }
}
