package com.calnovia.xsxparent.bean;

/**
 * Response of a similar-question (变式) lookup. Only its Data rows are used.
 */
public class GetBaXiangBean {

    /**
     * One similar question; content is LaTeX/HTML text.
     */
    public static class Data {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
