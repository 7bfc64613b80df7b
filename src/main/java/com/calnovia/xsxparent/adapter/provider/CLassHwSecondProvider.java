/*
 * Binds the child rows of the two-level homework list: title, deadline, a completed-over-total
 * count and the current status. These rows have no arrow and no click handling.
 */
package com.calnovia.xsxparent.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.ClassHwSecondNode;

public class CLassHwSecondProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_hw_second;
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {

        ClassHwSecondNode entity = (ClassHwSecondNode) item;

        helper.setText(R.id.tv_name,entity.getData().getTitle());
        helper.setText(R.id.tv_deadline,entity.getData().getEnd_time());
        // Joins the two counts with a slash, so 3 done out of 10 shows as "3/10".
        helper.setText(R.id.tv_num,String.format("%s/%s",entity.getData().getCompleted(),entity.getData().getTotalNum()));
        helper.setText(R.id.tv_state,entity.getData().getStatus_now());
    }

}
