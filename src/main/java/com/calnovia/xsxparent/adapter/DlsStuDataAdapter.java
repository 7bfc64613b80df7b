/*
 * Fills each search-result row from a SearchStudentBean.Data item, putting its description into
 * the school text view and its name into the name text view; the layout and the list go to
 * BaseRVAdapter through the constructor.
 */
package com.calnovia.xsxparent.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.SearchStudentBean;

import java.util.List;

public class DlsStuDataAdapter extends BaseRVAdapter<SearchStudentBean.Data, BaseViewHolder> {

    public DlsStuDataAdapter(int layoutResId, List<SearchStudentBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchStudentBean.Data item) {
        helper.setText(R.id.tv_school, item.getDesc());
        helper.setText(R.id.tv_name,item.getName());
    }
}
