/*
 * Sizes subject chips so that together they fill roughly the RecyclerView's height, and labels
 * each with its subject or label, optionally followed by a count. The parent height is captured in
 * onCreateViewHolder before the holder is built. It is used in onItemViewHolderCreated and, once
 * any holder exists, again on every bind, so heights track the current item count. Selected chips
 * use a drawable and white text; others get a white background and black text.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MySubjectsAdapter extends BaseRVAdapter<SubjectList, BaseViewHolder> {
    /**
     * Set before super.onCreateViewHolder runs, so onItemViewHolderCreated, reached during that
     * call, reads the current parent height.
     */
    public int parentHeight;
    public boolean isShowNum;
    public boolean multipleChoice;
    /**
     * Becomes true after the first holder is created and is never reset; from then on convert
     * recomputes the chip height on each bind.
     */
    private boolean isLoaded;
    public MySubjectsAdapter(int layoutResId, @Nullable List<SubjectList> data) {


        super(true,layoutResId, data);
    }

    public MySubjectsAdapter(int layoutResId, @Nullable List<SubjectList> data, boolean isShowNum) {
        super(true,layoutResId, data);
        this.isShowNum = isShowNum;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        parentHeight = parent.getHeight();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        // Integer division, with 2 pixels taken per item: a 600-pixel parent with 5 items gives
        // (600 - 10) / 5 = 118.
        TextView content= viewHolder.findView(R.id.tv_subjects);
        //设置控件高度：（总高-总个数*2）/总个数
        content.getLayoutParams().height =(parentHeight - getItemCount() * 2) / getItemCount();
        Logger.d("content.getLayoutParams().height="+content.getLayoutParams().height+"parentHeight="+parentHeight);
        isLoaded=true;
        super.onItemViewHolderCreated(viewHolder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectList item) {
        // Recomputed here because a recycled holder was sized for the item count at its creation.
        // With 4 items instead of 5, the 600-pixel case becomes (600 - 8) / 4 = 148.
        if (isLoaded){
            TextView content= holder.findView(R.id.tv_subjects);
            //设置控件高度：（总高-总个数*2）/总个数
            content.getLayoutParams().height =(parentHeight - getItemCount() * 2) / getItemCount();
        }
                TextView tvSubject=holder.findView(R.id.tv_subjects);
                String subject;
                if (!TextUtils.isEmpty(item.getSubject())){
                    subject=item.getSubject();
                }else {
                    subject=item.getLabel();
                }
                // With isShowNum set, the count is appended in parentheses; for example, subject
                // Math with num 3 shows Math(3).
                if (isShowNum) {
                    tvSubject.setText(String.format("%s(%s)", subject, item.getNum()));
                } else {
                    tvSubject.setText(subject);
                }
                // Unselected chips get a plain white background colour instead of a drawable,
                // which replaces the selected shape on recycled views.
                if (item.getCheck()==1){
                    tvSubject.setBackgroundResource(R.drawable.shape_chonglian_subject_selected);
                tvSubject.setTextColor(CommonUtils.getResource().getColor(R.color.white));
                }else {
                    tvSubject.setBackgroundColor(CommonUtils.getResource().getColor(R.color.white));
                    tvSubject.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
                }
    }
}
