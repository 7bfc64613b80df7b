/*
 * Shows practice-record rows in a RecyclerView, binding each PracticeRecordMainItem's logo, name
 * and four counts into an inflated row whose height is stretched so all rows share the parent's
 * height. setData refills the list passed to the constructor, so the caller and the adapter share
 * one list object. Clicks travel through the row's tag: onBindViewHolder stores the position
 * there, and the holder's click handler reads it back for OnItemClickListener. A listener must
 * therefore be set before rows are created to be attached.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.PracticeRecordMainItem;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class RehearseRecordAdapter extends RecyclerView.Adapter<RehearseRecordAdapter.BaseViewHolder> {
    private Context mContext;
    private List<PracticeRecordMainItem> beanList;
    private OnItemClickListener onItemClickListener;

    public RehearseRecordAdapter(Context mContext, List<PracticeRecordMainItem> beanList) {
        this.mContext = mContext;
        this.beanList = beanList;
    }

    /**
     * Copies into the existing list rather than swapping the reference, because the constructor's
     * list is kept; a null argument leaves the list untouched and triggers no redraw.
     */
    public void setData(List<PracticeRecordMainItem> list) {
        if (list != null) {
            beanList.clear();
            beanList.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hw_rehearse_record, viewGroup, false);
        // The listener is captured when the holder is built, so setting it after holders exist
        // does not reach them.
        BaseViewHolder mHolder = new BaseViewHolder(view, onItemClickListener);
        ViewGroup.LayoutParams lp = mHolder.itemView.getLayoutParams();
        Logger.d("parent.getHeight()=" + viewGroup.getHeight());
        // Row height is the parent's height less 100dp, split evenly across all items; for example
        // a 1100px parent where 100dp is 300px, with 4 items, gives 200px rows. beanList is
        // non-empty here because holders are only created while getItemCount is above zero.
        lp.height = (viewGroup.getHeight() - CommonUtils.dip2px(100)) / beanList.size();
        return mHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The click handler reads this tag back as an Integer, so it must be set on every bind for
        // recycled rows to report their current position.
        holder.itemView.setTag(position);
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvRep, mTvUrep, mTvWk, mTvBx;

        public BaseViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            });
            mTvTitle = itemView.findViewById(R.id.tv_tit);
            mTvRep = itemView.findViewById(R.id.tv_rep);
            mTvUrep = itemView.findViewById(R.id.tv_urep);
            mTvWk = itemView.findViewById(R.id.tv_wk);
            mTvBx = itemView.findViewById(R.id.tv_bx);

        }


        public void setData(int pos) {
            PracticeRecordMainItem item = beanList.get(pos);
            // The logo is a resource id taken from the item, drawn 46dp square to the left of the
            // title with 10dp padding; setCompoundDrawables needs the explicit bounds set first or
            // the drawable has zero size.
            Drawable drawable = mContext.getResources().getDrawable(item.getLogoReS());
            drawable.setBounds(0, 0, CommonUtils.dip2px(46), CommonUtils.dip2px(46));
            mTvTitle.setCompoundDrawablePadding(CommonUtils.dip2px(10));
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
            mTvTitle.setText(item.getName());
            mTvRep.setText(String.valueOf(item.getRep()));
            mTvUrep.setText(String.valueOf(item.getUrep()));
            mTvWk.setText(String.valueOf(item.getWk()));
            mTvBx.setText(String.valueOf(item.getBx()));

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
