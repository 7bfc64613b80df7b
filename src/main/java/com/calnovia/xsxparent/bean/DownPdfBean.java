package com.calnovia.xsxparent.bean;

/**
 * Reply of downErrorPDF: where the generated PDF can be downloaded.
 */
public class DownPdfBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String path; // download URL of the PDF

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
