/*
 * Declares only a code and a message, with no accessors for them.
 */
package com.calnovia.xsxparent.bean;

public class NewGradeBean {

    private int code;
    private String msg;

}
