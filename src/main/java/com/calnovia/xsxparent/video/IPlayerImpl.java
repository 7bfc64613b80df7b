package com.calnovia.xsxparent.video;

import android.media.MediaPlayer;

/**
 * Playback callbacks of VideoPlayer, all run on the main thread. Override only the ones needed.
 */
public class IPlayerImpl {

    /**
     * The video is ready; when start was requested, it is already playing.
     */
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * The video played to its end.
     */
    public void onComplete() {
    }

    /**
     * Playback failed; what and extra are MediaPlayer's error codes.
     */
    public void onError(MediaPlayer player, int what, int extra) {
    }
}
