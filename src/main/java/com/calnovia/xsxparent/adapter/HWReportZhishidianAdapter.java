/*
 * Fills a knowledge-point report row from MyHWReportBean.Point, placing the point text and its
 * rate value in two text views; the list and the layout go to BaseRVAdapter through the
 * constructor.
 */
package com.calnovia.xsxparent.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.MyHWReportBean;

import java.util.List;

public class HWReportZhishidianAdapter extends BaseRVAdapter<MyHWReportBean.Point, BaseViewHolder> {
    public HWReportZhishidianAdapter(int layoutResId, List<MyHWReportBean.Point> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHWReportBean.Point item) {
        helper.setText(R.id.tv_zhishidian, item.getPoint());
        helper.setText(R.id.tv_defenlv, item.getLv());
    }
}
