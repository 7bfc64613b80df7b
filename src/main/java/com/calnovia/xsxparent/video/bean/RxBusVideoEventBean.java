/*
 * Event object posted on RxBus for video actions. eventType holds one of the EVENT_TYPE_
 * constants, and the other fields are filled as that event needs. Every constructor except the
 * type-only one chains to the six-argument one, which defaults unset flags to false and the player
 * to null.
 */
package com.calnovia.xsxparent.video.bean;

import com.calnovia.xsxparent.video.VideoItem;
import com.calnovia.xsxparent.video.VideoPlayer;

public class RxBusVideoEventBean {
    /**
     * The values are not in declaration order and 3 is skipped; receivers compare the number, so a
     * new type needs a value not already taken.
     */
    public static final int EVENT_TYPE_SHARE=0;//分享
    public static final int EVENT_TYPE_COLLECTION=1;//收藏
    public static final int EVENT_TYPE_FULL_SCREEN=2;//全屏
    public static final int EVENT_TYPE_PLAY=4;//切换播放状态
    public static final int EVENT_TYPE_SHOW_OI_FI_PROMPT=6;//展示流量提示框
    public static final int EVENT_TYPE_SYNC_COLLECTION_STATUS=5;//短视频同步收藏状态
    public static final int EVENT_TYPE_SHOW_NON_WiFi_PROMRT=7;//在非WiFi环境下给出每次播放都提示的弹框
    public static final int EVENT_TYPE_DEACTIVE=8;//视频失活
    private VideoItem videoItem;
    private int eventType;
    private boolean toggleScreen;
    private VideoPlayer videoPlayer;
    private boolean showOiFiPrompt;
    private boolean showWiFiPrompt;

    /**
     * Sets only the type; the item and player stay null and all flags false.
     */
    public RxBusVideoEventBean(int eventType) {
        this.eventType = eventType;
    }

    public RxBusVideoEventBean(VideoItem videoItem, int eventType) {
        this(videoItem, eventType, false, null);
    }

    /**
     * toggleScreen is forced false and no player is attached; VideoViewHolder uses this for the
     * prompt event with (true, false).
     */
    public RxBusVideoEventBean(VideoItem videoItem,int eventType,boolean showOiFiPrompt,boolean showWiFiPrompt){
        this(videoItem, eventType, false, null,showOiFiPrompt,showWiFiPrompt);
    }

    /**
     * VideoViewHolder uses this for play and deactivate events, passing toggleScreen false and its
     * own player.
     */
    public RxBusVideoEventBean(VideoItem videoItem, int eventType, boolean toggleScreen, VideoPlayer videoPlayer) {
        this(videoItem, eventType, toggleScreen, videoPlayer, false,false);
    }

    public RxBusVideoEventBean(VideoItem videoItem, int eventType, boolean toggleScreen, VideoPlayer videoPlayer, boolean showOiFiPrompt, boolean showWiFiPrompt) {
        this.videoItem = videoItem;
        this.toggleScreen = toggleScreen;
        this.eventType = eventType;
        this.videoPlayer = videoPlayer;
        this.showOiFiPrompt = showOiFiPrompt;
        this.showWiFiPrompt = showWiFiPrompt;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isToggleScreen() {
        return toggleScreen;
    }

    public void setToggleScreen(boolean toggleScreen) {
        this.toggleScreen = toggleScreen;
    }

    public boolean isShowOiFiPrompt() {
        return showOiFiPrompt;
    }

    public void setShowOiFiPrompt(boolean showOiFiPrompt) {
        this.showOiFiPrompt = showOiFiPrompt;
    }

    /**
     * showWiFiPrompt has no setter, so only a constructor can set it.
     */
    public boolean isShowWiFiPrompt() {
        return showWiFiPrompt;
    }
}
