/*
 * Binds each ExamPracticeRecord.Data into a question card whose layout depends on the contentType
 * fixed at construction. For bx, it shows the bx question block with LaTeX content and option
 * rows; for any other type, it shows the practice question block. A second check uses contentType
 * and whether the item has content text or pictures to decide which action bar appears. Each bind
 * also builds a new BigImageAdapter for the item's pictures in a ViewPager2, and setArrowView
 * keeps the previous and next arrows in step through a page callback stored in the pager's tag.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ExamPracticeRecord;
import com.calnovia.xsxparent.widget.LaTexTextView;

import java.util.List;

public class ExamPraRecordItemAdapter extends BaseRVAdapter<ExamPracticeRecord.Data, BaseViewHolder> {
    private String contentType;
    private Activity activity;


    public ExamPraRecordItemAdapter(Activity activity, String contentType, int layoutResId, List<ExamPracticeRecord.Data> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.contentType = contentType;
    }


    @Override
    protected void convert(BaseViewHolder helper, ExamPracticeRecord.Data item) {
        // These answer-record views are hidden on every bind, whatever the item holds.
        TextView tv_look_zuoda = helper.findView(R.id.tv_look_zuoda);
        tv_look_zuoda.setVisibility(View.GONE);
        LinearLayout layout_zuoda_record = helper.findView(R.id.layout_zuoda_record);
        LinearLayout include_lianxi_timu = helper.findView(R.id.include_lianxi_timu);
        ConstraintLayout include_bx_timu = helper.findView(R.id.include_bx_timu);
        layout_zuoda_record.setVisibility(View.GONE);
        TextView tv_exam_title = helper.findView(R.id.tv_exam_title);
        TextView tv_exam_score = helper.findView(R.id.tv_exam_score);
        // A type of obj gives the title 客观题 and any other value gives 主观题, followed by the item
        // code in brackets.
        tv_exam_title.setText(String.format("%s:【%s】", "obj".equals(item.getType()) ? "客观题" : "主观题", item.getCode()));
        // Shows the student's score over the full score; for example, 8 and 10 are shown as
        // 8分/10分.
        tv_exam_score.setText(String.format("%s分/%s分", item.getStu_score(), item.getScore()));
        FrameLayout fl_zuoda = helper.findView(R.id.fl_zuoda);
        ConstraintLayout record_button = helper.findView(R.id.record_button);
        ConstraintLayout practice_button = helper.findView(R.id.practice_button);
        fl_zuoda.setVisibility(View.GONE);

        // contentType must be non-null, since equals is called on it directly.
        if (contentType.equals("bx")) {
            include_lianxi_timu.setVisibility(View.GONE);
            include_bx_timu.setVisibility(View.VISIBLE);
            TextView tv_hw_title = helper.findView(R.id.tv_hw_title);
            tv_hw_title.setText(String.format("%s:【%s】", item.getTixing(), item.getCode()));
            LaTexTextView hw_content_text_view = helper.findView(R.id.lt_content);
            hw_content_text_view.clearDisposable();
            // LinkMovementMethod lets clickable spans in the rendered text respond to touches.
            hw_content_text_view.setMovementMethod(LinkMovementMethod.getInstance());
            hw_content_text_view.setLinketext(item.getH_content());
            LinearLayout lineOptions = helper.getView(R.id.line_options);
            // Option rows are rebuilt on every bind: the recycled row's old children are removed,
            // then one LaTeX view is added for each non-empty option. For example, options A, an
            // empty string and C give two rows.
            if (lineOptions.getChildCount() >= 1) {
                lineOptions.removeAllViews();
            }
            if (item.getOptions() != null) {
                for (int i = 0; i < item.getOptions().size(); i++) {
                    String option = item.getOptions().get(i);
                    if (!TextUtils.isEmpty(option)) {
                        LaTexTextView textView = new LaTexTextView(getContext());
                        textView.setPadding(20, 5, 5, 5);
                        textView.setLinketext(String.format("%s", option));
                        lineOptions.addView(textView);
                    }
                }
            }
        } else {
            include_lianxi_timu.setVisibility(View.VISIBLE);
            include_bx_timu.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so this reads as bx with non-empty content, or rep with at
        // least one picture; either case shows only the record button.
        if (contentType.equals("bx") && !TextUtils.isEmpty(item.getH_content()) || contentType.equals("rep") && item.getPic_url() != null && item.getPic_url().size() > 0) {
            practice_button.setVisibility(View.GONE);
            TextView tv_practiced_video = helper.findView(R.id.tv_practiced_video);
            tv_practiced_video.setVisibility(View.GONE);
            record_button.setVisibility(View.VISIBLE);
        } else if (contentType.equals("urep") && item.getPic_url() != null && item.getPic_url().size() > 0) {
            TextView tv_baxiang_practice = helper.findView(R.id.tv_baxiang_practice);
            if (item.getBx_have() == 1) {
                tv_baxiang_practice.setVisibility(View.VISIBLE);

            } else {
                tv_baxiang_practice.setVisibility(View.GONE);
            }
            TextView tv_look_video_jieti = helper.findView(R.id.tv_look_video_jieti);
            tv_look_video_jieti.setVisibility(View.GONE);
            practice_button.setVisibility(View.VISIBLE);
            record_button.setVisibility(View.GONE);
        } else {
            record_button.setVisibility(View.GONE);
            practice_button.setVisibility(View.GONE);
        }


        ViewPager2 tiMuPager = helper.findView(R.id.vg_timu);
        ImageView imgPrePic = helper.findView(R.id.iv_prePic);
        ImageView imgNextPic = helper.findView(R.id.iv_nextPic);
        // A new adapter is created for each bind, and the picture list is passed as is, even when
        // it is null.
        BigImageAdapter adapter = new BigImageAdapter(getContext(), item.getPic_url(), true, true, "题目待上传");
        tiMuPager.setAdapter(adapter);
        tiMuPager.setCurrentItem(0, false);
        tiMuPager.setOffscreenPageLimit(-1);
        // The pager view is reused across binds, so the callback from the last bind is kept in the
        // view tag and removed here; otherwise each rebind would add one more callback tied to an
        // older item.
        Object oldPageCallback = tiMuPager.getTag();
        if (oldPageCallback instanceof ViewPager2.OnPageChangeCallback) {
            tiMuPager.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) oldPageCallback);
        }
        // On each page change, the arrows are worked out again from this item's picture count.
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (item.getPic_url() != null) {
                    setArrowView(item.getPic_url().size(), tiMuPager, imgPrePic, imgNextPic);
                }
            }
        };
        tiMuPager.setTag(pageCallback);
        tiMuPager.registerOnPageChangeCallback(pageCallback);
        imgNextPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow taps step one page with no animation; setArrowView hides the next arrow on
                // the last page and the previous arrow on the first, which keeps these steps
                // within the pages.
                tiMuPager.setCurrentItem(tiMuPager.getCurrentItem() + 1, false);
            }
        });
        imgPrePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiMuPager.setCurrentItem(tiMuPager.getCurrentItem() - 1, false);
            }
        });

        // Sets the starting arrow state for page 0; if there is no picture list, both arrows are
        // hidden.
        if (item.getPic_url() != null) {
            setArrowView(item.getPic_url().size(), tiMuPager, imgPrePic, imgNextPic);
        } else {
            imgPrePic.setVisibility(View.GONE);
            imgNextPic.setVisibility(View.GONE);
        }
    }

    /**
     * Shows arrows from the current page and the picture count: page 0 shows only next, and only
     * when there are at least two pictures; middle pages show both; the last page shows only
     * previous. For example, with size 3, page 0 shows next only, page 1 shows both, and page 2
     * shows previous only. With size 0 or 1, page 0 hides both.
     */
    public void setArrowView(int size, ViewPager2 pager2, ImageView imgPre, ImageView imgNext) {
        if (pager2.getCurrentItem() == 0) {
            imgPre.setVisibility(View.GONE);
            imgNext.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        } else if (pager2.getCurrentItem() < size - 1) {
            imgPre.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
        } else if (pager2.getCurrentItem() == size - 1) {
            imgPre.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.GONE);
        }
    }
}
