/*
 * Holds one page of questions in data together with counts for the whole record: count for all
 * questions, header for each tab, cheader for each error-reason label, and cheader_count for the
 * chosen reason. The header and cheader entries reuse ExamPracticeBean.Header and
 * ExamPracticeRecord.Cheader, so this record shares its count shapes with the exam side. Scores,
 * codes and types are all strings, and only count, cheader_count and end are ints.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myHwPraRecord: one page of the homework practice record, with the tab counts and the
 * per-reason counts.
 */
public class HwPracticeRecord {

    /**
     * Covers the whole record, not the length of data, which holds only the current page; for
     * example, count can be 45 while data has 10 rows.
     */
    private int count; // total number of questions
    private List<ExamPracticeBean.Header> header; // per-tab counts
    private int cheader_count; // number of questions under the chosen error reason
    private List<ExamPracticeRecord.Cheader> cheader; // count per error-reason label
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

    public List<ExamPracticeRecord.Cheader> getCheader() {
        return cheader;
    }

    public void setCheader(List<ExamPracticeRecord.Cheader> cheader) {
        this.cheader = cheader;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One question of the record. type is "obj" or "tea"; end 1 marks the last question.
     */
    public static class Data {

        private String id;
        private String work_id;
        /**
         * Compared as text, so checks must use exactly "obj" or "tea" with equals rather than ==.
         */
        private String type;
        private String code;
        private String subject;
        private String stu_score;
        /**
         * stu_score and score are strings, for example "3" out of "5"; a ratio or comparison needs
         * both parsed first.
         */
        private String score;
        private String content; // question text
        private List<String> options;
        /**
         * A null and an empty reason both have to be tested for, since calling isEmpty on null
         * throws.
         */
        private String reason; // error reason, empty when none
        /**
         * Only 1 marks the last question; 0 is both the default of an unset int and the value on
         * every other row.
         */
        private int end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWork_id() {
            return work_id;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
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
