package com.calnovia.xsxparent.bean;

/**
 * Reply of getEdition_v1. No caller reads its content.
 */
public class SyncTeachJiaoCaiBean {

    public static class Subject {
    }
}
