package com.calnovia.xsxparent.manage;

import android.text.TextUtils;

import com.calnovia.standin.ocr.EduPaperOcr;
import com.calnovia.xsxparent.bean.PaperCutResponse;
import com.calnovia.xsxparent.bean.PaperStructedResponse;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

/**
 * Education OCR of a paper photo: question cutting and paper structure. Both calls block, so
 * callers run them off the main thread. The service is reached through the EduPaperOcr stand-in.
 */
public class AliOcrManage {

    private static volatile AliOcrManage instance;

    private AliOcrManage() {
    }

    public static AliOcrManage getAppManager() {
        if (instance == null) {
            synchronized (AliOcrManage.class) {
                if (instance == null) {
                    instance = new AliOcrManage();
                }
            }
        }
        return instance;
    }

    /**
     * Cuts the paper at imgPath into questions. Returns null when the image cannot be recognised.
     */
    public PaperCutResponse.Data recognizeEduPaperCut(String imgPath) {
        return parse(EduPaperOcr.recognizeEduPaperCut(imgPath), PaperCutResponse.Data.class);
    }

    /**
     * Splits the paper at imgPath into parts and questions. Returns null when the image cannot be
     * recognised.
     */
    public PaperStructedResponse.Data recognizeEduPaperStructed(String imgPath) {
        return parse(EduPaperOcr.recognizeEduPaperStructed(imgPath), PaperStructedResponse.Data.class);
    }

    /**
     * The service answers with the JSON of its data part.
     */
    private <T> T parse(String body, Class<T> type) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return CommonUtils.getGson().fromJson(body, type);
        } catch (JsonParseException e) {
            Logger.e("AliOcrManage parse error: " + e.getMessage());
            return null;
        }
    }
}
