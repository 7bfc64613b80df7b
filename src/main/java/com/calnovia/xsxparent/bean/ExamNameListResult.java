package com.calnovia.xsxparent.bean;

/**
 * Reply of getXkwPaperList and paperLocal. No caller reads its content.
 */
public class ExamNameListResult {
}
