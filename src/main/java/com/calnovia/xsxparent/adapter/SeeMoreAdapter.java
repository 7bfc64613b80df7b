/*
 * Lays out question-number cells in a grid and folds long lists. When the list exceeds two rows,
 * the collapsed view shows the first spanCount*2-1 numbers plus an expand cell, and the open view
 * shows every number plus a collapse cell. getItemCount and getItemViewType both read mOpen and
 * spanCount to decide where that extra cell sits, and the expand and collapse clicks just flip
 * mOpen and redraw everything. Selection lives on the CodeInfo items themselves; setTiHaoBg(int)
 * and setTiHaoNoSelected move it and notify with a "refresh" payload so the payload bind only
 * repaints backgrounds.
 */
package com.calnovia.xsxparent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/***
 * 题号适配器 支持展开 收起
 */
public class SeeMoreAdapter extends RecyclerView.Adapter<SeeMoreAdapter.SeeMoreViewHolder> {

    private static final int TYPE_HIDE = 2;
    private static final int TYPE_SEE_MORE = 1;
    private static final int TYPE_NORMAL = 0;
    /**
     * True when the full list is shown with a trailing collapse cell.
     */
    private boolean mOpen = false;
    private OnItemClick onItemClick;
    private int spanCount;
    private List<ExamPracticeBean.CodeInfo> mList;

    /**
     * @param spanCount 网格列数
     */
    public SeeMoreAdapter(int spanCount, List<ExamPracticeBean.CodeInfo> list) {
        this.mList = list;
        this.spanCount = spanCount;
    }

    /**
     * Reuses the existing list object when there is one; null input is ignored without a redraw.
     */
    public void resetData(List<ExamPracticeBean.CodeInfo> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public SeeMoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tihao, parent, false);
        return new SeeMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeeMoreViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        Logger.d("getAdapterPosition=" + adapterPosition + " position=" + position);
        // Example with spanCount 5 and 20 numbers: collapsed, position 9 is the expand cell in
        // place of the tenth number; opened, positions 0-19 are numbers and position 20 is the
        // collapse cell.
        if (getItemViewType(adapterPosition) == TYPE_HIDE) {
            holder.textView.setText("收起");
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOpen = false;
                    notifyDataSetChanged();
                }
            });
        } else if (getItemViewType(adapterPosition) == TYPE_SEE_MORE) {
            holder.textView.setText("展开");
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOpen = true;
                    notifyDataSetChanged();
                }
            });
        } else {
            TextView tv = holder.textView;
            tv.setText(mList.get(adapterPosition).getCode());
            setTiHaoBg(tv, mList.get(adapterPosition));
            // Cell 0 gets no click handler and no background, so it shows plain text. Only other
            // cells report clicks, and only if a listener was set before binding.
            if (adapterPosition != 0) {
                if (onItemClick != null) {
                    holder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback receives the item's own index and its adapter position,
                            // using the position captured at bind time.
                            int index = mList.get(adapterPosition).getIndex();
                            onItemClick.onItemClick(index, adapterPosition);
                        }
                    });
                }
            } else {
                tv.setOnClickListener(null);
                tv.setBackgroundResource(0);
            }

        }
    }

    @Override
    public void onBindViewHolder(SeeMoreViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload comes from the selection methods below and repaints only background
        // and text color, leaving the text and click handlers from the last full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TextView tv = holder.textView;
            setTiHaoBg(tv, mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Lists of up to spanCount*2-1 items never fold, so every position is a plain number.
        if (mList.size() <= (spanCount * 2 - 1)) {
            return TYPE_NORMAL;
        }
        if (mOpen) {
            //展开状态
            if (position == mList.size()) {
                return TYPE_HIDE;
            }
            return TYPE_NORMAL;
        } else {
            if (position == spanCount * 2 - 1) {
                return TYPE_SEE_MORE;
            }
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) {
            return 0;
        } else if (mList.size() <= (spanCount * 2 - 1)) {
            return mList.size();
        }
        if (mOpen) {
            return mList.size() + 1;
        }
        // Collapsed: spanCount*2-1 numbers plus the expand cell fill exactly two grid rows.
        return spanCount * 2;
    }

    public void setOnITEMClickListener(OnItemClick listener) {
        this.onItemClick = listener;
    }

    class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_tihao);
        }
    }

    /**
     * Selected items get the clicked shape with white text; others get a selector background and a
     * color state list so pressed states still change appearance.
     */
    private void setTiHaoBg(TextView tv, ExamPracticeBean.CodeInfo codeInfo) {
        if (codeInfo.isSelected()) {
            tv.setBackgroundResource(R.drawable.shape_tihao_click);
            tv.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.selector_tihao);
            tv.setTextColor(AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.selector_btn_font_change));
        }
    }

    public void setTiHaoBg(int position) {
        // Only the first selected item is cleared before the loop stops, which relies on at most
        // one item being selected at a time.
        for (int i = 0; i < mList.size(); i++) {
            ExamPracticeBean.CodeInfo codeInfo = mList.get(i);
            if (codeInfo.isSelected()) {
                codeInfo.setSelected(false);
                notifyItemChanged(i, "refresh");
                break;
            }
        }
        // position indexes mList directly, so it must be below mList.size(); it is marked even if
        // it is the item just cleared.
        ExamPracticeBean.CodeInfo item = mList.get(position);
        item.setSelected(true);
        notifyItemChanged(position, "refresh");
    }

    /**
     * Clears the same single selection as setTiHaoBg(int) without selecting another item.
     */
    public void setTiHaoNoSelected() {
        for (int i = 0; i < mList.size(); i++) {
            ExamPracticeBean.CodeInfo codeInfo = mList.get(i);
            if (codeInfo.isSelected()) {
                codeInfo.setSelected(false);
                notifyItemChanged(i, "refresh");
                break;
            }
        }
    }

    public interface OnItemClick {
        void onItemClick(int showPos, int adapterPos);
    }
}
