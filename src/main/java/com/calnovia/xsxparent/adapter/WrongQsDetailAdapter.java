/*
 * Shows each wrong-question detail item's content in a LaTexTextView, with LinkMovementMethod set
 * so clickable spans in that text respond to taps.
 */
package com.calnovia.xsxparent.adapter;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.GetBaXiangBean;
import com.calnovia.xsxparent.widget.LaTexTextView;

import java.util.List;

public class WrongQsDetailAdapter extends BaseRVAdapter<GetBaXiangBean.Data, BaseViewHolder> {

    public WrongQsDetailAdapter(int layoutResId, List<GetBaXiangBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBaXiangBean.Data item) {
        LaTexTextView tv_content = (LaTexTextView) helper.findView(R.id.tv_content);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setLinketext(item.getContent());

    }
}
