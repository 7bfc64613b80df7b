/*
 * Binds homework list rows from HwListBean.ListData items. Title, homework type and subject are
 * always filled, then the adapter-wide completeStatus picks one of two row layouts. With "2" the
 * row shows the completion time and a button bar; its report, paper, wrong-question and
 * wrong-question-download buttons each follow a 0/1 flag on the item. With "1" the row shows the
 * deadline and an upload button styled by the item's is_upload flag.
 */
package com.calnovia.xsxparent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.HwListBean;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

/**
 * Description 作业列表adapter
 */
public class HwAdapter extends BaseRVAdapter<HwListBean.ListData, BaseViewHolder> {
    /**
     * 作业完成状态，1：未完成 2：已完成
     */
    public String completeStatus;

    public int viewType;

    public boolean isZhiDaHide;

    private ViewGroup parent;

    public HwAdapter(int layoutResId, List<HwListBean.ListData> data) {
        super(layoutResId, data);
    }

    /**
     * Only this constructor sets completeStatus. The other two leave it null, so their rows get
     * only the three text fields and no status-specific layout.
     */
    public HwAdapter(int layoutResId, List<HwListBean.ListData> data, String completeStatus) {
        super(layoutResId, data);
        this.completeStatus = completeStatus;
    }

    public HwAdapter(int layoutResId, List<HwListBean.ListData> data, boolean isZhiDaHide) {
        super(layoutResId, data);
        this.isZhiDaHide = isZhiDaHide;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, HwListBean.ListData item) {
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_hw_type, item.getBz_type());
        holder.setText(R.id.tv_subject, item.getSubject());
        TextView mTvTime = holder.findView(R.id.tv_time);
        LinearLayout mLineBtn = holder.findView(R.id.line_complete_btn);
        TextView mTvLookBaoGao = holder.findView(R.id.tv_look_report);
        TextView mTvLookPaper = holder.findView(R.id.tv_look_yuanjuan);
        TextView mTvLookErrorQue = holder.findView(R.id.tv_look_cuoti);
        TextView mTvCommitHw = holder.findView(R.id.tv_upload_hw);
        TextView mTvDownError = holder.findView(R.id.tv_down_cuoti);
        // The literal comes first so a null completeStatus does not throw. Any value other than
        // "1" or "2" skips both branches and leaves the time text and button visibility as the
        // layout or the row's previous binding left them.
        if ("2".equals(completeStatus)) {
            mTvTime.setText(String.format("完成时间：%s", item.getWctime()));
            mLineBtn.setVisibility(View.VISIBLE);
            mTvCommitHw.setVisibility(View.GONE);

            // Each flag must be exactly 1 to show its button. Every branch also sets the opposite
            // state, because a recycled row would otherwise keep a button shown for an earlier
            // item.
            if (item.getIs_cuoti() == 1) {
                mTvLookErrorQue.setVisibility(View.VISIBLE);
            } else {
                mTvLookErrorQue.setVisibility(View.GONE);
            }
            if (item.getIs_baogao() == 1) {
                mTvLookBaoGao.setVisibility(View.VISIBLE);
            } else {
                mTvLookBaoGao.setVisibility(View.GONE);
            }
            if (item.getIs_paper() == 1) {
                mTvLookPaper.setVisibility(View.VISIBLE);
            } else {
                mTvLookPaper.setVisibility(View.GONE);
            }
            if (item.getIs_cuoti_download() == 1) {
                mTvDownError.setVisibility(View.VISIBLE);
            } else {
                mTvDownError.setVisibility(View.GONE);
            }


        } else if ("1".equals(completeStatus)) {
            mTvTime.setText(String.format("截止时间：%s", item.getEnd_time()));
            mLineBtn.setVisibility(View.GONE);
            mTvCommitHw.setVisibility(View.VISIBLE);
            // An is_upload of 1 gives main_color text and the shape_hw_btn background. Any other
            // value gives the unavailable colour and shape_hw_btn_unclick, both resolved through
            // the context from CommonUtils.
            if (item.getIs_upload() == 1) {
                mTvCommitHw.setTextColor(AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.main_color));
                mTvCommitHw.setBackground(AppCompatResources.getDrawable(CommonUtils.getContext(), R.drawable.shape_hw_btn));
            } else {
                mTvCommitHw.setTextColor(AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.unavailable));
                mTvCommitHw.setBackground(AppCompatResources.getDrawable(CommonUtils.getContext(), R.drawable.shape_hw_btn_unclick));
            }

        }

    }
}
