package com.calnovia.xsxparent.bean;

import android.widget.TextView;

import org.opencv.core.Rect;

import java.util.List;

/**
 * Result of cutting a photographed paper into questions. Data is the recognised page layout;
 * SubjectContent is one cut question as the screens keep it.
 */
public class PaperCutResponse {

    /**
     * Empty when recognition found nothing.
     */
    public static class Data {

        private List<Page_list> page_list;

        public List<Page_list> getPage_list() {
            return page_list;
        }
    }

    /**
     * angle is the rotation in degrees at which the page was recognised.
     */
    public static class Page_list {

        private int angle;
        private List<Subject_list> subject_list;

        public int getAngle() {
            return angle;
        }

        public List<Subject_list> getSubject_list() {
            return subject_list;
        }
    }

    public static class Subject_list {

        private String text;
        private List<Content_list_info> content_list_info;

        public String getText() {
            return text;
        }

        public List<Content_list_info> getContent_list_info() {
            return content_list_info;
        }
    }

    /**
     * pos holds the corners of the box in bitmap pixels, clockwise from top-left.
     */
    public static class Content_list_info {

        private List<Pos> pos;

        public List<Pos> getPos() {
            return pos;
        }
    }

    public static class Pos {

        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /**
     * One cut question: rect is its area in the photo (an OpenCV rect, as the crop uses OpenCV),
     * imgPath the saved crop (empty until saved), boxView the number badge drawn over it.
     */
    public static class SubjectContent {

        private String subject;
        private String text;
        private boolean check;
        private String imgPath;
        private Rect rect;
        private TextView boxView;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public Rect getRect() {
            return rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public TextView getBoxView() {
            return boxView;
        }

        public void setBoxView(TextView boxView) {
            this.boxView = boxView;
        }
    }
}
