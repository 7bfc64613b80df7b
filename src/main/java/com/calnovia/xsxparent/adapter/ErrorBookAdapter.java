/*
 * Renders one card per ErrorSubject with a subject icon, the subject name and its question count,
 * and reports taps by position to an optional OperaListener. On each bind, onBindViewHolder sets
 * the card height from the screen width, picks the icon through getImage from the subject string,
 * and wires up the click. If no listener is set, a tap does nothing.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.ErrorSubject;

import java.util.List;

public class ErrorBookAdapter extends RecyclerView.Adapter<ErrorBookAdapter.CutViewHolder> {
    private List<ErrorSubject> mList;
    private final Context context;
    private OperaListener mOnOperaListener;
    private String mSubject;
    public ErrorBookAdapter(Context context, List<ErrorSubject> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_book,
                parent, false);
        return new CutViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CutViewHolder holder, int position) {
        // The height is written straight into the view's current LayoutParams object.
        ViewGroup.LayoutParams layoutParams = holder.clContent.getLayoutParams();
        // This is one third of the screen width using integer division; for example, a 1080 px
        // wide screen gives 1080/3 = 360 px.
        layoutParams.height = ScreenUtils.getScreenWidth()/3;
        ErrorSubject item = mList.get(position);
        int image = getImage(item.getSubject());
        holder.ivAvator.setImageResource(image);
        holder.tvName.setText(item.getSubject());
        // The value is joined to the unit suffix 题, so a value of 12 is shown as 12题.
        holder.tvCount.setText(item.getValue()+"题");
        // The tap reports only the position captured at bind time, so the listener has to index
        // into the same list that backs this adapter.
        holder.clContent.setOnClickListener(v -> {
            if (mOnOperaListener != null) {
                mOnOperaListener.operaData(position);
            }
        });
    }

    /**
     * Maps a subject name to an icon by exact string match. 生物 and 地理 share the same icon, and any
     * name not listed falls back to the 语文 icon. The subject must be non-null, because a switch on
     * a null String throws NullPointerException.
     */
    private int getImage(String subject) {
        int iconRes;
        switch (subject) {
            case "语文":
                iconRes = R.mipmap.ic_error_index_yuwen;
                break;
            case "数学":
                iconRes = R.mipmap.ic_error_index_match;
                break;

            case "英语":
                iconRes = R.mipmap.ic_error_index_english;
                break;

            case "化学":
                iconRes = R.mipmap.ic_error_index_huaxue;
                break;

            case "物理":
                iconRes = R.mipmap.paper_folder_wuli;
                break;

            case "生物":
            case "地理":
                iconRes = R.mipmap.ic_error_index_dili;
                break;

            case "科学":
                iconRes = R.mipmap.ic_error_index_kexue;
                break;

            case "政治":
                iconRes = R.mipmap.ic_error_index_policy;
                break;

            case "历史":
                iconRes = R.mipmap.ic_error_index_history;
                break;

            default:
                iconRes = R.mipmap.ic_error_index_yuwen;
        }
        return iconRes;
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

    public void setSelectSubject(String subject) {
        this.mSubject = subject;
    }

    /**
     * Looks up the card's views once for each inflated row, so later binds reuse them without
     * calling findViewById again.
     */
    class CutViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout clContent;
        public TextView tvName;
        public TextView tvCount;
        public ImageView ivAvator;
        public FrameLayout flContent;

        public CutViewHolder(View itemView) {
            super(itemView);
            clContent = itemView.findViewById(R.id.clContent);
            flContent = itemView.findViewById(R.id.flContent);
            tvName = itemView.findViewById(R.id.tvName);
            tvCount = itemView.findViewById(R.id.tvCount);
            ivAvator = itemView.findViewById(R.id.ivAvator);
        }
    }
}
