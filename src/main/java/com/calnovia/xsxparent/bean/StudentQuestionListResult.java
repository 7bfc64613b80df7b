/*
 * Wraps the question list and the homework's QuestionWork under data; each QuestionBeanParent in
 * list keeps its own marking state through its setters.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * A student's questions of a homework for marking (getStudentQuestionList).
 */
public class StudentQuestionListResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<QuestionBeanParent> list;
        private QuestionWork work;

        public List<QuestionBeanParent> getList() {
            return list;
        }

        public QuestionWork getWork() {
            return work;
        }
    }
}
