/*
 * Overlay for the doikki VideoView controller. onPlayStateChanged shows it on a playback error,
 * and its retry button replays through the ControlWrapper received in attach.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.calnovia.xsxparent.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Player overlay shown only after a playback error: a message and a retry button that plays the
 * video again from where it stopped.
 */
public class VideoErrorView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;

    public VideoErrorView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_error_view, this, true);
        // Starts hidden until an error state arrives.
        setVisibility(GONE);
        findViewById(R.id.status_btn).setOnClickListener(v -> {
            // Hides itself before replaying, because the states that follow, other than idle,
            // leave its visibility untouched.
            setVisibility(GONE);
            // A tap before attach only hides the overlay.
            if (mControlWrapper != null) {
                mControlWrapper.replay(false);
            }
        });
        // the overlay swallows taps so the controller below does not toggle
        setClickable(true);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_ERROR) {
            // bringToFront puts it above the other components added to the controller.
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_IDLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
