/*
 * Mutable holder for one student's result record: top-level text fields for the student and an
 * item name, an int code, one Dats object and four lists, three of them of the nested S1, Y and Z
 * types. The nested classes are static, so each can be created on its own without an outer
 * instance. No method here computes or checks anything. Every list and object stays null until its
 * setter is called, and code reads 0 until set. Setters store the given reference, not a copy.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class ForcastSchoolBean {

    private Dats dats;
    private String stuname;
    private String stuschool;
    private String stugrade;
    private String stuclass;
    private String itemname;
    private int code;
    private List<S1> s1;
    /**
     * Unlike the other three lists, this one holds plain strings rather than a nested type.
     */
    private List<String> x;
    private List<Y> y;
    private List<Z> z;

    public void setDats(Dats dats) {
        this.dats = dats;
    }

    public Dats getDats() {
        return dats;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuschool(String stuschool) {
        this.stuschool = stuschool;
    }

    public String getStuschool() {
        return stuschool;
    }

    public void setStugrade(String stugrade) {
        this.stugrade = stugrade;
    }

    public String getStugrade() {
        return stugrade;
    }

    public void setStuclass(String stuclass) {
        this.stuclass = stuclass;
    }

    public String getStuclass() {
        return stuclass;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemname() {
        return itemname;
    }

    public void setS1(List<S1> s1) {
        this.s1 = s1;
    }

    public List<S1> getS1() {
        return s1;
    }

    public void setX(List<String> x) {
        this.x = x;
    }

    public List<String> getX() {
        return x;
    }

    public void setY(List<Y> y) {
        this.y = y;
    }

    public List<Y> getY() {
        return y;
    }

    public void setZ(List<Z> z) {
        this.z = z;
    }

    public List<Z> getZ() {
        return z;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Groups a school name, image URL and status text with two further values of different types:
     * jinbufen is a double that reads 0.0 until set, while jinbupm is a String.
     */
    public static class Dats {

        private String school;
        private String imgurl;
        private String status;
        private double jinbufen;
        private String jinbupm;

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSchool() {
            return school;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setJinbufen(double jinbufen) {
            this.jinbufen = jinbufen;
        }

        public double getJinbufen() {
            return jinbufen;
        }

        public void setJinbupm(String jinbupm) {
            this.jinbupm = jinbupm;
        }

        public String getJinbupm() {
            return jinbupm;
        }
    }

    public static class S1 {
        /**
         * subject : 语文
         * b_pm : 96
         * x_pm : 409
         * score : 102
         */

        private String subject;
        /**
         * Both b_pm and x_pm, and score below, are Strings even where the sample values above are
         * whole numbers, so ordering or summing them needs parsing first.
         */
        private String b_pm;
        private String x_pm;
        private String score;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setB_pm(String b_pm) {
            this.b_pm = b_pm;
        }

        public String getB_pm() {
            return b_pm;
        }

        public void setX_pm(String x_pm) {
            this.x_pm = x_pm;
        }

        public String getX_pm() {
            return x_pm;
        }
    }

    public static class Y {
        /**
         * name : 语文
         * max : 138
         */

        private String name;
        /**
         * max is a String, so comparing it with the int score held in Z needs a conversion first.
         */
        private String max;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMax() {
            return max;
        }
    }

    public static class Z {
        /**
         * name : 语文
         * score : 102
         */

        private String name;
        /**
         * score is an int here, unlike the String score in S1, so moving a score between the two
         * classes needs converting between the two forms.
         */
        private int score;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore() {
            return score;
        }
    }
}
