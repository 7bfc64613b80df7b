/*
 * Maps a rectangle through a view matrix to get its on-screen touch area; the scaled variant also
 * pads it by 25 dp on every side.
 */
package com.calnovia.xsxparent.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.blankj.utilcode.util.SizeUtils;

public class ViewUtil {

    /**
     * @param innerRect 想要映射的区域
     * @param matrix    目前使用的矩阵
     * @return 在新的矩阵的映射下该区域的位置描述
     */

    public static RectF getTouchRect(RectF innerRect, Matrix matrix) {
        RectF dstRect = new RectF();
        // With no matrix the input rectangle itself is returned, not a copy, and the padding is
        // skipped.
        if (matrix == null) {
            return innerRect;
        }
        matrix.mapRect(dstRect, innerRect);
        return dstRect;
    }

    public static RectF getScaleTouchRect(RectF innerRect, Matrix matrix) {
        RectF dstRect = new RectF();
        if (matrix == null) {
            return innerRect;
        }
        matrix.mapRect(dstRect, innerRect);
        // For example, a mapped rectangle 100 px wide with 25 dp equal to 75 px becomes 250 px
        // wide.
        dstRect.set(dstRect.left - SizeUtils.dp2px(25), dstRect.top - SizeUtils.dp2px(25), dstRect.right + SizeUtils.dp2px(25), dstRect.bottom + SizeUtils.dp2px(25));

        return dstRect;
    }
}
