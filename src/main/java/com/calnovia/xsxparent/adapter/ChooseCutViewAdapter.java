/*
 * Shows a list of CutSelectEntity images in one of three modes: normal shows only the pictures,
 * select adds a selected or unselected icon from each item's flag, and delete adds a delete icon.
 * Items flagged to show a title display a type heading in place of the top bar and the operation
 * area. setmOperaType switches the mode and rebinds every row, and taps on the operation area are
 * passed with the row's position to an OperaListener.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.CutSelectEntity;
import com.calnovia.xsxparent.utils.ImgLoader;

import java.util.List;

public class ChooseCutViewAdapter extends RecyclerView.Adapter<ChooseCutViewAdapter.CutViewHolder> {

    //当前页面的操作类型
    public static final int OPERA_NORMAL = 1;
    public static final int OPERA_SELECT = 2;
    public static final int OPERA_DELETE = 3;

    /**
     * Current mode: OPERA_NORMAL, OPERA_SELECT or OPERA_DELETE; it starts as normal.
     */
    private int mOperaType = OPERA_NORMAL;
    private OperaListener mOnOperaListener;
    private List<CutSelectEntity> mList;
    private final Activity context;

    public ChooseCutViewAdapter(Activity context, List<CutSelectEntity> list) {
        this.context = context;
        this.mList = list;
    }

    public void setmOperaType(int mOperaType) {
        this.mOperaType = mOperaType;
        notifyDataSetChanged();
    }
    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cutitem, parent, false);

        return new CutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CutViewHolder holder, int position) {
        // The item is read at the holder's adapter position, while the number label and the click
        // handler use the position argument.
        int adapterPosition = holder.getAdapterPosition();
        CutSelectEntity prop = mList.get(adapterPosition);

        boolean showTitle = prop.isShowTitle();
        // A title row shows a heading built from the item's type code and hides the top bar; other
        // rows do the reverse.
        if(showTitle) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.flTop.setVisibility(View.GONE);
            holder.tvTitle.setText(String.format(" %s", getTypeText(prop.getType())));
        }else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.flTop.setVisibility(View.VISIBLE);
        }

        // In normal mode the operation area is hidden. In select or delete mode it is made visible
        // only for rows without a title, so a title row keeps whatever visibility flRight already
        // had.
        if(mOperaType == OPERA_NORMAL){
            holder.flRight.setVisibility(View.GONE);
        }else{
            if(!showTitle) holder.flRight.setVisibility(View.VISIBLE);
        }

        // Delete mode always shows the delete icon, and select mode picks the icon from the item's
        // select flag. Normal mode leaves the icon unchanged because its area is hidden.
        if(mOperaType == OPERA_DELETE){
            holder.ivOpera.setBackgroundResource(R.mipmap.icon_app_choose_type_delete);
        } else if(mOperaType == OPERA_SELECT){
            if(prop.isSelect()){
                holder.ivOpera.setBackgroundResource(R.mipmap.icon_app_choose_type_select);
            }else {
                holder.ivOpera.setBackgroundResource(R.mipmap.icon_app_choose_type_unselect);
            }
        }

        // The label counts from 1: position 0 shows "1".
        holder.tvNum.setText(((position+1)+""));

        ImgLoader.scanBigPreviewDisplay(context,prop.getPath(),holder.ivCutPic,new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The box background is set only after the image loads; returning false lets Glide
                // still put the image in the view.
                holder.ivCutPic.setBackgroundResource(R.drawable.shape_hw_topic_box);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        });

        // The click passes the position captured at bind time, and nothing happens when no
        // listener is set.
        holder.flRight.setOnClickListener(v -> {
            if(mOnOperaListener!=null){
                mOnOperaListener.operaData(position);
            }
        });
    }

    public void setOnOperaListener(OperaListener mOnOperaListener) {
        this.mOnOperaListener = mOnOperaListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Maps type codes 1 to 5 to heading text; any other code falls back to the same text as type
     * 1.
     */
    private String getTypeText(int type){
        if(type == 1) return "单选题";
        if(type == 5) return "多选题";
        if(type == 4) return "判断题";
        if(type == 2) return "填空";
        if(type == 3) return "解答题";
        return "单选题";
    }

    class CutViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        PhotoView ivCutPic;
        TextView tvNum;
        FrameLayout flTop, flRight;
        ImageView ivOpera;
        public CutViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNum = itemView.findViewById(R.id.tvNum);
            ivCutPic = itemView.findViewById(R.id.ivCutPic);

            flRight = itemView.findViewById(R.id.flRight);
            ivOpera = itemView.findViewById(R.id.ivOpera);
            flTop = itemView.findViewById(R.id.flTop);

        }
    }

    public interface OperaListener {
        void operaData(int position);
    }
}
