/*
 * Connects LookExamPaperActivity's annotated view fields to the views in its layout. The
 * one-argument constructor uses the activity window's decor view as the source. The two-argument
 * constructor looks up each of the seven views by id and assigns it to the matching field. unbind
 * sets the target and all seven fields to null, and a second call throws IllegalStateException.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LookExamPaperActivity_ViewBinding implements Unbinder {
    private LookExamPaperActivity target;

    public LookExamPaperActivity_ViewBinding(LookExamPaperActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LookExamPaperActivity_ViewBinding(LookExamPaperActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error message.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager2.class);
        target.mRcySubjects = Utils.findRequiredViewAsType(source, R.id.rcy_subjects, "field 'mRcySubjects'", RecyclerView.class);
        target.mTvEnlarge = Utils.findRequiredViewAsType(source, R.id.tv_enlarge, "field 'mTvEnlarge'", TextView.class);
        target.mTvNarrow = Utils.findRequiredViewAsType(source, R.id.tv_narrow, "field 'mTvNarrow'", TextView.class);
        target.mImgPrePic = Utils.findRequiredViewAsType(source, R.id.iv_prePic, "field 'mImgPrePic'", ImageView.class);
        target.mImgNextPic = Utils.findRequiredViewAsType(source, R.id.iv_nextPic, "field 'mImgNextPic'", ImageView.class);
        target.mTvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'mTvRotate'", TextView.class);
    }

    @Override
    public void unbind() {
        LookExamPaperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail the check above.
        this.target = null;

        target.mViewpager = null;
        target.mRcySubjects = null;
        target.mTvEnlarge = null;
        target.mTvNarrow = null;
        target.mImgPrePic = null;
        target.mImgNextPic = null;
        target.mTvRotate = null;
    }
}
