package com.calnovia.xsxparent.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

/**
 * Single-layout list adapter with load-more support and the shared empty view
 * (R.layout.adatper_emptyview): a tip text, an optional image and a content box.
 */
public abstract class BaseRVAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH>
        implements LoadMoreModule {

    private TextView emptyTip;
    private ImageView imgNoData;
    private LinearLayout lineContent;

    public BaseRVAdapter(int layoutResId, @Nullable List<T> data) {
        this(false, layoutResId, data);
    }

    /**
     * isMultiLayoutCheck marks the small selectable lists (subject tabs, question numbers). They
     * get no empty view, so an empty list takes no space.
     */
    public BaseRVAdapter(boolean isMultiLayoutCheck, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        if (!isMultiLayoutCheck) {
            initEmptyView();
        }
    }

    private void initEmptyView() {
        // Inflated with no parent, so the root layout params in the empty-view layout are not
        // applied.
        View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
        emptyTip = emptyView.findViewById(R.id.adapter_tip_txt);
        imgNoData = emptyView.findViewById(R.id.adapter_tip_img);
        lineContent = emptyView.findViewById(R.id.line_content);
        setEmptyView(emptyView);
    }

    /**
     * Null or empty text is ignored, so the previous tip stays.
     */
    public void emptyTip(String text) {
        if (emptyTip != null && !TextUtils.isEmpty(text)) {
            emptyTip.setText(text);
        }
    }

    /**
     * isShowParent only adds the rounded white background; the image is always made visible with
     * the given resource.
     */
    public void emptyDefaultImg(boolean isShowParent, int emptyImgResId) {
        if (imgNoData == null) {
            return;
        }
        if (isShowParent) {
            lineContent.setBackgroundResource(R.drawable.white_corner_bg);
        }
        imgNoData.setVisibility(View.VISIBLE);
        imgNoData.setImageResource(emptyImgResId);
    }

    /**
     * Blanks the empty view left from an earlier result (tip text and image) before a new load.
     */
    public void clearEmpty() {
        if (emptyTip != null) {
            emptyTip.setText("");
        }
        if (imgNoData != null) {
            imgNoData.setVisibility(View.GONE);
        }
    }
}
