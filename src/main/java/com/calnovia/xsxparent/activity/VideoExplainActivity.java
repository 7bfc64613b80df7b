/*
 * Shows an explanation video in VideoPlayer, with a play button, a no-wifi overlay and full-screen
 * handling driven by orientation. afterCreate reads the extras, saves the original system UI flags
 * and calls startPlay. startPlay checks for a repeated click, then the network, then wifi or the
 * playInNoWifiEnv preference, before handing off to playImmediately. playImmediately loads the
 * proxied path after 200 ms the first time and afterwards only restarts the player. An RxBus event
 * of type 2 requests an orientation change, and onConfigurationChanged then switches window flags
 * and notifies the player. Event 26 and back both go through endActivity, which returns to
 * portrait and routes like VideoActivity.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.paras.GlobalParameter;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.video.IPlayerImpl;
import com.calnovia.xsxparent.video.VideoPlayer;
import com.calnovia.xsxparent.video.bean.RxBusVideoEventBean;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoExplainActivity extends BaseTitleActivity {
    /**
     * sourceActivity value that routes endActivity to PracticeZuoDaResultActivity.
     */
    public static final int ZUODARESULT_ACTIVITY = 1;

    @BindView(R.id.video_player)
    VideoPlayer mVideoPlayer;
    @BindView(R.id.iv_play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.rl_no_wifi)
    RelativeLayout rlNoWifi;
    @BindView(R.id.rl_player_container)
    RelativeLayout rlPlayerContainer;
    @BindView(R.id.mpb_loading_holder)
    MaterialProgressBar mbpLoading;

    /**
     * Set in onConfigurationChanged: true in landscape, false otherwise.
     */
    private boolean mFullScreen;
    /**
     * Captured in afterCreate so the portrait branch can restore the original flags.
     */
    private int originSystemUiVisibility = 0;
    private String path;
    private String title;
    private int sourceActivity;

    /**
     * Hides the play button once the media is prepared and shows it again on completion or error,
     * so a tap can restart through onClick.
     */
    private IPlayerImpl mPlayerCallback = new IPlayerImpl() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            super.onPrepared(mp);
            mPlayBtn.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            mPlayBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {
            super.onError(player, what, extra);
            mPlayBtn.setVisibility(View.VISIBLE);
        }

    };

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        mPlayBtn.setOnClickListener(this);
        // Read before any landscape change, so it holds the window's starting flags.
        originSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        hideTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            title = intent.getStringExtra("title");
            sourceActivity = intent.getIntExtra("sourceActivity", 0);
        }
        startPlay();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_play_btn) {
            startPlay();
        }
    }

    public void startPlay() {
        // The title and callback are reapplied on every call, even when the double-click check
        // then returns early.
        mVideoPlayer.setTitle(title);
        mVideoPlayer.setVideoPlayerCallback(mPlayerCallback);
        // A repeated call within the 800 ms window passed to CommonUtils.doubleClick stops here
        // with no visible change.
        if (CommonUtils.doubleClick(800)) {
            return;
        }
        boolean wifiConnected = CommonUtils.isWifiConnected();
        boolean isNetworkAvailable = CommonUtils.isNetWorkConnected();
        // Without a network only a toast appears and the play button keeps its current visibility.
        if (!isNetworkAvailable) {
            CommonUtils.showShortToast(R.string.NETWORK_EXCEPTION);
            return;
        }
        // Hidden before the wifi check, so on the overlay path both the button and playback stay
        // off until something else acts.
        mPlayBtn.setVisibility(View.GONE);
        boolean playInNoWifiEnv = GlobalParameter.playInNoWifiEnv;
        // On mobile data, playback proceeds only when GlobalParameter.playInNoWifiEnv is true;
        // otherwise rlNoWifi is shown instead.
        if (!wifiConnected && !playInNoWifiEnv) {
            rlNoWifi.setVisibility(View.VISIBLE);
        } else {
            rlNoWifi.setVisibility(View.GONE);
            playImmediately(path);
        }
    }

    public void playImmediately(String url) {
        // The first play loads the path, and later calls only resume the path already set.
        if (!mVideoPlayer.isVideoPathExist()) {
            loadVideoFile(url);
        } else {
            mVideoPlayer.start();
        }
        mPlayBtn.setVisibility(View.GONE);
    }

    private void loadVideoFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            String proxyUrl = MyApplication.getProxy(getApplicationContext()).getProxyUrl(path);
            Logger.d("proxyUrl=" + proxyUrl);
            // Setting the path and starting are delayed 200 ms on the player's handler, and
            // proxyUrl is captured for the runnable.
            mVideoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoPlayer.setVideoPath(proxyUrl);
                    mVideoPlayer.start();
                }
            }, 200);
        } else {
            CommonUtils.showShortToast(R.string.video_url_invalid);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View decorView = getWindow().getDecorView();
        // Checks the activity's current resources rather than newConfig to pick the landscape or
        // portrait branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land scape
            mFullScreen = true;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The immersive-sticky flag set hides the status and navigation bars only on API 19
            // and above; older versions get just the window flags.
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //隐藏虚拟按键
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //全屏模式
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //隐藏导航栏
            }
        } else {
            // portrait
            mFullScreen = false;
            // Restores the flags saved in afterCreate, then removes the fullscreen and no-limits
            // window flags added in landscape.
            decorView.setSystemUiVisibility(originSystemUiVisibility);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The player is told after every configuration change, in either orientation.
        playVideoInFullMode();
    }

    private void playVideoInFullMode() {
        mVideoPlayer.doWhenOrientationChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoPlayer.stop();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxBusVideoEventBean.class, new Consumer<RxBusVideoEventBean>() {
            @Override
            public void accept(RxBusVideoEventBean rxBusVideoEventBean) throws Exception {
                // Type 2 maps isToggleScreen to an orientation request, and type 26 closes the
                // screen; other types are ignored.
                if (rxBusVideoEventBean.getEventType() == 2) {
                    boolean toggleScreen = rxBusVideoEventBean.isToggleScreen();
                    setFullScreenMode(toggleScreen);
                } else if (rxBusVideoEventBean.getEventType() == 26) {
                    endActivity();
                }
            }
        });
    }

    public void setFullScreenMode(boolean isFull) {
        // Only requests an orientation; the window changes come from the onConfigurationChanged
        // that follows.
        if (isFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        endActivity();
    }

    private void endActivity() {
        // Switches back to portrait before finishing or forwarding.
        setFullScreenMode(false);
        if (sourceActivity == VideoExplainActivity.ZUODARESULT_ACTIVITY) {
            forwardAndFinish(PracticeZuoDaResultActivity.class);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Flushes the user content view before super.onDestroy.
        XingTaiSystemManage.getAppManager().sendFullFlushFrame(getUserContentView());
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_video;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
