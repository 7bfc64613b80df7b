package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Knowledge tree of a subject (getGanKaoKnolTree): chapters in data, each with nested child nodes.
 */
public class NewGanKaoSyncTeachFirstLevel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One node of the knowledge tree. wk_have and xk_have tell whether micro-lessons and exercises
     * exist under it.
     */
    public static class Data {

        private String id;
        private String no;
        private String name;
        private String gankao_id;
        private String xkw_id;
        private String course_id;
        private boolean wk_have;
        private boolean xk_have;
        private List<Children> child;

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getName() {
            return name;
        }

        public String getGankao_id() {
            return gankao_id;
        }

        public String getXkw_id() {
            return xkw_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public boolean isWk_have() {
            return wk_have;
        }

        public boolean isXk_have() {
            return xk_have;
        }

        public List<Children> getChild() {
            return child;
        }
    }

    /**
     * One node of the knowledge tree. wk_have and xk_have tell whether micro-lessons and exercises
     * exist under it.
     */
    public static class Children {

        private String id;
        private String no;
        private String name;
        private String gankao_id;
        private String xkw_id;
        private String course_id;
        private boolean wk_have;
        private boolean xk_have;
        private List<Children> child;

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getName() {
            return name;
        }

        public String getGankao_id() {
            return gankao_id;
        }

        public String getXkw_id() {
            return xkw_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public boolean isWk_have() {
            return wk_have;
        }

        public boolean isXk_have() {
            return xk_have;
        }

        public List<Children> getChild() {
            return child;
        }
    }
}
