/*
 * Carries two long values, correct_img and water_mark, with plain accessors. A missing key leaves
 * its value at 0.
 */
package com.calnovia.xsxparent.bean;

public class LineHwCorrectTime {
    private long correct_img;
    private long water_mark;

    public long getCorrect_img() {
        return correct_img;
    }

    public void setCorrect_img(long correct_img) {
        this.correct_img = correct_img;
    }

    public long getWater_mark() {
        return water_mark;
    }

    public void setWater_mark(long water_mark) {
        this.water_mark = water_mark;
    }
}
