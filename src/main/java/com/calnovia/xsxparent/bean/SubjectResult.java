package com.calnovia.xsxparent.bean;

/**
 * Reply of getsubject and getNativePaperGrade. No caller reads its content.
 */
public class SubjectResult {
}
