package com.calnovia.xsxparent.bean;

/**
 * One score button of the correcting keypad.
 */
public class ScoreCorrect {

    private String score;

    public ScoreCorrect(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }
}
