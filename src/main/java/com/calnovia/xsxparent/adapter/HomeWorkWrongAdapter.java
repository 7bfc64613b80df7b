/*
 * Binds each MyHWWrongBean.QuesList into a wrong-question card showing the type and code, an
 * optional accuracy line, LaTeX content and, for objective items, option rows. The selection
 * background is drawn by setView, which both the full bind and the payload bind call. When a
 * partial refresh carries any payload, only the background is restyled and the content is not
 * rendered again.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.MyHWWrongBean;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class HomeWorkWrongAdapter extends BaseRVAdapter<MyHWWrongBean.QuesList, BaseViewHolder> {

    public HomeWorkWrongAdapter(int layoutResId, List<MyHWWrongBean.QuesList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHWWrongBean.QuesList item) {
        Logger.e("mAdapter.convert position=" + helper.getAdapterPosition());
        helper.setText(R.id.tv_type, String.format("%s:%s", item.getType(), item.getCode()));
        // An empty or null rate sets empty text, so a recycled row does not keep the old item's
        // accuracy.
        helper.setText(R.id.tv_accuracy, !TextUtils.isEmpty(item.getLv()) ? String.format("正确率:%s", item.getLv()) : "");
        LaTexTextView hw_content_text_view = helper.findView(R.id.lateView_content);
        hw_content_text_view.clearDisposable();
        hw_content_text_view.setMovementMethod(LinkMovementMethod.getInstance());
        hw_content_text_view.setLinketext(item.getContent());
        LinearLayout lineOptions = helper.getView(R.id.line_options);
        // Options are rebuilt from scratch on each bind: the old children are removed first, then
        // one view is added per non-empty option.
        if (lineOptions.getChildCount() >= 1) {
            lineOptions.removeAllViews();
        }
        // Only types whose text contains 客观 get option rows; getType() must be non-null here,
        // because contains is called on it.
        if (item.getType().contains("客观") && item.getOptions() != null) {
            List<String> optionList = (List) item.getOptions();
            for (int i = 0; i < optionList.size(); i++) {
                String option = optionList.get(i);
                if (!TextUtils.isEmpty(option)) {
                    LaTexTextView textView = new LaTexTextView(getContext());
                    textView.setPadding(20, 5, 5, 5);
                    textView.setLinketext(String.format("%s", option));
                    lineOptions.addView(textView);
                }

            }
        }
        setView(helper, item);

    }

    @Override
    protected void convert(BaseViewHolder helper, MyHWWrongBean.QuesList item, List<?> payloads) {
        if (!payloads.isEmpty()) {
            setView(helper, item);
            Logger.e("mAdapter.payloads.isEmpty()=false");

        } else {
            Logger.e("mAdapter.payloads.isEmpty()=true");
        }
    }

    /**
     * Chooses the card background from isSelected; both branches set one, so a recycled row never
     * keeps another item's highlight.
     */
    private void setView(BaseViewHolder helper, MyHWWrongBean.QuesList item) {
        RelativeLayout rl_content = helper.findView(R.id.rl_content);
        if (item.isSelected()) {
            rl_content.setBackgroundResource(R.drawable.shape_rect_round_yellow_radius);
        } else {
            rl_content.setBackgroundResource(R.drawable.white_corner_bg);
        }
    }
}
