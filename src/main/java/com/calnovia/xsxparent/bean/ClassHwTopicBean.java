/*
 * One homework reply, nested under data: work describes the homework, commitInfo holds its
 * questions and the submission counts, and pigaiInfo groups the students by correction state.
 * These are plain holders with getters and setters and no logic. Field names keep the reply's
 * snake_case keys, so renaming one detaches it from its key when the JSON is mapped by name.
 * Counts, scores and times stay Strings as sent, so callers parse them before doing any arithmetic
 * or comparison. Only Info is Serializable, so of these types only student lists can go into a
 * Bundle.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getWorkTopic: one homework of a class with its questions, the submission counts and
 * the students grouped by correction state.
 */
public class ClassHwTopicBean {

    /**
     * Null when the reply has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * work, commitInfo and pigaiInfo are set independently, so any one of them can be null
         * while the others are present.
         */
        private Work work;
        private CommitInfo commitInfo;
        /**
         * One entry per correction state, kept in the order the server sent them.
         */
        private List<Pigai> pigaiInfo;

        public Work getWork() {
            return work;
        }

        public void setWork(Work work) {
            this.work = work;
        }

        public CommitInfo getCommitInfo() {
            return commitInfo;
        }

        public void setCommitInfo(CommitInfo commitInfo) {
            this.commitInfo = commitInfo;
        }

        public List<Pigai> getPigaiInfo() {
            return pigaiInfo;
        }

        public void setPigaiInfo(List<Pigai> pigaiInfo) {
            this.pigaiInfo = pigaiInfo;
        }
    }

    /**
     * The homework itself. who_correct is 1 for 老师批改, anything else for 学生批改.
     */
    public static class Work {

        private String name;
        private String title;
        /**
         * start_time and end_time are the strings as sent; any comparison of dates needs them
         * parsed first.
         */
        private String start_time;
        private String end_time;
        /**
         * Only the value 1 means teacher correction. Every other value means student correction,
         * including the 0 that an unset int holds.
         */
        private int who_correct;
        private String isscore;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getWho_correct() {
            return who_correct;
        }

        public void setWho_correct(int who_correct) {
            this.who_correct = who_correct;
        }

        public String getIsscore() {
            return isscore;
        }

        public void setIsscore(String isscore) {
            this.isscore = isscore;
        }
    }

    /**
     * Questions of the homework and how many students have submitted.
     */
    public static class CommitInfo {

        private List<Topic> topic;
        /**
         * userNum, commitYes and commitNo are counts held as Strings; parse them before any
         * arithmetic. For example, "30" and "28" give a display of 28 of 30 submitted.
         */
        private String userNum;
        private String commitYes;
        private String commitNo;

        public List<Topic> getTopic() {
            return topic;
        }

        public void setTopic(List<Topic> topic) {
            this.topic = topic;
        }

        public String getUserNum() {
            return userNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        public String getCommitYes() {
            return commitYes;
        }

        public void setCommitYes(String commitYes) {
            this.commitYes = commitYes;
        }

        public String getCommitNo() {
            return commitNo;
        }

        public void setCommitNo(String commitNo) {
            this.commitNo = commitNo;
        }
    }

    /**
     * One question: page URLs of the question and of its answer, its type and score.
     */
    public static class Topic {

        /**
         * Held exactly as received; they are neither checked nor joined to a base URL here.
         */
        private String content_href;
        private String answer_href;
        private String qtype;
        /**
         * score is a String like qtype, so summing scores over topic needs each one parsed.
         */
        private String score;

        public String getContent_href() {
            return content_href;
        }

        public void setContent_href(String content_href) {
            this.content_href = content_href;
        }

        public String getAnswer_href() {
            return answer_href;
        }

        public void setAnswer_href(String answer_href) {
            this.answer_href = answer_href;
        }

        public String getQtype() {
            return qtype;
        }

        public void setQtype(String qtype) {
            this.qtype = qtype;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * One correction state (type "no_submit", "no" or "yes") with its students. selected is
     * client state only.
     */
    public static class Pigai {

        /**
         * Compared as a literal string against "no_submit", "no" or "yes" to tell which group this
         * is.
         */
        private String type;
        /**
         * Sent separately and not derived from info, so info.size() gives the number of students
         * actually listed.
         */
        private String count;
        private List<Info> info;
        /**
         * Starts false. Changing it does not touch the reply's data.
         */
        private boolean selected;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Info> getInfo() {
            return info;
        }

        public void setInfo(List<Info> info) {
            this.info = info;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One student of a correction state. Lists of Info are passed to StuZuoDaDataActivity with
     * putSerializable, so it is Serializable. ishand 1 marks a hand-in.
     */
    public static class Info implements Serializable {

        /**
         * All fields are String or int, so Java serialization writes every one of them with no
         * extra handling.
         */
        private String name;
        private String unum;
        private String tmp_id;
        /**
         * Any value other than 1 means no hand-in, including the 0 of an unset int.
         */
        private int ishand;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnum() {
            return unum;
        }

        public void setUnum(String unum) {
            this.unum = unum;
        }

        public String getTmp_id() {
            return tmp_id;
        }

        public void setTmp_id(String tmp_id) {
            this.tmp_id = tmp_id;
        }

        public int getIshand() {
            return ishand;
        }

        public void setIshand(int ishand) {
            this.ishand = ishand;
        }
    }
}
