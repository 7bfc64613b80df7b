package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Question areas found in a paper photo (dividePic).
 */
public class YouDaoResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private List<RegionsBean> regions;

            public List<RegionsBean> getRegions() {
                return regions;
            }

            /**
             * boundingBox lists the corner points as comma-separated x,y values.
             */
            public static class RegionsBean {

                private String boundingBox;

                public String getBoundingBox() {
                    return boundingBox;
                }
            }
        }
    }
}
