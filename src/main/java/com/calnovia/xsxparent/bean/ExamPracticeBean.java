/*
 * Models one page of an exam's practice questions together with lookups for the screen: header and
 * cheader give counts for the tabs and for each error-reason label, and code_list gives the
 * question-number cells split into objective and subjective. Each Data question carries its
 * images, the student's answer and score, its explanation videos and its re-practice entries. Data
 * and WeiKe implement Serializable; the reply itself and Header, CodeList and CodeInfo do not, and
 * because Data is a static nested class it serializes without the outer reply.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getMyExamPractice: one page of an exam's questions for practice, with the tab counts
 * and the question numbers.
 */
public class ExamPracticeBean {

    /**
     * An int, unlike the counts in Header, which are strings; a reply that omits it leaves 0.
     */
    private int count; // total number of questions
    /**
     * ExamPracticeRecord reads its tabs with this same Header type, so changing Header changes
     * both replies.
     */
    private List<Header> header; // per-tab counts
    /**
     * Counts are plain strings tied to the labels only by position, so a list of another length or
     * order pairs a count with the wrong reason; ExamPracticeRecord sends the same counts as label
     * and count objects instead.
     */
    private List<String> cheader; // counts per error-reason label, in label order
    private List<Data> data;
    /**
     * Stays null when the reply has no such object, since nothing here creates a default.
     */
    private CodeList code_list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Header> getHeader() {
        return header;
    }

    public void setHeader(List<Header> header) {
        this.header = header;
    }

    public List<String> getCheader() {
        return cheader;
    }

    public void setCheader(List<String> cheader) {
        this.cheader = cheader;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public CodeList getCode_list() {
        return code_list;
    }

    public void setCode_list(CodeList code_list) {
        this.code_list = code_list;
    }

    /**
     * One tab label and its count.
     */
    public static class Header {

        private String label;
        /**
         * The count as text; anything that compares or adds counts parses it, and a value that is
         * not a number fails at that point.
         */
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Question numbers of the objective (obj) and subjective (tea) questions.
     */
    public static class CodeList {

        /**
         * The two kinds come as separate lists, matching the "obj" and "tea" values of Data.type.
         */
        private List<CodeInfo> obj;
        private List<CodeInfo> tea;

        public List<CodeInfo> getObj() {
            return obj;
        }

        public void setObj(List<CodeInfo> obj) {
            this.obj = obj;
        }

        public List<CodeInfo> getTea() {
            return tea;
        }

        public void setTea(List<CodeInfo> tea) {
            this.tea = tea;
        }
    }

    /**
     * One question number cell; index is the question's position in the list. selected is
     * client state only.
     */
    public static class CodeInfo {

        private String code;
        /**
         * Stored as given; nothing here checks it against the size of the question list.
         */
        private int index;
        /**
         * False after parsing unless the reply sets it, and changed only through setSelected.
         */
        private boolean selected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One question with the student's result. It is passed to ShowZuoDaDialog with
     * putSerializable, so it is Serializable. type is "obj" or "tea"; bx_have 1 means a similar
     * question exists; end 1 marks the last question.
     */
    public static class Data implements Serializable {

        /**
         * Ids and scores are text; comparing stu_score with score means parsing both first.
         */
        private String id;
        private String type;
        private String code;
        private String subject;
        private String stu_score;
        private String score;
        /**
         * An int, so a reply that omits it reads as 0 rather than the 1 that marks a similar
         * question.
         */
        private int bx_have;
        /**
         * Java serialization writes every field of Data, so every element in weike, my_repractice
         * and the string lists must be Serializable as well; WeiKe and String are.
         */
        private List<WeiKe> weike;
        private List<String> pic_url; // question images
        private List<RePractice> my_repractice;
        /**
         * The student's answer as one string, beside the answer images in my_zuoda.
         */
        private String stu_answer;
        /**
         * Kept apart from pic_url, which holds the question's own images, so the two lists can
         * differ in length.
         */
        private List<String> my_zuoda; // answer images
        private String reason; // error reason, empty when none
        private String answerIndex;
        private int chaiFenHeBing;
        /**
         * As with bx_have, an omitted value reads as 0, which does not mark the last question.
         */
        private int end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public int getBx_have() {
            return bx_have;
        }

        public void setBx_have(int bx_have) {
            this.bx_have = bx_have;
        }

        public List<WeiKe> getWeike() {
            return weike;
        }

        public void setWeike(List<WeiKe> weike) {
            this.weike = weike;
        }

        public List<String> getPic_url() {
            return pic_url;
        }

        public void setPic_url(List<String> pic_url) {
            this.pic_url = pic_url;
        }

        public List<RePractice> getMy_repractice() {
            return my_repractice;
        }

        public void setMy_repractice(List<RePractice> my_repractice) {
            this.my_repractice = my_repractice;
        }

        public String getStu_answer() {
            return stu_answer;
        }

        public void setStu_answer(String stu_answer) {
            this.stu_answer = stu_answer;
        }

        public List<String> getMy_zuoda() {
            return my_zuoda;
        }

        public void setMy_zuoda(List<String> my_zuoda) {
            this.my_zuoda = my_zuoda;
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

    /**
     * One explanation video (微课). source "gankao" means url has to be fetched first. Lists of
     * WeiKe are passed between screens with putSerializable.
     */
    public static class WeiKe implements Serializable {

        /**
         * Every field is text, the ids and no included.
         */
        private String name;
        private String cover_img;
        private String source;
        /**
         * section_id and course_id are kept as text beside url and are not derived from it here.
         */
        private String section_id;
        private String course_id;
        /**
         * Serialization copies url as it stands, so a WeiKe from source "gankao" passed on before
         * its address was fetched carries that unfetched value.
         */
        private String url;
        private String knol; // knowledge point
        private String subject;
        private String no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getKnol() {
            return knol;
        }

        public void setKnol(String knol) {
            this.knol = knol;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }
}
