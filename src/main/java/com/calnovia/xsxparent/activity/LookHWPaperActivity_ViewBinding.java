/*
 * ButterKnife-style view binding for LookHWPaperActivity. The constructor looks up eight required
 * views by id under the source view and stores them in the activity's fields. The one-argument
 * constructor uses the window's decor view as the source. unbind clears both the stored target and
 * every field, so the views are dropped together.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class LookHWPaperActivity_ViewBinding implements Unbinder {
  private LookHWPaperActivity target;

  public LookHWPaperActivity_ViewBinding(LookHWPaperActivity target) {
    // The decor view holds the whole window, so every id bound below must be somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public LookHWPaperActivity_ViewBinding(LookHWPaperActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager2.class);
    target.mTvEnlarge = Utils.findRequiredViewAsType(source, R.id.tv_enlarge, "field 'mTvEnlarge'", TextView.class);
    target.mTvNarrow = Utils.findRequiredViewAsType(source, R.id.tv_narrow, "field 'mTvNarrow'", TextView.class);
    target.mImgPrePic = Utils.findRequiredViewAsType(source, R.id.iv_prePic, "field 'mImgPrePic'", ImageView.class);
    target.mImgNextPic = Utils.findRequiredViewAsType(source, R.id.iv_nextPic, "field 'mImgNextPic'", ImageView.class);
    target.mTvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'mTvRotate'", TextView.class);
    target.mTvSwitchAnswer = Utils.findRequiredViewAsType(source, R.id.tv_switch_answer, "field 'mTvSwitchAnswer'", TextView.class);
    target.mImgXueBa = Utils.findRequiredViewAsType(source, R.id.img_xueba, "field 'mImgXueBa'", ImageView.class);
  }

  @Override
  public void unbind() {
    LookHWPaperActivity target = this.target;
    // Reading the target into a local, then nulling the field, makes a second unbind throw instead
    // of clearing a detached activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mTvEnlarge = null;
    target.mTvNarrow = null;
    target.mImgPrePic = null;
    target.mImgNextPic = null;
    target.mTvRotate = null;
    target.mTvSwitchAnswer = null;
    target.mImgXueBa = null;
  }
}
