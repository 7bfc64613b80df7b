/*
 * Lists the answer attempts for a re-practice, one row per RePractice with a numbered label and
 * the first image of that attempt, or a single empty-state row when the list is empty.
 * getItemCount and getItemViewType share the same size check, so the placeholder is the only row
 * in that case. setData and clearData change the list in place and then redraw every row.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.RePractice;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class ChongLianZuoDaAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * The constructor replaces this initial list with its argument, so the adapter works on the
     * caller's list, which must be non-null or every size check throws.
     */
    private List<RePractice> list = new ArrayList<>();
    private Context context;


    public final static int VIEW_TYPE_EMPTY = 0;//空集合
    public final static int VIEW_TYPE_ITEM = 1;
    public ChongLianZuoDaAdapter(Context ctx,List<RePractice> mList) {
        context=ctx;
        list = mList;
    }

    /**
     * A null argument is ignored; otherwise the same list object is cleared and refilled.
     */
    public void setData(List<RePractice> mData) {
        if (mData != null) {
            list.clear();
            list.addAll(mData);
            notifyDataSetChanged();
        }

    }
    /**
     * After clearing, the size check switches every row to the empty layout.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {//判断数量是否为0
            // Both layouts are inflated from CommonUtils.getContext() rather than from the
            // parent's context.
            View view = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };

        }


        View view = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.item_chonglian_zuoda, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 最后手机列表作答 重练 重新上传作答的适配器
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            RePractice rePractice = list.get(position);

            // Attempts are numbered from 1: position 0 with msg "ok" shows "第1次作答(ok)".
            viewHolder.mTvChongLianIndex.setText(String.format("第%s次作答(%s)",
                    position+1,rePractice.getMsg()));
            // Only the first URL of the attempt is loaded, so each RePractice needs at least one
            // URL. The context is cast to Activity, so the adapter has to be built with an
            // Activity.
            ImgLoader.scanBigPreviewDisplay((Activity) context, rePractice.getUrl().get(0),
                    viewHolder.mImgZuoDa);

        }
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {//如果集合数量为0，返回1（加载空布局ItemView）
            return 1;
        }
        return list.size();//反之返回数据集合数量
    }

    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {//如果集合数量为0，返回VIEW_TYPE_EMPTY
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;//反之返回VIEW_TYPE_ITEM
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChongLianIndex;
        ImageView mImgZuoDa;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvChongLianIndex = itemView.findViewById(R.id.tv_chonglian_index);
            mImgZuoDa = itemView.findViewById(R.id.iv_zuoDa);

        }
    }


}
