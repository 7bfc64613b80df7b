/*
 * Shows a list of image URLs as PhotoView rows, or one placeholder row with a no-data image and
 * optional tip text when the list is null or empty. getItemCount and getItemViewType use the same
 * emptiness check, so the placeholder is the only row in that case. resetData, clearData, addData
 * and the deleteData methods mutate the list and send matching RecyclerView notifications, using a
 * change instead of an insert or remove when the list crosses between empty and non-empty. Images
 * load through ImgLoader with a listener that can reveal a hidden view and call an OnListener, and
 * Glide requests are cleared when rows are recycled.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.glidmodule.GlideApp;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.hc.core5.util.TextUtils;

public class BigImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<String> data;
    /**
     * When true, each image view is made GONE as its holder is created and becomes visible only
     * after a successful load.
     */
    private boolean defaultImageGone;
    /**
     * Tip text for the placeholder row; null or empty keeps the layout's own text.
     */
    private String noDataTip;
    /**
     * Read once per holder, in its constructor, and passed to PhotoView.setZoomable.
     */
    private boolean imageZoom;
    /**
     * TYPE_EMPTY marks the single placeholder row; TYPE_NORMAL marks an image row.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    /**
     * Every constructor keeps the given list by reference, so the mutation methods below change
     * the caller's list as well.
     */
    public BigImageAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.data = data;
    }

    public BigImageAdapter(Context context, List<String> data, boolean defaultImageGone) {
        this.mContext = context;
        this.data = data;
        this.defaultImageGone = defaultImageGone;
    }

    public BigImageAdapter(Context context, List<String> data, boolean defaultImageGone, boolean imageZoom) {
        this.mContext = context;
        this.data = data;
        this.defaultImageGone = defaultImageGone;
        this.imageZoom = imageZoom;
    }

    public BigImageAdapter(Context context, List<String> data, boolean defaultImageGone, boolean imageZoom, String noDataTip) {
        this.mContext = context;
        this.data = data;
        this.defaultImageGone = defaultImageGone;
        this.imageZoom = imageZoom;
        this.noDataTip = noDataTip;
    }

    /**
     * A null argument returns without any change. Otherwise the existing list is cleared and
     * refilled in place, and the whole list is redrawn.
     */
    public void resetData(List<String> newDataList) {
        if (newDataList == null) return;
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(newDataList);
        notifyDataSetChanged();
        Logger.d("BigImageAdapter resetData newDataList=" + newDataList.size());
    }
    /**
     * After clearing, getItemCount falls back to 1, so the redraw shows the placeholder row.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }
    public void addData(String s){
        if (data == null) {
            data = new ArrayList<>();
        }
        // position is the old last index, so position + 1 is the index of the new item. For an
        // empty list the new item takes the placeholder's row, and the row count stays 1.
        int position = data.size() - 1;
        data.add(s);
        if (position < 0) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(position + 1);
        }
    }
    /**
     * Removes the last image, and does nothing on a null or empty list. Example: with 3 items,
     * posi is 2, item 2 is removed, then notifyItemRemoved(2) and notifyItemRangeChanged(2, 0)
     * follow.
     */
    public void deleteData() {
        if (data != null) {
            if (data.size() != 0) {
                int posi = data.size() - 1;
                data.remove(posi);
                // The placeholder takes the last item's row, and the row count stays 1.
                if (data.isEmpty()) {
                    notifyItemChanged(0);
                    return;
                }
                notifyItemRemoved(posi);
                // Rebinds every row after the removed one so that setData reads the URL now at
                // each shifted index.
                notifyItemRangeChanged(posi, data.size() - posi);
            }
        }
    }
    /**
     * Example: removing index 1 of 4 leaves 3 items, so rows 1 and 2 are rebound through
     * notifyItemRangeChanged(1, 2). An out-of-range position makes List.remove throw.
     */
    public void deleteData(int position) {
        if (data != null) {
            if (data.size() != 0) {
                data.remove(position);
                // The placeholder takes the last item's row, and the row count stays 1.
                if (data.isEmpty()) {
                    notifyItemChanged(0);
                    return;
                }
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, data.size() - position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder uses an anonymous ViewHolder because it binds no data; onBindViewHolder
        // passes over it through its instanceof check.
        if (viewType == TYPE_EMPTY) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.adatper_emptyview, parent, false);
            ImageView img = (ImageView) contentView.findViewById(R.id.adapter_tip_img);
            if (!TextUtils.isEmpty(noDataTip)) {
                ((TextView) contentView.findViewById(R.id.adapter_tip_txt)).setText(noDataTip);
            }
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.ic_no_data);
            return new RecyclerView.ViewHolder(contentView) {
            };
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_bigimage, parent, false);
        return new BigImageHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BigImageHolder){
            BigImageHolder viewHolder = (BigImageHolder) holder;
            viewHolder.setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data != null && data.size() > 0) {
            return TYPE_NORMAL;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 1;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BigImageHolder) {
            BigImageHolder imgHolder = (BigImageHolder) holder;
            if(imgHolder.pv_image!=null && !CommonUtils.isDestroy((Activity) mContext)){
                GlideApp.with(mContext).clear(imgHolder.pv_image);
            }
        }
    }

    public class BigImageHolder extends RecyclerView.ViewHolder{
        public PhotoView pv_image;
        public TextView tv_index;

        public BigImageHolder(@NonNull View itemView) {
            super(itemView);
            pv_image = itemView.findViewById(R.id.pv_image);
            tv_index = itemView.findViewById(R.id.tv_index);
            pv_image.setZoomable(imageZoom);
            if(defaultImageGone) pv_image.setVisibility(View.GONE);
            itemView.setTag(this);
        }

        /**
         * An empty URL returns before any load starts.
         */
        public void setData(int position){
            if (TextUtils.isEmpty(data.get(position))) return;
            ImgLoader.scanBigPreviewDisplay((Activity) mContext, data.get(position),
                    pv_image,new RequestListener(){
                        // Returning false lets Glide still set the image on the view. Each
                        // successful load makes a hidden view visible and calls imageLoadingEnd
                        // when a listener is set.
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if(defaultImageGone)  pv_image.setVisibility(View.VISIBLE);
                            if(onListener != null) onListener.imageLoadingEnd();

                            return false;
                        }

                        // A failed load only returns false, so with defaultImageGone set the view
                        // stays hidden.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }
                    });
        }
    }
    private void getD(){

    }
    /**
     * Optional callback; null is allowed and is checked before every call.
     */
    private OnListener onListener;
    public void setOnListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void imageLoadingEnd();
    }
}
