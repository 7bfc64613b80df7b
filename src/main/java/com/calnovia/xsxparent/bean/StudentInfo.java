package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The student of a homework being corrected.
 */
public class StudentInfo {

    private String school;
    private String grade;
    /**
     * "class" is a Java keyword, so the field is named classx. Gson reads either "classx" or
     * "class" and writes "classx".
     */
    @SerializedName(value = "classx", alternate = "class")
    private String classx;
    private String graduate;

    public String getSchool() {
        return school;
    }

    public String getGrade() {
        return grade;
    }

    public String getClassx() {
        return classx;
    }

    public String getGraduate() {
        return graduate;
    }
}
