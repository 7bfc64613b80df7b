package com.calnovia.xsxparent.bean;

import java.io.Serializable;

/**
 * Textbook settings. Only the nested JiaoCaiJson is used.
 */
public class JiaoCaiBean {

    /**
     * The textbook edition chosen for one subject and grade. UserBean keeps a list of these and
     * is Serializable, so this is Serializable too.
     */
    public static class JiaoCaiJson implements Serializable {

        private String subject;
        private String grade;
        private String edition;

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

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }
    }
}
