package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getDataDict: the filter options of the class homework list (homework states and
 * subjects).
 */
public class ClassHwPwBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<Status> status;
        /**
         * Subject names as plain strings.
         */
        private List<String> subject;

        public List<Status> getStatus() {
            return status;
        }

        public void setStatus(List<Status> status) {
            this.status = status;
        }

        public List<String> getSubject() {
            return subject;
        }

        public void setSubject(List<String> subject) {
            this.subject = subject;
        }
    }

    /**
     * One filter option: value is the text shown, key is what the list request sends. selected is
     * client state only.
     */
    public static class Status {

        private String key;
        private String value;
        private boolean selected;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
