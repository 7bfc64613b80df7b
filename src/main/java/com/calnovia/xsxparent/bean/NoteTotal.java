package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Photo error book summary (getTotal): counts per label in total, documents in words.
 */
public class NoteTotal {

    private int code;
    private List<TotalBean> total;
    private List<WordsBean> words;

    public int getCode() {
        return code;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public static class TotalBean {

        private String label;
        private int count;

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }
    }
}
