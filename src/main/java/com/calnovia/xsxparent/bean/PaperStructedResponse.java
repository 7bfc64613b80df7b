/*
 * Describes a nested layout. Data holds a list of Part_info sections, each section holds a title
 * and a list of Subject_list items, and each item carries its text, several int values and groups
 * of PosEntity points. The types only store values; nothing validates the indices or links them
 * across levels.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class PaperStructedResponse {

    private int code;
    private Data data;
    private String requestId;

    public static class Data {
        private List<Part_info> part_info;

        public List<Part_info> getPart_info() {
            return part_info;
        }

        public void setPart_info(List<Part_info> part_info) {
            this.part_info = part_info;
        }
    }

    /**
     * One section; subject_list keeps its items in list order.
     */
    public static class Part_info {
        private String part_title;
        private List<Subject_list> subject_list;

        public void setPart_title(String part_title) {
            this.part_title = part_title;
        }

        public String getPart_title() {
            return part_title;
        }

        public void setSubject_list(List<Subject_list> subject_list) {
            this.subject_list = subject_list;
        }

        public List<Subject_list> getSubject_list() {
            return subject_list;
        }
    }

    /**
     * index, prob, type and num_choices are ints that default to 0, so a zero cannot be told apart
     * from a value that was never set.
     */
    public static class Subject_list {

        private int index;
        private int prob;
        /**
         * A list of lists: each inner list is one group of PosEntity points, and a single item can
         * carry several groups.
         */
        private List<List<PosEntity>> pos_list;
        private String text;
        private int type;
        private int num_choices;

        public void setProb(int prob) {
            this.prob = prob;
        }

        public int getProb() {
            return prob;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setPos_list(List<List<PosEntity>> pos_list) {
            this.pos_list = pos_list;
        }

        public List<List<PosEntity>> getPos_list() {
            return pos_list;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setNum_choices(int num_choices) {
            this.num_choices = num_choices;
        }

        public int getNum_choices() {
            return num_choices;
        }
    }

    /**
     * A single point with whole-number x and y coordinates.
     */
    public static class PosEntity {

        private int x;
        private int y;

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
