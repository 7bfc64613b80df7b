/*
 * Holds a status code and a list of Data entries. Each entry has an id, a server_name, a yuming
 * string, its own String code, a selected flag and an int if_daili.
 */
package com.calnovia.xsxparent.bean;

import java.io.Serializable;
import java.util.List;

public class ServerCodeBean {
    private int code;
    private List<Data> data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data implements Serializable but the outer class does not, so one entry can go through Java
     * serialization while the whole response cannot.
     */
    public static class Data implements Serializable {

        private String id;
        private String server_name;
        private String yuming;
        /**
         * This is separate from the outer int code and is a String on each entry.
         */
        private String code;
        /**
         * Defaults to false. Nothing here limits the list to one selected entry, so a caller
         * changing the selection must clear the others.
         */
        private boolean selected;
        private int if_daili;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public String getServer_name() {
            return server_name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getYuming() {
            return yuming;
        }

        public void setYuming(String yuming) {
            this.yuming = yuming;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getIf_daili() {
            return if_daili;
        }

        public void setIf_daili(int if_daili) {
            this.if_daili = if_daili;
        }
    }
}
