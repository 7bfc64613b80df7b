package com.calnovia.xsxparent.bean;

/**
 * Reply of getNativeArea. No caller reads its content.
 */
public class NativeAreaResult {
}
