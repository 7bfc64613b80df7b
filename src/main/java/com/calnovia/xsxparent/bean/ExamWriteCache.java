/*
 * Holds two maps from Integer keys to lists of answer strings, both null until set; setters keep
 * the caller's map itself, so later edits to it, or to a map obtained from a getter, change this
 * cache.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;
import java.util.Map;

public class ExamWriteCache {

    private Map<Integer, List<String>> cacheMap;    //选填题答案
    private Map<Integer, List<String>> cacheMapQa;  //解答题答案

    public Map<Integer, List<String>> getCacheMap() {
        return cacheMap;
    }

    public void setCacheMap(Map<Integer, List<String>> cacheMap) {
        this.cacheMap = cacheMap;
    }

    public Map<Integer, List<String>> getCacheMapQa() {
        return cacheMapQa;
    }

    public void setCacheMapQa(Map<Integer, List<String>> cacheMapQa) {
        this.cacheMapQa = cacheMapQa;
    }

}
