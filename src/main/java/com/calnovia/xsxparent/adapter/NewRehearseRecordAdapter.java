/*
 * Shows practice-record summary rows whose height comes from the RecyclerView's height, so that
 * three rows fill the space left after a fixed 185 dp. onCreateViewHolder stores the parent and
 * view type in fields, and createBaseViewHolder reads them. Row sizing therefore relies on
 * createBaseViewHolder running after onCreateViewHolder has set both fields. Binding draws the
 * item's logo at 46 dp to the left of its message and fills four counters as text.
 */
package com.calnovia.xsxparent.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.PracticeRecordMain;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NewRehearseRecordAdapter extends BaseRVAdapter<PracticeRecordMain.Data, BaseViewHolder> {

    public NewRehearseRecordAdapter(int layoutResId, @Nullable List<PracticeRecordMain.Data> data) {
        super(layoutResId, data);
    }

    private ViewGroup parent;
    public int viewType;

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for createBaseViewHolder, which receives only the inflated view but needs the
        // parent's height and the current type.
        this.parent = parent;
        this.viewType = viewType;
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {

        // empty view type: keep its own height
        if(viewType == 268436821)
        {
            return super.createBaseViewHolder(view);
        }

        ViewGroup.LayoutParams lp = view
                .getLayoutParams();
        Logger.d("parent.getHeight()=" + parent.getHeight());
        // Example: a 1000 px parent on a screen where 185 dp is 370 px gives (1000 - 370) / 3 =
        // 210 px per row; integer division drops any remainder. The view's existing layout params
        // are edited in place.
        lp.height = (parent.getHeight() - CommonUtils.dip2px(185)) / 3;

        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeRecordMain.Data item) {

        TextView tv_title = helper.findView(R.id.tv_title);
        Drawable logoDrawable = getContext().getResources().getDrawable(item.getLogoReS());
        // setCompoundDrawables draws with whatever bounds the drawable already has, unlike the
        // intrinsic-bounds variant, so the bounds must be set first.
        logoDrawable.setBounds(0, 0, CommonUtils.dip2px(46), CommonUtils.dip2px(46));// 设置边界
        tv_title.setCompoundDrawablePadding(CommonUtils.dip2px(10));
        tv_title.setCompoundDrawables(logoDrawable, null, null, null);// 设置左图标
        tv_title.setText(item.getMsg());

        // String.valueOf turns each value into text; if a getter returns an int, passing it bare
        // to setText would be taken as a resource id.
        helper.setText(R.id.tv_rep, String.valueOf(item.getRep()));
        helper.setText(R.id.tv_urep, String.valueOf(item.getUrep()));
        helper.setText(R.id.tv_wk, String.valueOf(item.getWk()));
        helper.setText(R.id.tv_bx, String.valueOf(item.getBx()));
    }
}
