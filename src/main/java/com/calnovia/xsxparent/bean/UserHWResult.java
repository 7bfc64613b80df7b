package com.calnovia.xsxparent.bean;

/**
 * One student's homework for correcting (getUnumWork, getNextQuestionList).
 */
public class UserHWResult {

    private HWDataBean data;

    public HWDataBean getData() {
        return data;
    }
}
