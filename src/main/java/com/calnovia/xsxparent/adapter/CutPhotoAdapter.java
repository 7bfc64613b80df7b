/*
 * Binds each AiResult's image path to a rounded-corner thumbnail and marks one row as selected
 * with a different frame background. The selected index lives in pos and is changed only through
 * setCurrentPos, which rebinds every row. A tap on a thumbnail only reports its position to the
 * OperaListener; moving the highlight is left to the caller through setCurrentPos.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.AiResult;
import com.calnovia.xsxparent.utils.ImageUtil;

import java.util.List;

public class CutPhotoAdapter extends RecyclerView.Adapter<CutPhotoAdapter.CutViewHolder> {
    private List<AiResult> mList;
    private final Context context;
    private OperaListener mOnOperaListener;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted until setCurrentPos is called with another value.
     */
    private int pos;


    public CutPhotoAdapter(Context context, List<AiResult> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_ai_photo,
                parent, false);
        return new CutViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CutViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        String path = mList.get(adapterPosition).getPath();
        // The bitmap is fetched through ImageUtil.getBitmap on every bind, and this class keeps no
        // cache of it.
        Bitmap bitmap = ImageUtil.getBitmap(context, path);
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(
                context.getResources(), bitmap);
        // 设置圆角（RoundedBitmapDrawable 的圆角单位是像素，需把 8dp 转成 px）
        bitmapDrawable.setCornerRadius(SizeUtils.dp2px(8f));
        bitmapDrawable.setAntiAlias(true);

        // 把圆角Drawable设置给 ImageView
        holder.ivPhoto.setImageDrawable(bitmapDrawable);
        // The listener gets the position captured when this row was bound, not the holder's
        // current adapter position; setCurrentPos rebinds all rows, which refreshes the captured
        // value.
        holder.ivPhoto.setOnClickListener((View v) -> {
            if (mOnOperaListener != null) {
                mOnOperaListener.operaData(position);
            }
        });
        // Both branches set a background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (pos == position) {
            holder.flPhoto.setBackgroundResource(R.drawable.shape_app_4_main);
        } else {
            holder.flPhoto.setBackgroundResource(R.drawable.shape_app_4_grey);
        }

    }

    public void setOnOperaListener(OperaListener listener) {
        this.mOnOperaListener = listener;
    }

    /**
     * Calls notifyDataSetChanged rather than notifying a single item, so the row losing the
     * highlight and the row gaining it are both redrawn.
     */
    public void setCurrentPos(int i) {
        this.pos = i;
        notifyDataSetChanged();
    }

    public interface OperaListener {
        void operaData(int type);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CutViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        FrameLayout flPhoto;

        public CutViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            flPhoto = itemView.findViewById(R.id.flPhoto);
        }
    }
}
