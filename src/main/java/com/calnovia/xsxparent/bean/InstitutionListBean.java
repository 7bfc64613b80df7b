/*
 * Describes one child account in a switchable list. The server fields identify the child and mark
 * the account in use, and selected holds the user's pick on screen. Being Serializable, it travels
 * with UserBean when that object is serialized.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One child account the user can switch to. It is kept in UserBean's list, which is
 * Serializable, so this is Serializable too.
 */
public class InstitutionListBean implements Serializable {

    private int id;
    private int login_id;
    private String name;
    private String school;
    private String grade;
    /**
     * Gson reads this from either "classx" or "class", since class can't be a Java field name, and
     * writes it back as "classx".
     */
    @SerializedName(value = "classx", alternate = "class")
    private String classx;
    private int now; // 1 marks the account in use
    /**
     * Not transient, so Java serialization writes it along with the server fields.
     */
    private boolean selected; // client state only

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLogin_id() {
        return login_id;
    }

    public void setLogin_id(int login_id) {
        this.login_id = login_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassx() {
        return classx;
    }

    public void setClassx(String classx) {
        this.classx = classx;
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
