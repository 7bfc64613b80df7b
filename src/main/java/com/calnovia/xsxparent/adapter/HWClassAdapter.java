/*
 * Lists Info entries as checkable rows, each with a label and a check icon whose styling follows
 * that entry's own check flag. Tapping a row flips the flag on the Info object in the shared list,
 * rebinds every row, and then reports the position to the OperaListener. A tap changes no other
 * row, so several rows can be checked at the same time.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.Info;

import java.util.List;

public class HWClassAdapter extends RecyclerView.Adapter<HWClassAdapter.CutViewHolder> {
    private List<Info> mList;
    private final Context context;
    private OperaListener mOnOperaListener;
    private int currentPos = -1;
    public HWClassAdapter(Context context, List<Info> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_app_style_class,
                parent, false);
        return new CutViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CutViewHolder holder, int position) {
        Info info = mList.get(position);
        holder.tvContent.setText(info.getLabel());
        // Both branches set the text colour and the icon, so a recycled row never keeps the
        // previous entry's check styling.
        if (info.isCheck()){
            holder.tvContent.setTextColor(ColorUtils.getColor(R.color.main_color));
            holder.ivCheck.setImageResource(R.mipmap.ic_selected);
        }else {
            holder.tvContent.setTextColor(ColorUtils.getColor(R.color.B33));
            holder.ivCheck.setImageResource(R.mipmap.ic_unselected);
        }
        holder.itemView.setOnClickListener(v -> {
            // The flag is flipped on the list element itself, so the caller's list holds the
            // change; because the flip comes before the listener call, the listener already sees
            // the new state.
            info.setCheck(!info.isCheck());
            notifyDataSetChanged();
            if (mOnOperaListener != null) {
                mOnOperaListener.operaData(position);
            }
        });
    }

    public void setOnOperaListener(OperaListener listener) {
        this.mOnOperaListener = listener;
    }

    public interface OperaListener {
        void operaData(int type);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setPos(int i) {
        this.currentPos = i;
        notifyDataSetChanged();
    }

    class CutViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        ImageView ivCheck;

        public CutViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }
}
