package com.calnovia.xsxparent.bean;

/**
 * Reply of getError (token form). No caller reads its content.
 */
public class GetErrorBean {
}
