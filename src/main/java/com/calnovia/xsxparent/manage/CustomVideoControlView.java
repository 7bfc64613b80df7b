/*
 * A player control layer that shows title, play/pause, seek bar, times, speed, volume, fullscreen,
 * back and restart controls over a video, and turns clicks and drags into calls on the
 * ControlWrapper passed to attach. The player drives it through onPlayStateChanged,
 * onPlayerStateChanged, onVisibilityChanged and the periodic setProgress. While the user drags the
 * seek bar, mIsDragging makes setProgress skip its updates so the thumb stays where the finger put
 * it. Speed is picked from a popup list whose rows index parallel speed and label arrays, and
 * volume is written straight to the music stream through a vertical seek bar added to the bottom
 * bar. attach must run before any state callback or click that uses mControlWrapper.
 */
package com.calnovia.xsxparent.manage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ScreenUtils;
import com.calnovia.xsxparent.widget.SeekBarVertical;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 播放器控制层接口
 * 播放器控制层自定义UI控制组件
 */
public class CustomVideoControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Set by attach and null until then; the callbacks and click handlers that use it do so
     * without a null check.
     */
    protected ControlWrapper mControlWrapper;

    private VideoView videoView;
    private ImageView mIvRestart, imgBack, mImgVolume;
    private TextView mTvTitle;

    /**
     * 标题栏信息接口
     */
    private ITitleBarImpl mTitleBarImpl;

    /**
     * 底部控制栏
     */
    private ConstraintLayout mConsContent;
    private TextView mTotalTime;
    private TextView mCurrTime;
    private TextView mTvSpeed;
    private ImageView mFullScreen;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch of the progress bar; while it is
     * set, setProgress returns at once so the player's timer does not move the thumb under the
     * finger.
     */
    private boolean mIsDragging;
    private ImageView mPlayButton;
    private SeekBar mVideoProgress;
    private PopupWindow mPWSpeed;
    //平常状态下的播放按钮icon
    private int iconPause = R.mipmap.ic_video_pause;
    private int iconPlay = R.mipmap.ic_video_start;

    //全屏状态下的播放按钮icon
    int iconShrink = R.mipmap.ic_video_rotate;
    int iconExpand = R.mipmap.ic_video_rotate;
    private AudioManager mAudioManager;
    private SeekBar sbVolume;
    private SeekBarVertical sbVolumeView;
    /**
     * When false, the bottom bar stays hidden even while the controller is showing; read in
     * onVisibilityChanged and in the playing state.
     */
    private boolean mIsShowBottomProgress = true;

    /**
     * Measured size of the speed popup content, taken once in initPWSpeed and used to centre the
     * popup above the speed label.
     */
    private int popupWidth, popupHeight;

    public CustomVideoControlView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CustomVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private String[] getSpeedStrings() {
        return new String[]{"1.0", "1.5", "2.0"};
    }

    private String[] getSpeedStringsName() {
        return new String[]{"倍速1.0X", "倍速1.5X", "倍速2.0X"};
    }

    private void initView() {
        // Starts hidden; onPlayStateChanged makes the layer visible only once playback reaches the
        // playing state.
        this.setVisibility(GONE);
        // Inflates with attachToRoot true, so the findViewById calls below search the newly added
        // children.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mFullScreen = findViewById(R.id.iv_toggle_expandable);
        mFullScreen.setOnClickListener(this);

        mConsContent = findViewById(R.id.cons_content);
        mVideoProgress = findViewById(R.id.csb);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.tv_total_time);
        mCurrTime = findViewById(R.id.tv_current_time);
        mPlayButton = findViewById(R.id.iv_play_pause);
        mTvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.iv_back);
        mImgVolume = findViewById(R.id.iv_volume);
        mPlayButton.setOnClickListener(this);


        // 5.1及以下SeekBar高度设为自适应
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mVideoProgress.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mIvRestart = findViewById(R.id.iv_restart);
        mTvSpeed = findViewById(R.id.tv_speed);
        mTvSpeed.setOnClickListener(this);
        mIvRestart.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        mImgVolume.setOnClickListener(this);
        // initVolume adds the volume bar into mConsContent, so it must come after mConsContent is
        // looked up above; initPWSpeed needs mTvSpeed, which is also set by this point.
        initVolume();
        initPWSpeed();
    }


    /**
     * 初始化弹出声音seekbar
     */
    protected void initVolume() {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The stream's maximum becomes the seek bar's max, so each step of the bar is one volume
        // step of STREAM_MUSIC.
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        sbVolumeView = new SeekBarVertical(getContext(),
                CommonUtils.dip2px(40), CommonUtils.dip2px(200));
        sbVolumeView.getSeekBar().setProgressDrawableTiled(getResources().getDrawable(R.drawable.seekbar_vertical_bg));
        // Hidden until the volume icon is clicked; onVisibilityChanged hides it again whenever the
        // controls hide.
        sbVolumeView.setVisibility(GONE);
        mConsContent.addView(sbVolumeView);

        sbVolume = sbVolumeView.getSeekBar();
        sbVolume.setMax(max);
        // Starts at the current system volume so the bar matches the device before any drag.
        getCurrentVolume(sbVolume);

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on every change, including the setProgress made by getCurrentVolume,
                // because fromUser is not checked; it unmutes the stream and writes the bar's
                // value as the new volume with flags 0, so no system volume UI appears.
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                Logger.d("sbVolume onProgressChanged=" + seekBar.getProgress() + " i=" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d("sbVolume onStartTrackingTouch=" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("sbVolume onStopTrackingTouch=" + seekBar.getProgress());
            }
        });

    }

    /**
     * 获取当前音量值
     */
    private void getCurrentVolume(SeekBar seekBar) {
        // Called at set-up and on each click of the volume icon, so volume changes made elsewhere
        // show up before the bar opens.
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setProgress(current);
    }


    /**
     * 设置标题栏返回按钮的回调
     */
    public void setTitleBarImpl(ITitleBarImpl titleBarImpl) {
        this.mTitleBarImpl = titleBarImpl;
    }

    /**
     * Null or empty titles leave the previous text as it was.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 是否显示底部进度条，默认显示
     */
    public void showBottomProgress(boolean isShow) {
        mIsShowBottomProgress = isShow;
    }

    /**
     * 获取到ControlWrapper，内部会调用
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    /**
     * 控制组件的显示或隐藏
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Showing respects mIsShowBottomProgress, but the animation is started on the bar either
        // way.
        if (isVisible) {
            if (mIsShowBottomProgress) {
                mConsContent.setVisibility(VISIBLE);
            }

            if (anim != null) {
                mConsContent.startAnimation(anim);
            }
        } else {
            // Hiding also closes the volume bar, so it does not come back by itself when the
            // controls are shown again.
            sbVolumeView.setVisibility(GONE);
            mConsContent.setVisibility(GONE);

            if (anim != null) {
                mConsContent.startAnimation(anim);
            }
        }
    }

    /**
     * 状态改变，如开始播放、进入后台
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // Error, preparing, prepared and start-abort hide the whole layer; idle and completed also
        // reset both progress values to 0 so the bar starts empty on the next playback.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                // Playing is the only state that makes the layer visible; the bottom bar follows
                // the controller's showing state unless bottom progress was switched off, and
                // progress polling is started.
                mPlayButton.setImageResource(iconPause);
                if (mIsShowBottomProgress) {
                    if (mControlWrapper.isShowing()) {
                        mConsContent.setVisibility(VISIBLE);
                    } else {
                        mConsContent.setVisibility(GONE);
                    }
                } else {
                    mConsContent.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                // 开始刷新进度
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setImageResource(iconPlay);
                break;
            case VideoView.STATE_BUFFERING:

                // Buffering stops progress polling and buffered restarts it; in both, the play
                // button's selected state mirrors isPlaying.
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                // 停止刷新进度
                mControlWrapper.stopProgress();
                break;
            case VideoView.STATE_BUFFERED:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                // 开始刷新进度
                mControlWrapper.startProgress();
                break;
        }
    }

    /**
     * 播放器状态改变，普通，全屏，小窗
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        // Only fullscreen shows the back icon; both states set the same rotate icon, since
        // iconShrink and iconExpand hold the same resource.
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN:
                imgBack.setVisibility(VISIBLE);
                mFullScreen.setImageResource(iconShrink);
                break;
            case VideoView.PLAYER_NORMAL:
                imgBack.setVisibility(GONE);
                mFullScreen.setImageResource(iconExpand);
                break;
        }
        //Edge cutout
        Activity ownerActivity = PlayerUtils.scanForActivity(getContext());
        // Padding changes only when the owner activity is found and the device reports a cutout:
        // landscape pads the left edge by the cutout height, reverse landscape the right edge,
        // portrait clears it, and other orientations leave it unchanged.
        if (ownerActivity == null || !mControlWrapper.hasCutout()) {
            return;
        }
        int orientation = ownerActivity.getRequestedOrientation();
        int cutoutHeight = mControlWrapper.getCutoutHeight();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mConsContent.setPadding(0, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mConsContent.setPadding(cutoutHeight, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mConsContent.setPadding(0, 0, cutoutHeight, 0);
        }
    }

    /**
     * 设置进度，在此统一处理各种场景的进度更新,由播放器定时调用
     */
    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Scales the position to the bar's range; for instance duration 60000 ms, position
                // 15000 ms and a max of 1000 give 250. A duration of 0 or less disables the bar
                // instead, so this division never sees a zero divisor.
                int prgress = (int) ((position * 1.0 / duration) * mVideoProgress.getMax());
                mVideoProgress.setProgress(prgress);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            if (percent >= 95) { // 缓冲达到95%及以上时视为缓冲完成
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                // Below that threshold the percentage is multiplied by ten, so 40% buffered sets
                // secondary progress to 400.
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
        }
        if (mTotalTime != null) {
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        }
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime(position));
        }
    }

    /**
     * 锁定状态发生变化
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bottom bar and volume bar and unlocking shows the bottom bar again,
        // both without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_toggle_expandable) {
            //全屏
            toggleFullScreen();

        } else if (i == R.id.iv_play_pause) {
            //播放按钮
            mControlWrapper.togglePlay();

        } else if (i == R.id.tv_speed) {
            //倍速选择
            if (mPWSpeed.isShowing()) {
                mPWSpeed.dismiss();
            } else {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Centres the popup on the label and puts its bottom at the label's top; a label
                // at x 100 with width 80 and a popup 120 wide places the popup at x 80.
                mPWSpeed.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
            }

        } else if (i == R.id.iv_back) {
            //标题-返回
            if (mTitleBarImpl != null) {
                // In fullscreen, the activity is forced back to portrait and fullscreen ended
                // before the back callback runs; with no callback set, the back icon does nothing.
                if (mControlWrapper.isFullScreen()) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mControlWrapper.stopFullScreen();
                    }
                }
                mTitleBarImpl.onBackClick();
            }

        } else if (i == R.id.iv_restart) {
            //重播
            mControlWrapper.replay(true);
        } else if (i == R.id.iv_volume) {
            //音量选择
            getCurrentVolume(sbVolume);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // measure(0, 0) uses unspecified specs, so the bar reports its own size before layout,
            // which the centring below needs.
            sbVolumeView.measure(0, 0);
            float v1 = location[0] + v.getWidth() / 2 - sbVolumeView.getMeasuredWidth() / 2;
            sbVolumeView.setX(v1);
            // Places the bar 10 px above the icon; outside fullscreen the status bar height is
            // subtracted as well.
            sbVolumeView.setY(location[1] - sbVolumeView.getMeasuredHeight() - (mControlWrapper.isFullScreen() ? 10 : 10 + ScreenUtils.getStatusHeight(getContext())));
            // Each click toggles the bar, after it has re-read the volume and been re-positioned.
            sbVolumeView.setVisibility(sbVolumeView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    /**
     * 滚动条滚动
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress polling and the auto-hide timer so neither the thumb nor the controls
        // change mid-drag; onStopTrackingTouch restarts both.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    /**
     * 滚动条结束滚动
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the thumb back to milliseconds: a duration of 120000 with progress 500 of 1000
        // seeks to 60000. The seek is issued before mIsDragging is cleared and polling resumes.
        long newPosition = (mControlWrapper.getDuration() * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here; player-driven setProgress calls set the
        // label themselves.
        if (!fromUser) {
            return;
        }

        // Shows the time under the thumb while dragging, without seeking until the drag ends.
        long newPosition = (mControlWrapper.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }

    }

    /**
     * 控制组件点击监听
     */
    public interface ITitleBarImpl {

        //点击controllerview中的返回按钮
        abstract void onBackClick();
    }


    /**
     * Builds the speed popup from layout_rv around speedAdapter and shows the first label as the
     * starting speed text.
     */
    private void initPWSpeed() {
        String[] speeds = getSpeedStrings();
        mTvSpeed.setText(getSpeedStringsName()[0]);

        View contentView = inflate(getContext(), R.layout.layout_rv, null);
        RecyclerView rv_content = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        speedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row position indexes both arrays in step, so row 1 pairs its label with
                // speed 1.5 from getSpeedStrings; the label changes only after setSpeed has been
                // called.
                if (position < adapter.getData().size()) {
                    String s = (String) adapter.getData().get(position);
                    float v = Float.parseFloat(speeds[position]);
                    mControlWrapper.setSpeed(v);
                    mTvSpeed.setText(s);
                    mPWSpeed.dismiss();
                }
            }
        });
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(speedAdapter);

        mPWSpeed = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部区域或返回键可关闭
        mPWSpeed.setOutsideTouchable(true);
        mPWSpeed.setFocusable(true);
        // Measured once with unspecified specs; later placements reuse this size.
        contentView.measure(0, 0);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
    }

    /**
     * Field initializers run before the constructor body calls initView, so this adapter already
     * exists when initPWSpeed sets its click listener and attaches it.
     */
    private final BaseRVAdapter speedAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.spinner_region_style, Arrays.asList(getSpeedStringsName())) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    };


    /**
     * Protected so a subclass can inflate another layout, which must still contain every id looked
     * up in initView.
     */
    protected int getLayoutId() {
        return R.layout.video_player_controller_new;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
