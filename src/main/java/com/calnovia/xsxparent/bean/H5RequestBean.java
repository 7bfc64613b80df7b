/*
 * Mutable holder of string-only request values such as class, subject, grade and school, each with
 * a plain getter and setter and null until set.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

public class H5RequestBean {

    /**
     * class is a Java keyword and cannot name a field, so the field is classx; Gson writes it
     * under the JSON name class and, when reading, accepts either class or classx.
     */
    @SerializedName(value = "class", alternate = {"classx"})
    private String classx;
    private String subject;

    private String grade;

    private String graduate;

    private String work_id;
    /**
     * isscore is a String, not a boolean, so any check on it compares text.
     */
    private String isscore;

    private String navType;

    private String use;

    private String school;

    public String getClassx() {
        return classx;
    }

    public void setClassx(String classx) {
        this.classx = classx;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getIsscore() {
        return isscore;
    }

    public void setIsscore(String isscore) {
        this.isscore = isscore;
    }

    public String getNavType() {
        return navType;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
