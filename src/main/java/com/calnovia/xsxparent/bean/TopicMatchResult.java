/*
 * Holds a matched question and its similar questions: DataBean carries the match's id, stem,
 * answer, explanation and similarity, and similar_list holds ListBean entries with the same text
 * fields and a similarity of their own.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * The question matched to a photo or id (imgSearch, photoSearch, search_question) and its similar
 * questions.
 */
public class TopicMatchResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * xsd is the similarity of the match.
     */
    public static class DataBean {

        private String id;
        private String stem;
        private String answer;
        private String explanation;
        private double xsd;
        private List<ListBean> similar_list;

        public String getId() {
            return id;
        }

        /**
         * A caller may replace the matched question's id after the reply is read.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getStem() {
            return stem;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExplanation() {
            return explanation;
        }

        public double getXsd() {
            return xsd;
        }

        public List<ListBean> getSimilar_list() {
            return similar_list;
        }
    }

    /**
     * One similar question.
     */
    public static class ListBean {

        private String stem;
        private String answer;
        private String explanation;
        private double similar;

        public String getStem() {
            return stem;
        }

        /**
         * stem and similar are the two fields a caller may overwrite on a similar question;
         * similar is written through setSimilar and this class has no getter for it.
         */
        public void setStem(String stem) {
            this.stem = stem;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setSimilar(double similar) {
            this.similar = similar;
        }
    }
}
