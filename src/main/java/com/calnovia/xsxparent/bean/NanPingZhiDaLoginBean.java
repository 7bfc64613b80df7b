/*
 * Holds the login reply as one nested Result whose seven fields are all strings with getters only,
 * so the object is read-only once built. A field absent from the reply stays null, and getResult
 * itself returns null when the reply has no result object.
 */
package com.calnovia.xsxparent.bean;

/**
 * Reply of the partner server's student-id login. Each value of result is copied into a new
 * UserBean.
 */
public class NanPingZhiDaLoginBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Every getter returns the stored value as is, with no default or trimming.
     */
    public static class Result {

        private String stuId;
        private String stuName;
        private String classId;
        private String gradeName;
        private String schName;
        private String gradeSection;
        private String activeState;

        public String getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public String getClassId() {
            return classId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getSchName() {
            return schName;
        }

        public String getGradeSection() {
            return gradeSection;
        }

        public String getActiveState() {
            return activeState;
        }
    }
}
