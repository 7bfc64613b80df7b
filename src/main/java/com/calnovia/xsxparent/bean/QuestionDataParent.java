/*
 * Holds a list of QuestionBeanParent entries, returned as stored, with no copying and no null
 * check.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class QuestionDataParent {
    private List<QuestionBeanParent> list;

    public List<QuestionBeanParent> getList() {
        return list;
    }

    public void setList(List<QuestionBeanParent> list) {
        this.list = list;
    }
}
