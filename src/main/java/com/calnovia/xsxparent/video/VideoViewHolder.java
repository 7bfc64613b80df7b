/*
 * Binds one video entry to a list row that shows a cover image, a title, a play button, a loading
 * spinner, a no-Wi-Fi panel and a VideoPlayer. A tap on play goes through startPlay, which ignores
 * repeat taps, checks the network and may show the no-Wi-Fi panel or post a prompt event on RxBus
 * before playImmediately loads the stream through the app proxy or resumes it. videoState records
 * whether the row is idle, active or deactivated. The prepared callback only swaps the cover for
 * the video while the row is active. The static flags autoStart and disableDeactivate are shared
 * by every holder, and deactivate stops playback and announces it on RxBus unless
 * disableDeactivate is set.
 */
package com.calnovia.xsxparent.video;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.paras.GlobalParameter;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.video.bean.RxBusVideoEventBean;
import com.calnovia.xsxparent.video.items.ListItem;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 视频
 *
 */
public class VideoViewHolder extends BaseViewHolder implements ViewPropertyAnimatorListener,ListItem{

    private static final boolean SHOW_LOGS = true;
    private static final String TAG = "sonic_logger";
    /**
     * videoState starts idle. It becomes active in playImmediately or setActive and deactivated in
     * deactivate, and pausePlay during preparation puts it back to idle.
     */
    private static final int STATE_IDLE = 0;//闲置状态
    private static final int STATE_ACTIVED = 1;//已激活状态
    private static final int STATE_DEACTIVED = 2;//禁用状态
    private VideoPlayer mVideoPlayer;
    private ImageView videoCover;
    private RequestManager mRequestManager;
    private VideoItem mVideoItem;
    private String videoLocalPath;
    private ImageView ivPlay;
    private RelativeLayout rlNoWifi;
    private MaterialProgressBar mbpLoading;
    private int videoState = STATE_IDLE;
    private TextView tvSummary;
    /**
     * Static, so one value applies to every holder; setActive treats it as permission to activate
     * even an idle row.
     */
    private static boolean autoStart;
    private ImageView ivCollection;
    private int mVideoType;
    /**
     * Static, so while true, deactivate returns early in every holder.
     */
    private static boolean disableDeactivate;
    /**
     * Installed on the player in each onBind. Preparation finishes later, so the cover is only
     * replaced by the video if the row is still active; a row that was deactivated, or paused
     * while preparing, keeps its cover.
     */
    private IPlayerImpl mPlayerCallback = new IPlayerImpl() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            super.onPrepared(mp);
            if (videoState == STATE_ACTIVED){
                videoBeginning();
            }
        }

    };

    public VideoViewHolder(View itemView , int mVideoType) {
        super(itemView);
        initView(itemView);
        // The player stays transparent until videoBeginning, so the cover image shows in its
        // place.
        mVideoPlayer.setAlpha(0F);
        this.mVideoType = mVideoType;
    }
    public VideoViewHolder(View itemView) {
        this(itemView,0);
    }

    private void initView(View itemView) {
        mVideoPlayer = itemView.findViewById(R.id.video_player);
        ivPlay = itemView.findViewById(R.id.iv_play_btn);
        videoCover = itemView.findViewById(R.id.iv_cover);
        mbpLoading = itemView.findViewById(R.id.mpb_loading_holder);
        tvSummary = itemView.findViewById(R.id.tv_summary);
        rlNoWifi = itemView.findViewById(R.id.rl_no_wifi);
        // The continue button on the no-Wi-Fi panel sets the global permission first, so the
        // retried startPlay passes the Wi-Fi check.
        itemView.findViewById(R.id.tv_play_continue).setOnClickListener(v -> playInNoWifiEnv());
        ivPlay.setOnClickListener(view -> {
            startPlay();
        });
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    /**
     * Setting the state to idle means a late prepared callback for the previous item no longer
     * reveals the video, and clearing videoLocalPath stops setActive from restarting an old file.
     */
    private void reset() {
        videoState = STATE_IDLE;
        mVideoPlayer.stop();
        videoLocalPath = null;
        videoStopped();
    }

    public void onBind(int position, VideoItem item) {
        onBind(position, item, true);
    }

    /**
     * With reloadVideo false the player and cover are left alone, so an ongoing playback survives
     * the rebind; only the type, title and no-Wi-Fi panel are refreshed.
     */
    public void onBind(int position, VideoItem item, boolean reloadVideo) {
        mVideoPlayer.setVideoPlayerCallback(this.mPlayerCallback);
        // The item takes the holder's type, so it carries the type of the row it was last bound
        // to.
        item.setVideoType(mVideoType);
        this.mVideoItem = item;
        tvSummary.setText(this.mVideoItem.getTitle());
        rlNoWifi.setVisibility(View.GONE);
        if (reloadVideo) {
            reset();
            mVideoPlayer.setVideoItem(this.mVideoItem);
            this.getVideoThumbnail();
        } else if (ivCollection != null) {
            ivCollection.postInvalidate();
        }
    }

    private void getVideoThumbnail() {
        // Clearing first keeps a recycled row from showing the previous item's cover while the new
        // image loads.
        videoCover.setImageBitmap(null);
        String videoCoverUrl = mVideoItem.getCoverUrl();
        ImgLoader.displayImg(AppManager.getAppManager().currentActivity(),videoCoverUrl,videoCover);
    }

    private void loadVideoFile(VideoItem item, boolean start) {
        String url = item.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            // If the proxy lookup throws, the exception is printed and the original URL is played
            // directly.
            try {
                url = MyApplication.getProxy(CommonUtils.getContext())
                        .getProxyUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoPlayer.setVideoPath(url);
            mVideoPlayer.start();
        } else {
            CommonUtils.showShortToast(R.string.video_url_invalid);
        }
    }

    private void cancelAlphaAnimate(View v) {
        ViewCompat.animate(v).cancel();
    }

    private void startAlphaAnimate(View v) {
        // Fades the cover to transparent; onAnimationEnd then sets it GONE.
        ViewCompat.animate(v).setListener(this).alpha(0F);
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    private void videoBeginning() {
        hideLoadingView();
        mVideoPlayer.setAlpha(1F);
        // Cancelling first restarts the fade from the cover's current alpha instead of stacking a
        // second animation.
        cancelAlphaAnimate(videoCover);
        startAlphaAnimate(videoCover);
        ivPlay.setVisibility(View.GONE);
    }

    private void videoStopped() {
        hideLoadingView();
        // The running fade is cancelled before alpha and visibility are restored, so it cannot
        // carry on and hide the cover again.
        cancelAlphaAnimate(videoCover);
        mVideoPlayer.setAlpha(0F);
        videoCover.setAlpha(1F);
        videoCover.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
    }

    private void playInNoWifiEnv() {
        // This is a global flag, so once it is set the no-Wi-Fi panel no longer appears for any
        // row.
        GlobalParameter.playInNoWifiEnv = true;
        startPlay();
    }


    private void startPlay(){
        // When doubleClick(800) reports a repeat tap, the tap is ignored.
        if (CommonUtils.doubleClick(800)){
            return;
        }
        boolean wifiConnected= CommonUtils.isWifiConnected();
        boolean networkConnected=CommonUtils.isNetWorkConnected();
        if (!networkConnected){
            CommonUtils.showShortToast(R.string.NETWORK_EXCEPTION);
            return;
        }
        // The play button is hidden before the Wi-Fi check, so when the panel shows, the user
        // continues through its button.
        ivPlay.setVisibility(View.GONE);
        if (!wifiConnected && !GlobalParameter.playInNoWifiEnv){
            rlNoWifi.setVisibility(View.VISIBLE);
            return;
        }
        rlNoWifi.setVisibility(View.GONE);
        // With the prompt flag set, playback does not start here; an EVENT_TYPE_SHOW_OI_FI_PROMPT
        // event with showOiFiPrompt true is posted instead.
        boolean showOiFiPromptAgain = GlobalParameter.showOifiPromptAgain;
        if (showOiFiPromptAgain){
            RxBus.getInstance().post(new RxBusVideoEventBean(mVideoItem,RxBusVideoEventBean.EVENT_TYPE_SHOW_OI_FI_PROMPT,true,false));
        }else {
            playImmediately();
        }
    }

    public void setPlayStatus(){
        ivPlay.setVisibility(View.GONE);
        videoCover.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
    }

    /**
     * An idle, deactivated or finished row gets a fresh load; otherwise it resumes. For example,
     * after pausePlay on a playing video the state stays active and the path exists, so
     * continuePlay resumes without reloading. Each path ends with an EVENT_TYPE_PLAY event
     * carrying the player.
     */
    public void playImmediately(){
        showLoadingView();
        if (videoState ==STATE_IDLE || videoState==STATE_DEACTIVED || mVideoPlayer.isPlayFinished()){
            if (mVideoItem!=null){
                videoState = STATE_ACTIVED;
                loadVideoFile(mVideoItem,true);
            }
        }else {
            // The row is active but has no path set, so the stream is loaded again before
            // resuming.
            if (!mVideoPlayer.isVideoPathExist()) {
                loadVideoFile(mVideoItem , true);
            } else {
                // A resume does not wait for preparation, so the spinner is hidden at once.
                hideLoadingView();
            }
            setPlayStatus();
            mVideoPlayer.continuePlay();
        }
        ivPlay.setVisibility(View.GONE);
        RxBus.getInstance().post(new RxBusVideoEventBean(mVideoItem,RxBusVideoEventBean.EVENT_TYPE_PLAY,false,mVideoPlayer));
    }

    private void showLoadingView(){
        mbpLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView(){
        mbpLoading.setVisibility(View.GONE);
    }

    public void stopPlay(){
        mVideoPlayer.stop();
        videoStopped();
    }

    public void pausePlay(){
        // Pausing during preparation returns the row to idle and restores the cover, so the
        // pending prepared callback does not reveal the video and the next play reloads.
        if (mVideoPlayer.isPreparing()){
            videoState= STATE_IDLE;
            videoStopped();
        }
        mVideoPlayer.pause();
    }

    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    @Override
    public void setActive(View v, int type) {
        if (autoStart || videoState == STATE_ACTIVED){
            videoState = STATE_ACTIVED;
            if (videoLocalPath!=null){
                mVideoPlayer.setVideoPath(videoLocalPath);
                mVideoPlayer.start();
            }
        }
    }

    public static void setDisableDeactivate(boolean disable){
        disableDeactivate = disable;
    }

    @Override
    public void deactivate(View currentView, int position) {
        if (disableDeactivate){
            return;
        }
        // The event is posted before the player stops, and it carries the player.
        RxBus.getInstance().post(new RxBusVideoEventBean(mVideoItem,RxBusVideoEventBean.EVENT_TYPE_DEACTIVE,false,mVideoPlayer));
        videoState = STATE_DEACTIVED;
        mVideoPlayer.stop();
        videoStopped();
    }
}
