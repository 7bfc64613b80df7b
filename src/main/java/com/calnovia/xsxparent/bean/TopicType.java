package com.calnovia.xsxparent.bean;

/**
 * One question type the teacher can pick: type is its id, typeName its label.
 */
public class TopicType {

    private int type;
    private String typeName;

    public TopicType(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
