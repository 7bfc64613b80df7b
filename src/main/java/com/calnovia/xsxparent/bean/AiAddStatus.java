package com.calnovia.xsxparent.bean;

/**
 * One "添加" toggle of the AI diagnosis page: pos is the 1-based question number shown in front
 * of the label, check tells whether the question has been added.
 */
public class AiAddStatus {

    private boolean check;
    private int pos;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
