package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Text lines recognised in an image (getOcrData).
 */
public class OcrEralaResult {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
