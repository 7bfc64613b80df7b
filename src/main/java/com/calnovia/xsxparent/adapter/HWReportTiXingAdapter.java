/*
 * Fills a question-type report row from MyHWReportBean.WorkType with the type name, the question
 * count and the wrong-answer count; the two counts go through String.format with %s, so each value
 * is shown in its string form.
 */
package com.calnovia.xsxparent.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.MyHWReportBean;

import java.util.List;

public class HWReportTiXingAdapter extends BaseRVAdapter<MyHWReportBean.WorkType, BaseViewHolder> {
    public HWReportTiXingAdapter(int layoutResId, List<MyHWReportBean.WorkType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHWReportBean.WorkType item) {
        helper.setText(R.id.rv_tixing, item.getQtype());
        helper.setText(R.id.tv_tishu, String.format("%s", item.getNumber()));
        helper.setText(R.id.tv_dacuotishu, String.format("%s", item.getWrong()));
    }
}
