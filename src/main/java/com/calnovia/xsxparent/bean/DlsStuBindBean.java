package com.calnovia.xsxparent.bean;

/**
 * Reply of searchStu. No caller reads its content.
 */
public class DlsStuBindBean {
}
