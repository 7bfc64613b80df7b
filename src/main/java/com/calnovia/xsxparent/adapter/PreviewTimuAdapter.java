/*
 * Lists question preview URLs in a RecyclerView, each loaded into a web view with headers built
 * from the user token. When the list is null or empty, a single placeholder row is shown instead.
 * Both item count and view type depend on emptiness, so an empty list still yields one TYPE_EMPTY
 * row. For that reason, the mutators notify a change at row 0, not an insert or removal, when
 * moving between empty and one item. The listener, if set, is called each time a row's page
 * finishes loading.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.hc.core5.util.TextUtils;

public class PreviewTimuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    private final Context mContext;

    private List<String> data;
    private String noDataTip;


    /**
     * The list is held by reference, and the mutators change it in place, so the caller's list
     * changes with them.
     */
    public PreviewTimuAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.data = data;
    }

    public void resetData(List<String> newDataList) {
        // A null list leaves the current data untouched rather than clearing it; an empty list
        // clears it and brings back the placeholder.
        if (newDataList == null) return;
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(newDataList);
        // A full refresh is used because both the row count and the view type may change.
        notifyDataSetChanged();
        Logger.d("BigImageAdapter resetData newDataList=" + newDataList.size());
    }

    public void clearData() {
        if (data != null) {
            data.clear();
            // After clearing, the count falls to 1 and that single row becomes the placeholder.
            notifyDataSetChanged();
        }
    }

    public void addData(String newData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // start is the old last index, so start + 1 is the new row's position. For an empty list
        // the new row takes the placeholder's row, and the row count stays 1.
        int start = data.size() - 1;
        data.add(newData);
        if (start < 0) {
            notifyItemChanged(0);
        } else {
            // Example: with 3 URLs, start is 2, and the new URL lands at index 3 and is reported
            // as inserted there.
            notifyItemInserted(start + 1);
        }
    }

    public void deleteData() {
        if (data != null && data.size() != 0) {
            // Removes the last URL. Example with 3 URLs: start is 2, row 2 is reported removed,
            // and the range refresh covers data.size() - start = 0 rows.
            int start = data.size() - 1;
            data.remove(start);
            // The placeholder takes the last row, and the row count stays 1.
            if (data.isEmpty()) {
                notifyItemChanged(0);
                return;
            }

            // 2. 通知适配器将该item移除
            notifyItemRemoved(start);

            // 3. 通知适配器更新数据
            // 这里主要是为了更新删除item位置后面的数据
            notifyItemRangeChanged(start, data.size() - start);
        }
    }

    /**
     * index must be a valid position, or List.remove throws. Rows after it are then refreshed so
     * each rebinds with its new position. Example: removing index 1 of 4 leaves 3 URLs, and 3 - 1
     * = 2 rows starting at row 1 are refreshed.
     */
    public void deleteData(int index) {
        if (data != null && data.size() != 0) {
            data.remove(index);
            // The placeholder takes the last row, and the row count stays 1.
            if (data.isEmpty()) {
                notifyItemChanged(0);
                return;
            }
            // 2. 通知适配器将该item移除
            notifyItemRemoved(index);

            // 3. 通知适配器更新数据
            // 这里主要是为了更新删除item位置后面的数据
            notifyItemRangeChanged(index, data.size() - index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row inflates the empty-state layout with a fixed no-data image. Its holder is
        // an anonymous subclass because RecyclerView.ViewHolder is abstract.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adatper_emptyview, parent, false);
            ImageView imageView = view.findViewById(R.id.adapter_tip_img);
            if (!TextUtils.isEmpty(noDataTip)) {
                TextView textView = view.findViewById(R.id.adapter_tip_txt);
                textView.setText(noDataTip);
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_no_data);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_preview_timu, parent, false);
        return new BigImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind.
        if (holder instanceof BigImageHolder) {
            ((BigImageHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, chosen only by whether any data exists, so positions never
        // mix types.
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
        }

        return 1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public class BigImageHolder extends RecyclerView.ViewHolder {

        public LollipopFixedWebView webView;

        public BigImageHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.web_url);


        }

        /**
         * Settings and client are applied again on every bind because holders are reused. The
         * WebViewClient is replaced each time, so only the latest client reports to onListener.
         */
        public void setData(int pos) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);  // 设置此属性，可任意比例缩放
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (onListener != null) {
                        onListener.imageLoadingEnd();
                    }
                }
            });

            // This TextUtils treats null as empty. Such a URL loads about:blank, so a recycled web
            // view does not keep showing the previous question.
            if (!TextUtils.isEmpty(data.get(pos))) {
                // The headers are built from the current user token, so each page request carries
                // the login.
                webView.loadUrl(data.get(pos), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
            } else {
                webView.loadUrl("about:blank");
            }
        }
    }


    /**
     * Optional; while it is null, finished page loads go unreported.
     */
    private OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {

        void imageLoadingEnd();
    }

}
