package com.calnovia.xsxparent.paras;

import android.content.Context;

import com.calnovia.xsxparent.utils.CommonUtils;

import java.io.File;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * 客服二维码图片 (same portal host as the agreement pages in UserAgreementView).
     */
    public static final String KEFU_QRCODE = "https://portal.example/Public/images/kefu_qrcode.png";

    /**
     * Working folders under the app's external files dir (its internal files dir when no external
     * storage is mounted). Every path ends with a separator, because callers append names to it.
     * Callers and FileUtils.save create the folders when they write.
     */
    public static class PATH {
        public static final String ROOT_PATH = rootPath();
        /** 拍照、裁剪、增强后的图片 */
        public static final String AI_PHOTO_FOLDER = ROOT_PATH + "ai_photo" + File.separator;
        /** 作答页的手写图片 */
        public static final String ZUODA_PHOTO_FOLDER = ROOT_PATH + "zuoda_photo" + File.separator;
        /** 相似题作答的手写图片 */
        public static final String ZUODA_PHOTO_FOLDER_SIMILAR = ROOT_PATH + "zuoda_photo_similar" + File.separator;
        /** 批改涂鸦 */
        public static final String XSX_TEACHER_DOODLE_PATH = ROOT_PATH + "doodle" + File.separator;
        /** 批改语音 */
        public static final String XSX_TEACHER_AUDIO_ROOT_PATH = ROOT_PATH + "audio" + File.separator;
        /** 考试作答页，每场考试一个子目录 */
        public static final String EXAM_PHOTO_FOLDER = ROOT_PATH + "exam_photo" + File.separator;
        /** 草稿纸 */
        public static final String CAO_GAO_ZHI_FOLDER = ROOT_PATH + "cao_gao_zhi" + File.separator;

        private static String rootPath() {
            Context context = CommonUtils.getContext();
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
