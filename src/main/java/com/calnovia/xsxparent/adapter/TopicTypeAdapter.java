/*
 * Lists topic types as text rows, coloring the row at currentPos with the main color and the rest
 * dark. Clicks only report the row position to OperaListener; the caller decides the new selection
 * and calls setPos, which stores it and redraws every row.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.TopicType;

import java.util.List;

public class TopicTypeAdapter extends RecyclerView.Adapter<TopicTypeAdapter.CutViewHolder> {

    private final Context context;
    /**
     * -1 means no row is highlighted until setPos is called.
     */
    private int currentPos = -1;
    private List<TopicType> mList;
    private OperaListener mOnOperaListener;

    public TopicTypeAdapter(Context context, List<TopicType> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_app_style, parent, false);
        return new CutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CutViewHolder holder, int position) {
        TopicType mean = mList.get(position);
        holder.tvContent.setText(mean.getTypeName());
        // Both branches set a color because recycled holders keep the color of their previous row.
        if (position == currentPos) {
            holder.tvContent.setTextColor(ColorUtils.getColor(R.color.main_color));
        } else {
            holder.tvContent.setTextColor(ColorUtils.getColor(R.color.B33));
        }
        holder.itemView.setOnClickListener(v -> {
            if (mOnOperaListener != null) {
                // position is the one captured at this bind; setPos calls notifyDataSetChanged,
                // which rebinds all rows and keeps it current.
                mOnOperaListener.operaData(position);
            }
        });
    }

    public void setOnOperaListener(OperaListener mOnOperaListener) {
        this.mOnOperaListener = mOnOperaListener;
    }
    public void setPos(int position) {
        currentPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CutViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public CutViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }


    public interface   OperaListener {
        void operaData(int pos);
    }
}
