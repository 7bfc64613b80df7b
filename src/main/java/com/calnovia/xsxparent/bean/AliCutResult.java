package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of cutQuestionByAli: one list of cut boxes per uploaded page, in upload order.
 */
public class AliCutResult {

    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * One cut box. boundingBox holds the four corner points as 8 comma-separated numbers
     * (x1,y1,x2,y2,x3,y3,x4,y4); type is the cut type passed on to CutItemCanvas.
     */
    public static class DataBean {

        private String boundingBox;
        private int type;

        public String getBoundingBox() {
            return boundingBox;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
