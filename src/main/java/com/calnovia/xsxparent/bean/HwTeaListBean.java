/*
 * Holds one page of a homework's practice questions together with totals for the whole homework.
 * count and the two tab lists describe all the questions, while quesList carries only this page's
 * items. Header, CodeList and WeiKe are types nested in ExamPracticeBean and reused here, so
 * changing them there also changes what this reply can hold. Every getter returns the stored
 * reference, so a caller that edits a returned list edits this bean.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getMyHWTeaList: one page of a homework's questions for practice, with the tab counts
 * and the question numbers.
 */
public class HwTeaListBean {

    private int count; // total number of questions
    private List<ExamPracticeBean.Header> header; // per-tab counts
    /**
     * The counts come as text, so they have to be parsed before adding or comparing; as plain
     * strings "9" sorts after "10".
     */
    private List<String> cheader; // counts per error-reason label, in label order
    /**
     * Only this page's questions, so its size can be below count: if pages held 10 items, a
     * 25-question homework would have count 25 and at most 10 entries here.
     */
    private List<QuesList> quesList;
    private ExamPracticeBean.CodeList code_list;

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

    public List<String> getCheader() {
        return cheader;
    }

    public void setCheader(List<String> cheader) {
        this.cheader = cheader;
    }

    public List<QuesList> getQuesList() {
        return quesList;
    }

    public void setQuesList(List<QuesList> quesList) {
        this.quesList = quesList;
    }

    public ExamPracticeBean.CodeList getCode_list() {
        return code_list;
    }

    public void setCode_list(ExamPracticeBean.CodeList code_list) {
        this.code_list = code_list;
    }

    /**
     * One question with the student's answer. It is passed to ShowZuoDaDialog with
     * putSerializable, so it is Serializable. answer_type 1 is a text answer (stu_answer), 2 an
     * image answer (zuoda_img); end 1 marks the last question.
     */
    public static class QuesList implements Serializable {

        private String id;
        private String type;
        private String code;
        /**
         * Both scores are text, e.g. "4" and "5"; parse them before computing a ratio such as 4 /
         * 5 = 0.8.
         */
        private String stu_score;
        private String score;
        private String content; // question text
        private List<String> options;
        /**
         * Because QuesList is Serializable, putSerializable also writes the WeiKe and RePractice
         * elements of these lists, so those classes must be serializable too or writing fails.
         */
        private List<ExamPracticeBean.WeiKe> weike;
        /**
         * Same RePractice element type as HwZuoDaResultDetail.Data.my_practice, but under the
         * field name my_repractice.
         */
        private List<RePractice> my_repractice;
        /**
         * An unset answer_type stays 0, which matches neither answer kind described above.
         */
        private int answer_type;
        private String stu_answer;
        private List<String> zuoda_img;
        private String reason; // error reason, empty when none
        /**
         * Stays 0 when the key is absent, so only an explicit 1 marks the last question.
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public List<ExamPracticeBean.WeiKe> getWeike() {
            return weike;
        }

        public void setWeike(List<ExamPracticeBean.WeiKe> weike) {
            this.weike = weike;
        }

        public List<RePractice> getMy_repractice() {
            return my_repractice;
        }

        public void setMy_repractice(List<RePractice> my_repractice) {
            this.my_repractice = my_repractice;
        }

        public int getAnswer_type() {
            return answer_type;
        }

        public void setAnswer_type(int answer_type) {
            this.answer_type = answer_type;
        }

        public String getStu_answer() {
            return stu_answer;
        }

        public void setStu_answer(String stu_answer) {
            this.stu_answer = stu_answer;
        }

        public List<String> getZuoda_img() {
            return zuoda_img;
        }

        public void setZuoda_img(List<String> zuoda_img) {
            this.zuoda_img = zuoda_img;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
