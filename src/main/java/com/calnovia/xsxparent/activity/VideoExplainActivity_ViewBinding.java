/*
 * Binds the player, play button, no-wifi layout, player container and loading bar by id into
 * VideoExplainActivity's fields, using the decor view when no source is given. unbind nulls those
 * five fields once, and a second call throws IllegalStateException.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.video.VideoPlayer;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoExplainActivity_ViewBinding implements Unbinder {
  private VideoExplainActivity target;

  public VideoExplainActivity_ViewBinding(VideoExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoExplainActivity_ViewBinding(VideoExplainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with the id is missing or has another type, so the
    // layout must provide each of these five ids with matching types.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoPlayer.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_btn, "field 'mPlayBtn'", ImageView.class);
    target.rlNoWifi = Utils.findRequiredViewAsType(source, R.id.rl_no_wifi, "field 'rlNoWifi'", RelativeLayout.class);
    target.rlPlayerContainer = Utils.findRequiredViewAsType(source, R.id.rl_player_container, "field 'rlPlayerContainer'", RelativeLayout.class);
    target.mbpLoading = Utils.findRequiredViewAsType(source, R.id.mpb_loading_holder, "field 'mbpLoading'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoExplainActivity target = this.target;
    // The first unbind sets target to null, so this guard makes a second call fail instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mPlayBtn = null;
    target.rlNoWifi = null;
    target.rlPlayerContainer = null;
    target.mbpLoading = null;
  }
}
