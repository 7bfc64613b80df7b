package com.calnovia.xsxparent.video;

/**
 * One video of a list: its title, cover and address. videoType tells which list it was bound in.
 */
public class VideoItem {
    private String title;
    private String coverUrl;
    private String videoUrl;
    private int videoType;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
