package com.calnovia.xsxparent.base;

/**
 * Plain reply of the endpoints that only answer with a status: {"code":200,"msg":"..."}.
 * code is read directly as a field by some callers.
 */
public class BaseBean {

    public int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
