package com.calnovia.xsxparent.bean;

/**
 * A voice comment on the correcting page: the local audio file and its length in seconds. id is the
 * time it was made.
 */
public class VoiceEntiy {

    private long id;
    private String path;
    private int time;

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
