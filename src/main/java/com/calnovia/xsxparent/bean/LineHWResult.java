package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of doMyOnlineWork and getWorkCorrectResult: the questions of an online homework.
 */
public class LineHWResult {

    private int code; // 200 on success
    private List<LineHW> data;
    private HWResultData data_correct_result; // totals of the correction

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<LineHW> getData() {
        return data;
    }

    public void setData(List<LineHW> data) {
        this.data = data;
    }

    public HWResultData getData_correct_result() {
        return data_correct_result;
    }

    public void setData_correct_result(HWResultData data_correct_result) {
        this.data_correct_result = data_correct_result;
    }
}
