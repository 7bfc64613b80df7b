package com.calnovia.xsxparent.bean;

/**
 * Where a voice comment sits, as fractions of the image width and height.
 */
public class VoiceLocation {

    private float xPercent;
    private float yPercent;

    public VoiceLocation(float xPercent, float yPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }

    public float getxPercent() {
        return xPercent;
    }

    public float getyPercent() {
        return yPercent;
    }
}
