/*
 * Models the practice-record reply for one exam much like the practice reply: a page of questions
 * with a total count and per-tab counts. It reports the error-reason counts as label and count
 * objects, plus the single count under the chosen reason. Its header reuses
 * ExamPracticeBean.Header, so both replies share that shape. Data adds the item id, the
 * question-type name, options and a similar question's text, and drops the videos and answer
 * images; none of the types here is Serializable.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myExamPraRecord: one page of an exam's practice record, with the tab counts and the
 * per-reason counts.
 */
public class ExamPracticeRecord {

    /**
     * An int total, while the tab and reason counts are strings; when omitted it stays 0.
     */
    private int count; // total number of questions
    /**
     * Reuses ExamPracticeBean.Header, so a change to that type alters this reply as well.
     */
    private List<ExamPracticeBean.Header> header; // per-tab counts
    /**
     * Kept apart from count, which still covers all questions; when omitted it stays 0.
     */
    private int cheader_count; // number of questions under the chosen error reason
    /**
     * Each label arrives with its own count, so the pairing does not rest on position as in
     * ExamPracticeBean's string list; the count itself is still text to parse.
     */
    private List<Cheader> cheader; // count per error-reason label
    private List<Data> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ExamPracticeBean.Header> getHeader() {
        return header;
    }

    public void setHeader(List<ExamPracticeBean.Header> header) {
        this.header = header;
    }

    public int getCheader_count() {
        return cheader_count;
    }

    public void setCheader_count(int cheader_count) {
        this.cheader_count = cheader_count;
    }

    public List<Cheader> getCheader() {
        return cheader;
    }

    public void setCheader(List<Cheader> cheader) {
        this.cheader = cheader;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One error-reason label and its count.
     */
    public static class Cheader {

        private String label;
        private String count;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One question of the record. type is "obj" or "tea"; h_content is the question text of a
     * similar question; bx_have 1 means a similar question exists; end 1 marks the last
     * question.
     */
    public static class Data {

        private String id;
        /**
         * A second identifier next to id; both are text and neither is derived from the other
         * here.
         */
        private String item_id;
        private String type;
        /**
         * The type name as text, separate from type, which only tells obj from tea.
         */
        private String tixing; // question type name
        private String code;
        private String subject;
        /**
         * Scores are text, so comparing stu_score with score means parsing both first.
         */
        private String stu_score;
        private String score;
        private String h_content;
        /**
         * Options as strings in the order the reply gave; the list stays null when the reply
         * leaves it out.
         */
        private List<String> options;
        private List<String> pic_url; // question images
        /**
         * An int, so an omitted value reads as 0 rather than the 1 that marks a similar question;
         * end at the bottom behaves the same way for its last-question mark.
         */
        private int bx_have;
        private String reason; // error reason, empty when none
        private String answerIndex;
        private int chaiFenHeBing;
        private int end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTixing() {
            return tixing;
        }

        public void setTixing(String tixing) {
            this.tixing = tixing;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getStu_score() {
            return stu_score;
        }

        public void setStu_score(String stu_score) {
            this.stu_score = stu_score;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getH_content() {
            return h_content;
        }

        public void setH_content(String h_content) {
            this.h_content = h_content;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public List<String> getPic_url() {
            return pic_url;
        }

        public void setPic_url(List<String> pic_url) {
            this.pic_url = pic_url;
        }

        public int getBx_have() {
            return bx_have;
        }

        public void setBx_have(int bx_have) {
            this.bx_have = bx_have;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAnswerIndex() {
            return answerIndex;
        }

        public void setAnswerIndex(String answerIndex) {
            this.answerIndex = answerIndex;
        }

        public int getChaiFenHeBing() {
            return chaiFenHeBing;
        }

        public void setChaiFenHeBing(int chaiFenHeBing) {
            this.chaiFenHeBing = chaiFenHeBing;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
