/*
 * Wraps one MediaPlayer whose life follows the states in mState. start opens a fresh player from
 * IDLE or ERROR, and prepareAsync moves it to PREPARING. The prepared, completion and error
 * listeners then move it on to PLAYING, COMPLETED or ERROR. stop is the single place that releases
 * the player and returns to IDLE; the setters, openVideo and detaching all go through it. The
 * TextureView's surface and the player may appear in either order, so whichever comes second
 * attaches them. Video size reports and view size changes both end in fitVideo, which letterboxes
 * the picture.
 */
package com.calnovia.xsxparent.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

/**
 * Plays one video with android.media.MediaPlayer on a TextureView, scaled to fit and centred,
 * with an optional title along the top. Playback events go to the IPlayerImpl callback.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayer";

    /**
     * ERROR and IDLE are both handled by start's default branch, which opens a new player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private TextureView mTextureView;
    private TextView mTvTitle;
    /**
     * Null until the TextureView's surface exists, and null again after it is destroyed.
     */
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private IPlayerImpl mCallback;
    private String mVideoPath;
    private int mState = STATE_IDLE;
    /**
     * Whether playback should begin as soon as preparing ends.
     */
    private boolean mStartWhenPrepared;
    /**
     * Both are 0 until the player reports a size; fitVideo does nothing while either is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // Added before the title, so the title is drawn over the video.
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // 10 dp in pixels, for example 30 px on a screen of density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mTvTitle.setPadding(padding, padding, padding, padding);
        mTvTitle.setVisibility(GONE);
        addView(mTvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setVideoPlayerCallback(IPlayerImpl callback) {
        this.mCallback = callback;
    }

    /**
     * Binds another video: playback stops, the old address is dropped and the title is taken
     * from the item. setVideoPath gives the address to play.
     */
    public void setVideoItem(VideoItem item) {
        stop();
        mVideoPath = null;
        setTitle(item == null ? null : item.getTitle());
    }

    public boolean isVideoPathExist() {
        return !TextUtils.isEmpty(mVideoPath);
    }

    /**
     * A new address stops the current playback; start plays it.
     */
    public void setVideoPath(String path) {
        stop();
        mVideoPath = path;
    }

    /**
     * Prepares the video when needed and plays it. After the end it plays again from the start.
     */
    public void start() {
        if (!isVideoPathExist()) {
            return;
        }
        // mMediaPlayer is non-null in the first three states, because stop clears it and sets IDLE
        // at the same time.
        switch (mState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                // From COMPLETED, MediaPlayer.start plays again from the beginning.
                mMediaPlayer.start();
                mState = STATE_PLAYING;
                setKeepScreenOn(true);
                break;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                break;
            case STATE_PLAYING:
                break;
            default:
                openVideo();
                break;
        }
    }

    /**
     * Resumes after pause, or starts again after stop.
     */
    public void continuePlay() {
        start();
    }

    /**
     * Pauses playback. While preparing, it only cancels the pending start.
     */
    public void pause() {
        // In IDLE, PREPARED, COMPLETED or ERROR this does nothing.
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
            setKeepScreenOn(false);
        } else if (mState == STATE_PREPARING) {
            mStartWhenPrepared = false;
        }
    }

    /**
     * Releases the player. The address is kept, so start plays it again from the beginning.
     */
    public void stop() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null) {
            // Resets before releasing. The surface stays with the view and is reused by the next
            // player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
        setKeepScreenOn(false);
    }

    public boolean isPlayFinished() {
        return mState == STATE_COMPLETED;
    }

    public boolean isPreparing() {
        return mState == STATE_PREPARING;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /**
     * The player's size changes with the orientation; the picture is fitted again once the new
     * size is laid out.
     */
    public void doWhenOrientationChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    private void openVideo() {
        stop();
        // Set after stop, which clears it. openVideo is only reached from start, so playback
        // should follow preparing.
        mStartWhenPrepared = true;
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If pause ran while preparing, the player stays PREPARED and a later start takes
                // the PREPARED branch. The callback runs either way, after playback has begun when
                // start was wanted.
                mState = STATE_PREPARED;
                if (mStartWhenPrepared) {
                    mp.start();
                    mState = STATE_PLAYING;
                    setKeepScreenOn(true);
                }
                if (mCallback != null) {
                    mCallback.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A later start replays from here without reopening.
                mState = STATE_COMPLETED;
                setKeepScreenOn(false);
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayError(mp, what, extra);
                // Handled here, so MediaPlayer does not also report completion.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Stored so size and orientation changes can refit without a new report.
                mVideoWidth = width;
                mVideoHeight = height;
                fitVideo();
            }
        });
        try {
            player.setDataSource(mVideoPath);
            // When the surface does not exist yet, onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
            // MediaPlayer delivers listener calls through the creating thread's looper, so
            // PREPARING is in place before onPrepared can change it.
            mState = STATE_PREPARING;
        } catch (Exception e) {
            // A bad address or a player in the wrong state.
            Logger.e(TAG + " open " + mVideoPath + " failed: " + e.getMessage());
            // The failed player stays in mMediaPlayer until the next stop releases it.
            onPlayError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPlayError(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG + " error what=" + what + " extra=" + extra);
        // ERROR lets the next start open the video again.
        mState = STATE_ERROR;
        mStartWhenPrepared = false;
        setKeepScreenOn(false);
        if (mCallback != null) {
            mCallback.onError(mp, what, extra);
        }
    }

    /**
     * Sizes the TextureView to the video's aspect ratio inside this view.
     */
    private void fitVideo() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Fits to the width first, then to the height if that is too tall. View 1080x1920 with
        // video 1920x1080: height 1080*1080/1920 = 607, so 1080x607. View 1920x1080 with video
        // 720x1280: height 3413 exceeds 1080, so height 1080 and width 1080*720/1280 = 607.
        int width = viewWidth;
        int height = viewWidth * mVideoHeight / mVideoWidth;
        if (height > viewHeight) {
            height = viewHeight;
            width = viewHeight * mVideoWidth / mVideoHeight;
        }
        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        // Skips setLayoutParams, and the layout request it makes, when the size is unchanged.
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            mTextureView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the new child size is requested after the current layout pass finishes rather
        // than during it.
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A player whose view is gone would keep playing sound.
        stop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // A player opened before the surface existed gets it now.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches from the player before releasing the Surface that wraps the texture.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
