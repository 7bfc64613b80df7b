/*
 * Binds the parent rows of a two-level expandable homework list: a name, plus a right arrow that
 * appears only when the node has a child list and is turned 90 degrees while the node is expanded.
 * A click toggles the node through the node adapter. The adapter sends PAYLOAD_EXPAND_OR_COLLAPSE
 * back, so the payload overload of convert only updates the arrow's rotation instead of rebinding
 * the whole row.
 */
package com.calnovia.xsxparent.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.ClassHwFirstNode;

import java.util.List;

public class CLassHwFirstProvider extends BaseNodeProvider {

    // 展开/折叠时传递的 payload
    private static final int PAYLOAD_EXPAND_OR_COLLAPSE = 110;

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_hw_first;
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {

        ClassHwFirstNode entity = (ClassHwFirstNode) item;

        helper.setText(R.id.tv_name,entity.getData());


        ImageView imgArrow = helper.getView(R.id.img_arrow);

        imgArrow.setImageResource(R.mipmap.ic_right_arrow);

        // Any non-null child list, even an empty one, shows the arrow.
        if (entity.getChildNode() != null) {
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            imgArrow.setVisibility(View.GONE);
        }
        // The rotation is set again on every full bind because a reused view may still carry
        // another node's angle.
        setArrowSpin(helper, item, false);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            // Only this marker turns the arrow; any other payload leaves the row as it is.
            if (payload instanceof Integer && (int) payload == PAYLOAD_EXPAND_OR_COLLAPSE) {
                setArrowSpin(helper, item, false);
            }
        }
    }

    /**
     * An expanded node points the arrow at 90 degrees and a collapsed one at 0. Every caller in
     * this class passes false, so the angle is set at once without animation.
     */
    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        ClassHwFirstNode entity = (ClassHwFirstNode) data;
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
        // Toggles the node without animation but with a change notification carrying the marker,
        // which routes the rebind to the payload convert.
        getAdapter().expandOrCollapse(position, false, true, PAYLOAD_EXPAND_OR_COLLAPSE);
    }


}
