package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user. GlobalUserInfo keeps it and stores it as JSON under "user_info", so every
 * field must survive Gson both ways. The login replies also carry key, multiple and list when one
 * phone has several accounts.
 */
public class UserBean implements Serializable {

    private String token;
    private String name;
    private String tel;
    private String phone;
    /**
     * Account ids: mac_unum is the main one (UserUtil.userUnum), xsx_unum goes to the homework
     * services and jx_unum to the exam services.
     */
    private String mac_unum;
    private String xsx_unum;
    private String jx_unum;
    private int userType;
    /**
     * Null when the reply has no loginType.
     */
    private Integer loginType;
    private String school;
    /**
     * "class" is a Java keyword, so the field is named classx. Gson reads either "classx" or
     * "class" and writes "classx".
     */
    @SerializedName(value = "classx", alternate = "class")
    private String classx;
    private String grade;
    private String graduate;
    private String gradeSection;
    private String semester;
    private String edu_sys;
    private List<JiaoCaiBean.JiaoCaiJson> edujson;
    private String prov;
    private String area;
    /**
     * Name of the partner server the user logged in through.
     */
    private String jiaXiaoContent;
    private String activeState;
    private int is_vip;
    private String endtime;
    /**
     * 1 when the phone has several accounts; key and list then name them.
     */
    private int multiple;
    private String key;
    private List<InstitutionListBean> list;
    private boolean currentUser;
    /**
     * Ticked for deletion in the account list. Public because the list reads the field itself.
     */
    public boolean selected;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone;
    }

    public String getMac_unum() {
        return mac_unum;
    }

    public void setMac_unum(String mac_unum) {
        this.mac_unum = mac_unum;
    }

    public String getXsx_unum() {
        return xsx_unum;
    }

    public String getJx_unum() {
        return jx_unum;
    }

    public void setJx_unum(String jx_unum) {
        this.jx_unum = jx_unum;
    }

    public int getUserType() {
        return userType;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClassx() {
        return classx;
    }

    public void setClassx(String classx) {
        this.classx = classx;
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

    public String getGradeSection() {
        return gradeSection;
    }

    public void setGradeSection(String gradeSection) {
        this.gradeSection = gradeSection;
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

    public List<JiaoCaiBean.JiaoCaiJson> getEdujson() {
        return edujson;
    }

    public void setEdujson(List<JiaoCaiBean.JiaoCaiJson> edujson) {
        this.edujson = edujson;
    }

    public String getProv() {
        return prov;
    }

    public String getArea() {
        return area;
    }

    public String getJiaXiaoContent() {
        return jiaXiaoContent;
    }

    public void setJiaXiaoContent(String jiaXiaoContent) {
        this.jiaXiaoContent = jiaXiaoContent;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getKey() {
        return key;
    }

    public List<InstitutionListBean> getList() {
        return list;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
