package com.calnovia.xsxparent.bean;

import java.io.Serializable;

/**
 * One question of the error book. It is passed to ErrorDetailActivity with putSerializable, so
 * it is Serializable.
 */
public class ErrorBean implements Serializable {

    private int id;
    private String source;
    private String created_at;
    private String content_url; // page URL of the question
    private int mac_photo_img_id; // 0 when the question has no photo
    private boolean selected; // client state only

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public int getMac_photo_img_id() {
        return mac_photo_img_id;
    }

    public void setMac_photo_img_id(int mac_photo_img_id) {
        this.mac_photo_img_id = mac_photo_img_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
