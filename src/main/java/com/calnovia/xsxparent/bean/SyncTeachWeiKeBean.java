/*
 * Holds the micro-lesson list of a knowledge point as read from the reply; each Data entry carries
 * a lesson's name, subject, cover image, url and the section and course ids.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Micro-lessons of a knowledge point (getSyncTeachWeiKe).
 */
public class SyncTeachWeiKeBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String subject;
        private String cover_img;
        private String url;
        private String section_id;
        private String course_id;

        public String getName() {
            return name;
        }

        public String getSubject() {
            return subject;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The only setter in this class, so url is the one field a caller can replace after the
         * reply is read.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getSection_id() {
            return section_id;
        }

        public String getCourse_id() {
            return course_id;
        }
    }
}
