/*
 * Lists question types with an editable score, letting the user step each score up or down by 0.5
 * with the plus and minus buttons. Scores are kept as decimal strings on the TypeScoreEntity items
 * and changed in place, so the caller's list sees every edit. BigDecimal does the arithmetic, so
 * steps of 0.5 stay exact.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.TypeScoreEntity;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.List;

public class SetScoreAdapter extends RecyclerView.Adapter<SetScoreAdapter.ViewHolder> {

    private final Context context;
    private int currentPos = -1;
    private List<TypeScoreEntity> mList;
    private OperaListener mOnOperaListener;

    public SetScoreAdapter(Context context, List<TypeScoreEntity> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_setting_setscore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TypeScoreEntity entity = mList.get(position);
        holder.tvTypeName.setText(getTypeText(entity.getType()));
        holder.tvScore.setText(entity.getScore());
        // The handlers capture this bind's entity and position; notifyItemChanged rebinds the row,
        // which installs fresh handlers and shows the new score.
        holder.imgMin.setOnClickListener(v -> {
            // A score string that is not a decimal number makes this constructor throw.
            BigDecimal subtract = new BigDecimal(entity.getScore());
            BigDecimal decimal05 = new BigDecimal("0.5");
            if (subtract.compareTo(decimal05) == 0) return;
            subtract = subtract.subtract(decimal05);
            Logger.d("subtractStr=" + subtract);
            // The score never drops below 0.5: "3" becomes "2.5", while "0.5" returns early and
            // "0.7" would give 0.2, which is not stored.
            if (subtract.compareTo(decimal05) >= 0) {
                entity.setScore(subtract.toString());
                notifyItemChanged(position, "freshScore");
            }
        });
        holder.imgAdd.setOnClickListener(v -> {
            BigDecimal add = new BigDecimal(entity.getScore());
            add = add.add(new BigDecimal("0.5"));
            BigDecimal b100 = new BigDecimal("100");
            Logger.d("addStr=" + add);
            // The cap is 100 inclusive: "99.5" becomes "100.0", but "100" would give 100.5 and is
            // left unchanged.
            if (add.compareTo(b100) <= 0) {
                entity.setScore(add.toString());
                notifyItemChanged(position, "freshScore");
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

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvScore;
        TextView tvTypeName;
        ImageView imgMin;
        ImageView imgAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
            imgMin = itemView.findViewById(R.id.img_minus);
            imgAdd = itemView.findViewById(R.id.img_add);
        }
    }


    public interface OperaListener {
        void operaData(int pos);
    }

    /**
     * Maps numeric type codes to labels (1 single choice, 5 multiple choice, 4 true/false, 2
     * fill-in-the-blank, 3 worked answer); any other code falls back to the single-choice label.
     */
    private String getTypeText(int type) {
        if (type == 1) {
            return "单选题";
        } else if (type == 5) {
            return "多选题";
        } else if (type == 4) {
            return "判断题";
        } else if (type == 2) {
            return "填空";
        } else if (type == 3) {
            return "解答题";
        }
        return "单选题";

    }
}
