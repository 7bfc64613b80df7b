/*
 * Binds each exam entry's time and name into a list row, and shows up to three action labels. A
 * label is shown only when the entry's module list holds a module whose name matches that label's
 * case and whose open flag is true. Rows are reused, so every bind first hides all three labels
 * and then shows the enabled ones again. The isZhiDaHide flag, set only through the three-argument
 * constructor, keeps all three hidden.
 */
package com.calnovia.xsxparent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ItemListAjaxBean;

import java.util.List;

public class NewMyExamAdapter extends BaseRVAdapter<ItemListAjaxBean.Data, BaseViewHolder> {

    public NewMyExamAdapter(int layoutResId, @Nullable List<ItemListAjaxBean.Data> data) {
        super(layoutResId, data);
    }

    public NewMyExamAdapter(int layoutResId, @Nullable List<ItemListAjaxBean.Data> data, boolean isZhiDaHide) {
        super(layoutResId, data);
        this.isZhiDaHide = isZhiDaHide;
    }

    private ViewGroup parent;
    public int viewType;
    /**
     * Defaults to false with the two-argument constructor, so the labels then follow the module
     * list.
     */
    public boolean isZhiDaHide;

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemListAjaxBean.Data item) {
        helper.setText(R.id.tv_hw_time, item.getTime());
        helper.setText(R.id.tv_hw_name, item.getName());

        TextView tv_look_paper = helper.findView(R.id.tv_look_paper);
        TextView tv_jintuibufenzi = helper.findView(R.id.tv_jintuibufenzi);
        TextView tv_boruoxuekebaogao = helper.findView(R.id.tv_boruoxuekebaogao);

        // Reset first because recycled views keep the visibility of the last item bound to them; a
        // label with no matching module stays hidden.
        tv_look_paper.setVisibility(View.GONE);
        tv_jintuibufenzi.setVisibility(View.GONE);
        tv_boruoxuekebaogao.setVisibility(View.GONE);
        if(!isZhiDaHide && item.getModule() != null && item.getModule().size() > 0)
        {
            for(int i = 0;i < item.getModule().size();i++)
            {
                ItemListAjaxBean.Module module = item.getModule().get(i);
                // Names other than the three cases are ignored. If a name appears twice, the later
                // module's open flag wins.
                switch (module.getName())
                {
                    case "看试卷":tv_look_paper.setVisibility(module.getOpen() ? View.VISIBLE : View.GONE);break;
                    case "进退步分析":tv_jintuibufenzi.setVisibility(module.getOpen() ? View.VISIBLE : View.GONE);break;
                    case "薄弱学科报告":tv_boruoxuekebaogao.setVisibility(module.getOpen() ? View.VISIBLE : View.GONE);break;
                }
            }
        }
    }
}
