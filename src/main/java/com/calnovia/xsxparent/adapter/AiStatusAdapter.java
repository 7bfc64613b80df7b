/*
 * Binds each AiAddStatus to a row whose tvAdd label shows the item's position followed by one of
 * two texts, chosen by the item's check flag.
 */
package com.calnovia.xsxparent.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.AiAddStatus;

import java.util.List;

public class AiStatusAdapter extends BaseRVAdapter<AiAddStatus, BaseViewHolder> {

    public AiStatusAdapter(int layoutResId, List<AiAddStatus> data) {
        super(true,layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AiAddStatus item) {
        TextView mTvAdd = holder.findView(R.id.tvAdd);
        // Example: a checked item with pos 3 shows "3.已添加", and an unchecked one shows "3.添加".
        if (item.isCheck()) {
            mTvAdd.setText(String.format("%s.已添加", item.getPos()));
        }else mTvAdd.setText(String.format("%s.添加", item.getPos()));
    }
}
