/*
 * Overlay for the doikki VideoView controller that shows only in the playback-completed state. The
 * controller hands it a ControlWrapper through attach and then drives it with onPlayStateChanged.
 * The replay click goes back through that wrapper.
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
 * Player overlay shown when the video has played to the end, with a replay button that starts it
 * again from the beginning.
 */
public class VideoCompleteView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;

    public VideoCompleteView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_complete_view, this, true);
        // Hidden until the completed state arrives.
        setVisibility(GONE);
        findViewById(R.id.complete_container).setOnClickListener(v -> {
            // A click that comes before attach does nothing.
            if (mControlWrapper != null) {
                mControlWrapper.replay(true);
            }
        });
        // Consumes taps on the overlay so they do not pass to the views beneath it.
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

    /**
     * Visibility follows the play state only; show and hide from the controller are ignored.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Every other state hides it, so a replay moves it out of view as soon as the player
        // leaves the completed state. bringToFront lifts it above the other components in the same
        // container.
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            bringToFront();
        } else {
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
