/*
 * Binds exam practice questions (ExamPracticeBean.Data) into list rows, each with a ViewPager2 of
 * question images and previous/next arrow buttons. convert fills the title, score and link
 * visibility, then wires the pager. The pager's page callback is kept in a view tag, so a recycled
 * row swaps the old callback for the new one. setArrowView decides arrow visibility on each page
 * change and once right after setup. The practice button and answer-record link depend on the item
 * having question images. showZuoDa and initZuoDaRecordVp set up other pagers the same way, the
 * latter with a one-based counter and setSwitchZuoDaShow for its controls.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.RePractice;

import java.util.List;

public class ItemPracticeAdapter extends BaseRVAdapter<ExamPracticeBean.Data, BaseViewHolder> {
    private Activity activity;
    private int contentType;

    public ItemPracticeAdapter(Activity activity, int type, int layoutResId, List<ExamPracticeBean.Data> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.contentType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamPracticeBean.Data ques) {
        TextView mTvExamTitle = holder.findView(R.id.tv_exam_title);
        TextView mTvScore = holder.findView(R.id.tv_exam_score);
        TextView mTvZuodaProgress = holder.findView(R.id.tv_look_zuoda);
        // Only a type of exactly "obj" gets the objective label. Any other value, null included,
        // gets the subjective label.
        mTvExamTitle.setText(String.format("%s:【%s】", "obj".equals(ques.getType()) ? "客观题" : "主观题", ques.getCode()));
        mTvScore.setText(String.format("%s分/%s分", ques.getStu_score(), ques.getScore()));
        TextView mTvExampaxiangPractice = holder.findView(R.id.tv_baxiang_practice);
        // bx_have must be exactly 1 to show the baxiang practice link. Both branches set a state,
        // so a recycled row never keeps the previous item's visibility.
        if (ques.getBx_have() == 1) {
            mTvExampaxiangPractice.setVisibility(View.VISIBLE);
        } else {
            mTvExampaxiangPractice.setVisibility(View.GONE);
        }

        TextView mTvLikeExamPractice = holder.findView(R.id.tv_look_video_jieti);
        // Any non-empty weike list shows the video-solution link; the entries' URLs are not
        // checked.
        if (ques.getWeike() != null && ques.getWeike().size() != 0) {
            mTvLikeExamPractice.setVisibility(View.VISIBLE);
        } else {
            mTvLikeExamPractice.setVisibility(View.GONE);
        }

        ViewPager2 mVgTiMu = holder.findView(R.id.vg_timu);
        ImageView imgPrePic = holder.findView(R.id.iv_prePic);
        ImageView imgNextPic = holder.findView(R.id.iv_nextPic);
        BigImageAdapter adapter = new BigImageAdapter(getContext(), ques.getPic_url(), true, true, "题目待上传");
        mVgTiMu.setAdapter(adapter);
        mVgTiMu.setCurrentItem(0, false);
        // -1 is ViewPager2's default offscreen limit, which leaves off-screen retention to the
        // underlying RecyclerView.
        mVgTiMu.setOffscreenPageLimit(-1);
        // The callback from this holder's previous binding is stored as a tag keyed by
        // R.id.vg_timu. Unregistering it first keeps one callback per pager, so a recycled row
        // does not also run a callback that holds an earlier item's ques.
        ViewPager2.OnPageChangeCallback oldCallback = (ViewPager2.OnPageChangeCallback) mVgTiMu.getTag(R.id.vg_timu);
        if (oldCallback != null) {
            mVgTiMu.unregisterOnPageChangeCallback(oldCallback);
        }
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // pic_url can be null, as the checks below allow, so the callback guards before
                // reading its size.
                if (ques.getPic_url() != null) {
                    setArrowView(ques.getPic_url().size(), mVgTiMu, imgPrePic, imgNextPic);
                }
            }
        };
        mVgTiMu.registerOnPageChangeCallback(pageCallback);
        mVgTiMu.setTag(R.id.vg_timu, pageCallback);

        // setOnClickListener replaces the view's previous listener, so rebinding needs no tag
        // here. Each tap moves one page without animation.
        imgNextPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() + 1, false);
            }
        });

        imgPrePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1, false);
            }
        });
        // Arrows are set right away for the starting page. A null image list hides both, and an
        // empty list takes setArrowView's page-0 path, where a size of 0 also hides both.
        if (ques.getPic_url() != null) {
            setArrowView(ques.getPic_url().size(), mVgTiMu, imgPrePic, imgNextPic);
        } else {
            imgPrePic.setVisibility(View.GONE);
            imgNextPic.setVisibility(View.GONE);
        }

        ConstraintLayout practiceQuestionBtn = holder.findView(R.id.practice_button);
        // The practice button and answer-record link both depend on there being question images.
        // With none, both are hidden.
        if (ques.getPic_url() == null || ques.getPic_url().size() == 0) {
            practiceQuestionBtn.setVisibility(View.GONE);
            mTvZuodaProgress.setVisibility(View.GONE);
        } else {
            practiceQuestionBtn.setVisibility(View.VISIBLE);
            // With images present, the answer-record link shows if any one of these exists:
            // re-practice entries, a typed answer or my_zuoda images.
            if ((null != ques.getMy_repractice() && ques.getMy_repractice().size() > 0) || !TextUtils.isEmpty(ques.getStu_answer()) || (null != ques.getMy_zuoda() && ques.getMy_zuoda().size() > 0)) {
                mTvZuodaProgress.setVisibility(View.VISIBLE);

            } else {
                mTvZuodaProgress.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置箭头显示
     */
    public void setArrowView(int imgsSize, ViewPager2 vgTiMu, ImageView preRl, ImageView nextRl) {
        // With 3 images, page 0 hides previous and shows next, page 1 shows both, and page 2 shows
        // previous and hides next; with 0 or 1 images, page 0 hides both. GONE removes an arrow
        // from layout and from taps, and a page past the last matches no branch.
        if (vgTiMu.getCurrentItem() == 0) {
            preRl.setVisibility(View.GONE);
            nextRl.setVisibility(imgsSize > 1 ? View.VISIBLE : View.GONE);
        } else if (vgTiMu.getCurrentItem() < (imgsSize - 1)) {
            preRl.setVisibility(View.VISIBLE);
            nextRl.setVisibility(View.VISIBLE);
        } else if (vgTiMu.getCurrentItem() == (imgsSize - 1)) {
            preRl.setVisibility(View.VISIBLE);
            nextRl.setVisibility(View.GONE);
        }
    }

    /**
     * imgUrl must be non-null because its size drives the arrows. The pager starts at page 0, and
     * each arrow tap moves one page without animation.
     */
    public void showZuoDa(BaseViewHolder holder, List<String> imgUrl) {
        ViewPager2 mVgTiMu = holder.findView(R.id.vp_content);
        ImageView imgPrePic = holder.findView(R.id.img_prePic);
        ImageView imgNextPic = holder.findView(R.id.img_nextPic);
        BigImageAdapter adapter = new BigImageAdapter(getContext(), imgUrl, true, true);
        mVgTiMu.setAdapter(adapter);
        mVgTiMu.setCurrentItem(0, false);
        mVgTiMu.setOffscreenPageLimit(-1);
        mVgTiMu.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setArrowView(imgUrl.size(), mVgTiMu, imgPrePic, imgNextPic);
            }
        });

        imgNextPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() + 1, false);
            }
        });

        imgPrePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1,false);
            }
        });
        setArrowView(imgUrl.size(), mVgTiMu, imgPrePic, imgNextPic);
    }

    /**
     * 展示作答记录信息
     */
    private void initZuoDaRecordVp(ViewPager2 mVgTiMu, TextView mTvZuodaRecords, List<RePractice> data,
                                   TextView mTvpreZuoDa, TextView mTvnextZuoDa) {
        // data must be non-null, since its size feeds both the counter and the control rules.
        ZuoDaRecordAdapter adapter = new ZuoDaRecordAdapter(getContext(), data);
        mVgTiMu.setAdapter(adapter);
        //禁止滑动
        mVgTiMu.setUserInputEnabled(false);
        mVgTiMu.setCurrentItem(0, false);
        // One page on each side of the current one is kept laid out.
        mVgTiMu.setOffscreenPageLimit(1);
        mVgTiMu.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is one-based over the total, so index 0 of 5 records reads "1/5".
                mTvZuodaRecords.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, data.size()));
                setSwitchZuoDaShow(data.size(), mVgTiMu, mTvpreZuoDa, mTvnextZuoDa);
            }
        });

        // These direct calls set the counter and controls for the starting page without waiting
        // for a page change.
        mTvZuodaRecords.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, data.size()));
        setSwitchZuoDaShow(data.size(), mVgTiMu, mTvpreZuoDa, mTvnextZuoDa);
    }


    /**
     * 展示翻页icon
     */
    public void setSwitchZuoDaShow(int data, ViewPager2 vgTiMu, TextView pre, TextView next) {
        // data is the page count. With 3 records, page 0 hides previous and shows next, page 1
        // shows both, and page 2 shows previous and hides next; a single record hides both.
        // INVISIBLE keeps the controls' space, so surrounding views do not shift.
        if (vgTiMu.getCurrentItem() == 0) {
            pre.setVisibility(View.INVISIBLE);
            next.setVisibility(data > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (vgTiMu.getCurrentItem() < (data - 1)) {
            pre.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        } else if (vgTiMu.getCurrentItem() == (data - 1)) {
            pre.setVisibility(View.VISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
    }

}
