package com.calnovia.xsxparent.bean;

/**
 * Reply of getPaperType and getXkwPaper. No caller reads its content.
 */
public class PaperTypeResult {
}
