package com.calnovia.xsxparent.bean;

/**
 * Reply of getAllArea. No caller reads its content.
 */
public class AreaResult {
}
