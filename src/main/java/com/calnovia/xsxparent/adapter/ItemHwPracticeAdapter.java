/*
 * Binds teacher-assigned homework questions (HwTeaListBean.QuesList) into list rows, and offers
 * helpers that drive ViewPager2 pagers with previous/next controls. convert fills the title,
 * score, LaTeX content and options. It shows the video-solution link only when the first weike
 * entry has a URL, and the answer-record link when any answer data exists. initZuoDaRecordVp and
 * showZuoDa each attach an adapter, start at page 0 and register a page callback. Both that
 * callback and a direct call after setup defer to setSwitchZuoDaShow or setArrowView, which set
 * control visibility from the current page and the page count.
 */
package com.calnovia.xsxparent.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.HwTeaListBean;
import com.calnovia.xsxparent.bean.RePractice;
import com.calnovia.xsxparent.widget.LaTexTextView;

import java.util.List;

public class ItemHwPracticeAdapter extends BaseRVAdapter<HwTeaListBean.QuesList, BaseViewHolder> {
    private Activity activity;
    private int contentType;

    public ItemHwPracticeAdapter(Activity activity, int type, int layoutResId, List<HwTeaListBean.QuesList> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.contentType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, HwTeaListBean.QuesList ques) {
        TextView mTvExampaxiangPractice = holder.findView(R.id.tv_baxiang_practice);
        mTvExampaxiangPractice.setVisibility(View.GONE);
        TextView mTvExamTitle = holder.findView(R.id.tv_hw_title);
        TextView mTvScore = holder.findView(R.id.tv_hw_score);
        TextView likeTvExamNum = holder.findView(R.id.tv_look_video_jieti);


        // Only index 0 is checked. The link shows when weike is non-null and non-empty and its
        // first entry has a non-empty URL, whatever later entries hold.
        if (null != ques.getWeike() && !ques.getWeike().isEmpty() && !TextUtils.isEmpty(ques.getWeike().get(0).getUrl())) {
            likeTvExamNum.setVisibility(View.VISIBLE);

        } else {
            likeTvExamNum.setVisibility(View.GONE);
        }
        mTvExamTitle.setText(String.format("%s:【%s】", ques.getType(), ques.getCode()));
        mTvScore.setText(String.format("%s分/%s分", ques.getStu_score(), ques.getScore()));

        LaTexTextView latexContent = holder.findView(R.id.lt_content);
        //先清除之前的Disposable
        latexContent.clearDisposable();
        latexContent.setMovementMethod(LinkMovementMethod.getInstance());
        latexContent.setLinketext(ques.getContent());

        LinearLayout mLineOptions = holder.getView(R.id.line_options);
        // Clears option views left by the recycled row's previous item before this item's options
        // are added.
        if (mLineOptions.getChildCount() >= 1) {
            mLineOptions.removeAllViews();
        }
        if (null != ques.getOptions() && ques.getOptions().size() > 0) {
            LaTexTextView latex = new LaTexTextView(getContext());
            latex.setPadding(20, 5, 5, 5);
            StringBuilder str = new StringBuilder();
            // Same joining rule as elsewhere: a <br> follows each non-empty option that is not at
            // the last index.
            for (int i = 0; i < ques.getOptions().size(); i++) {
                String content = ques.getOptions().get(i);
                if (!TextUtils.isEmpty(content)) {
                    if (i != ques.getOptions().size() - 1 && ques.getOptions().size() > 1) {
                        str.append(content).append("<br>");
                    } else {
                        str.append(content);
                    }
                }
            }
            latex.setLinketext(str.toString());
            mLineOptions.addView(latex);
        }

        TextView textProgress = holder.findView(R.id.tv_look_zuoda);
        // The answer-record link shows if any one of three sources has data: re-practice entries,
        // a typed student answer or answer images. All three empty or null hides it.
        if ((null != ques.getMy_repractice() && ques.getMy_repractice().size() > 0) || !TextUtils.isEmpty(ques.getStu_answer()) || (null != ques.getZuoda_img() && ques.getZuoda_img().size() > 0)) {
            textProgress.setVisibility(View.VISIBLE);
        } else {
            textProgress.setVisibility(View.GONE);
        }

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
    // -1 is ViewPager2's default offscreen limit, which leaves off-screen page retention to the
    // underlying RecyclerView.
    mVgTiMu.setOffscreenPageLimit(-1);
    mVgTiMu.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The counter is one-based over the total, so page index 2 of 4 records reads "3/4".
            mTvZuodaRecords.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, data.size()));
            setSwitchZuoDaShow(data.size(), mVgTiMu, mTvpreZuoDa, mTvnextZuoDa);
        }
    });

    // These direct calls set the counter and controls for the starting page without waiting for a
    // page change.
    mTvZuodaRecords.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, data.size()));
    setSwitchZuoDaShow(data.size(), mVgTiMu, mTvpreZuoDa, mTvnextZuoDa);
}


/**
 * 展示翻页icon
 */
public void setSwitchZuoDaShow(int data, ViewPager2 vgTiMu, TextView pre, TextView next) {
    // The page count is passed as data. With 3 pages, page 0 hides previous and shows next, page 1
    // shows both, and page 2 shows previous and hides next; with 0 or 1 pages, page 0 hides both.
    // INVISIBLE keeps the controls' space, and a current page past the last matches no branch and
    // changes nothing.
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


/**
 * 设置箭头显示
 */
public void setArrowView(int imgsSize, ViewPager2 vgTiMu, ImageView preRl, ImageView nextRl) {
    // Same rules as setSwitchZuoDaShow but with GONE, so hidden arrows take no space and cannot be
    // tapped. For 2 images, page 0 shows only next and page 1 shows only previous.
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
 * imgUrl must be non-null because its size drives the arrows. Each arrow tap moves one page
 * without animation, and setArrowView hides the arrow at each end.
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
            mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1, false);
        }
    });

    setArrowView(imgUrl.size(), mVgTiMu, imgPrePic, imgNextPic);
}
}
