package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A voice comment as uploaded with a correction and read back with the answer: audio url or path,
 * length in seconds and where it sits on the answer image.
 */
public class VoiceInfo {

    private String audio;
    private int length;
    private Coordinate coordinate;
    /**
     * True for audio recorded in the app. "native" is a Java keyword, hence the field name.
     */
    @SerializedName("native")
    private boolean isNative;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }
}
