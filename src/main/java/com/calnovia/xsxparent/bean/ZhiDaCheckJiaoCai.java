/*
 * Holds a status code, edu_sys and semester Strings, and a list of JiaoCaiBean.JiaoCaiJson
 * entries, with plain accessors and no logic.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class ZhiDaCheckJiaoCai {

    private int code;
    private String edu_sys;
    private String semester;
    /**
     * Reuses the item type nested in JiaoCaiBean, so both beans share one record shape; the list
     * is null until it is filled.
     */
    private List<JiaoCaiBean.JiaoCaiJson> edujson;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<JiaoCaiBean.JiaoCaiJson> getEdujson() {
        return edujson;
    }

    public void setEdujson(List<JiaoCaiBean.JiaoCaiJson> edujson) {
        this.edujson = edujson;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getEdu_sys() {
        return edu_sys;
    }

    public void setEdu_sys(String edu_sys) {
        this.edu_sys = edu_sys;
    }
}
