package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Subject names (getSyncTeachSubject and others).
 */
public class SyncTeachSubjects {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
