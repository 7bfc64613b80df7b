/*
 * Binds the diagnosis screen's views to the fields of an AiZhenDuanActivity and clears them again.
 * One of the constructors looks up each view by resource id in a root view and stores it on the
 * activity. unbind() later sets every one of those fields back to null. The binding holds its own
 * reference to the activity, which unbind() drops, so the binding can be cleared only once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * Holds the activity whose fields are filled; it is null once unbind() has run.
 */
public class AiZhenDuanActivity_ViewBinding implements Unbinder {
  private AiZhenDuanActivity target;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's content
   * can be found.
   */
  public AiZhenDuanActivity_ViewBinding(AiZhenDuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through ButterKnife's required lookup, which throws if the id is missing or
   * the view is not of the stated class. The quoted field name is used in that error message.
   */
  public AiZhenDuanActivity_ViewBinding(AiZhenDuanActivity target, View source) {
    this.target = target;

    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mLineThumbnail = Utils.findRequiredViewAsType(source, R.id.line_thumbnail, "field 'mLineThumbnail'", LinearLayout.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawer'", DrawerLayout.class);
    target.mTvTextContent = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'mTvTextContent'", TextView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mTvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'mTvStop'", TextView.class);
    target.mRvTiMu = Utils.findRequiredViewAsType(source, R.id.rv_timu, "field 'mRvTiMu'", RecyclerView.class);
    target.mRlCeChuangContent = Utils.findRequiredViewAsType(source, R.id.rl_cechuang_content, "field 'mRlCeChuangContent'", RelativeLayout.class);
    target.mRlThumbnail = Utils.findRequiredViewAsType(source, R.id.rl_thumbnail, "field 'mRlThumbnail'", RelativeLayout.class);
    target.mImgGif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'mImgGif'", ImageView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
  }

  /**
   * Releases the view references so the activity no longer holds them once the binding is
   * finished.
   */
  @Override
  public void unbind() {
    AiZhenDuanActivity target = this.target;
    // A second call finds target already null and throws, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind() call hits the check above.
    this.target = null;

    target.mFlContent = null;
    target.mImg = null;
    target.mLineThumbnail = null;
    target.mTvAdd = null;
    target.mDrawer = null;
    target.mTvTextContent = null;
    target.mTvStart = null;
    target.mTvStop = null;
    target.mRvTiMu = null;
    target.mRlCeChuangContent = null;
    target.mRlThumbnail = null;
    target.mImgGif = null;
    target.mImgBack = null;
  }
}
