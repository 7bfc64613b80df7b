/*
 * Wraps one MacLogin.Data record in the info field and holds nothing else.
 */
package com.calnovia.xsxparent.bean;

public class PublicUserBean {
    private MacLogin.Data info;

    public MacLogin.Data getInfo() {
        return info;
    }

    public void setInfo(MacLogin.Data info) {
        this.info = info;
    }
}
