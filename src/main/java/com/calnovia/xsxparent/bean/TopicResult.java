/*
 * Holds one page of photographed questions: code and count come with the page, header, header2 and
 * cheader are the filter header lists, and data holds DataBean entries, each a question with its
 * image path, texts, match similarity, reason and practices.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of photographed questions (catchDetailTopic, photoCatchTopic) with the filter headers.
 */
public class TopicResult {

    private int code;
    /**
     * count is a String, unlike code, so a caller must parse it to use it as a number.
     */
    private String count;
    private List<Header> header;
    private List<LabelBean> header2;
    private List<LabelBean> cheader;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<Header> getHeader() {
        return header;
    }

    public List<LabelBean> getHeader2() {
        return header2;
    }

    public List<LabelBean> getCheader() {
        return cheader;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question. similar is the similarity of its match, 100 for an exact one; end is 1 on the
     * last question.
     */
    public static class DataBean implements Serializable {

        /**
         * DataBean is Serializable so a whole question can be written out, for example as an
         * extra; every RePractice in my_repractice must then be serializable too, or writing it
         * fails.
         */
        private String id;
        private String code;
        private String img_path;
        private String stem;
        private String answer;
        private String explanation;
        private double similar;
        private String reason;
        private List<RePractice> my_repractice;
        private int end;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getStem() {
            return stem;
        }

        /**
         * stem, answer, explanation and similar have setters, so a caller can overwrite a
         * question's text and score after it is read.
         */
        public void setStem(String stem) {
            this.stem = stem;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public double getSimilar() {
            return similar;
        }

        public void setSimilar(double similar) {
            this.similar = similar;
        }

        public String getReason() {
            return reason;
        }

        public List<RePractice> getMy_repractice() {
            return my_repractice;
        }

        public int getEnd() {
            return end;
        }
    }
}
