/*
 * Overlay for the doikki VideoView controller that reflects the states before playback.
 * onPlayStateChanged picks what shows: the start_play view while idle or after an aborted start,
 * the loading view while preparing, and nothing in any other state. If setClickStart is called, a
 * tap on the whole overlay starts playback through the ControlWrapper set in attach.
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
 * Player overlay before playback: a start button while idle, a spinner while the video prepares,
 * hidden once it plays.
 */
public class VideoPrepareView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    private final View mStartPlay;
    private final View mLoading;

    public VideoPrepareView(@NonNull Context context) {
        // Unlike the error and completion overlays, it is not hidden here, so it shows its
        // inflated layout until the first state change.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        mStartPlay = findViewById(R.id.start_play);
        mLoading = findViewById(R.id.loading);
    }

    /**
     * A tap anywhere on the overlay starts playback.
     */
    public void setClickStart() {
        // Replaces any earlier click listener; a tap before attach does nothing.
        setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.start();
            }
        });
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
        switch (playState) {
            case VideoView.STATE_IDLE:
            // An aborted start falls back to the same view as idle, so the start button is offered
            // again.
            case VideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                bringToFront();
                mStartPlay.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            // The spinner takes the place of the start button while the overlay stays in front.
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                bringToFront();
                mStartPlay.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            // Example: when the player moves from preparing to playing or to an error, the whole
            // overlay is hidden, both child views included.
            default:
                setVisibility(GONE);
                break;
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
