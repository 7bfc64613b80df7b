/*
 * Models the chapter tree as a list of first-level Data nodes, each carrying the same identifiers,
 * numbering and flags as the deeper Children nodes, with Children nesting through child to any
 * depth. Data and Children are separate classes with identical fields, so a field added to one
 * must also be added to the other for both levels to carry it. Both implement Serializable so a
 * whole subtree can travel in a Bundle, and every type they hold must therefore stay serializable
 * too.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getSyncTeachFirstLevel: the chapter tree of a textbook.
 */
public class GanKaoSyncTeachFirstLevel {

    /**
     * A field that is never set stays null, so callers should check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A first-level chapter. Lists of Data are passed to SyncTeachSecondLevelActivity with
     * putSerializable, so it is Serializable, and so are its children.
     */
    public static class Data implements Serializable {

        /**
         * id, gankao_id, xkw_id and course_id are kept side by side as separate strings; nothing
         * here converts, validates or links one to another.
         */
        private String id;
        private String name;
        /**
         * Kept as text, so any numeric ordering of chapters must parse it first.
         */
        private String no;
        private String gankao_id;
        private String xkw_id;
        private String course_id;
        private boolean xk_have; // has a synchronous lesson (同步课堂)
        private boolean wk_have; // has an explanation video (微课)
        /**
         * Typed as Children, not Data, so every level below the first uses the other class. When
         * the node is serialized, the List instance held here must itself be serializable, as
         * ArrayList is.
         */
        private List<Children> child;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getGankao_id() {
            return gankao_id;
        }

        public void setGankao_id(String gankao_id) {
            this.gankao_id = gankao_id;
        }

        public String getXkw_id() {
            return xkw_id;
        }

        public void setXkw_id(String xkw_id) {
            this.xkw_id = xkw_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public boolean isXk_have() {
            return xk_have;
        }

        public void setXk_have(boolean xk_have) {
            this.xk_have = xk_have;
        }

        public boolean isWk_have() {
            return wk_have;
        }

        public void setWk_have(boolean wk_have) {
            this.wk_have = wk_have;
        }

        public List<Children> getChild() {
            return child;
        }

        public void setChild(List<Children> child) {
            this.child = child;
        }
    }

    /**
     * A chapter below the first level; child holds the next level, null or empty for a leaf.
     */
    public static class Children implements Serializable {

        /**
         * Repeats every field of Data, so a node at any depth can be shown the same way; keep the
         * two field sets in step.
         */
        private String id;
        private String name;
        private String no;
        private String gankao_id;
        private String xkw_id;
        private String course_id;
        private boolean xk_have; // has a synchronous lesson (同步课堂)
        private boolean wk_have; // has an explanation video (微课)
        /**
         * Self-referencing, so the depth of the tree is set only by the reply, and code that walks
         * it recursively gets no depth limit from this class.
         */
        private List<Children> child;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getGankao_id() {
            return gankao_id;
        }

        public void setGankao_id(String gankao_id) {
            this.gankao_id = gankao_id;
        }

        public String getXkw_id() {
            return xkw_id;
        }

        public void setXkw_id(String xkw_id) {
            this.xkw_id = xkw_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public boolean isXk_have() {
            return xk_have;
        }

        public void setXk_have(boolean xk_have) {
            this.xk_have = xk_have;
        }

        public boolean isWk_have() {
            return wk_have;
        }

        public void setWk_have(boolean wk_have) {
            this.wk_have = wk_have;
        }

        public List<Children> getChild() {
            return child;
        }

        public void setChild(List<Children> child) {
            this.child = child;
        }
    }
}
