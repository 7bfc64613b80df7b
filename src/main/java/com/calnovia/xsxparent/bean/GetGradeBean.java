package com.calnovia.xsxparent.bean;

/**
 * Reply of getGrade (token form). No caller reads its content.
 */
public class GetGradeBean {
}
