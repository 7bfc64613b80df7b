package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getStudentAnswerImgs: the page images of one student's answer sheet.
 */
public class DigitalPaperResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<String> url;

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
