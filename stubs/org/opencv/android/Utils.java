// Stand-in for OpenCV's Android glue (org.opencv.android.Utils, from the org.opencv:opencv AAR
// whose natives are Android-only), written from this app's callers: converts between
// android.graphics.Bitmap and org.opencv.core.Mat with the served org.openpnp:opencv classes.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Fills mat with the bitmap's pixels as an 8-bit 4-channel RGBA image of the bitmap's size
     * (rows = height). Colours are not premultiplied.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        if (bitmap == null || mat == null) {
            throw new IllegalArgumentException("bitmap and mat must not be null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int c = pixels[i];
            data[j++] = (byte) (c >> 16);
            data[j++] = (byte) (c >> 8);
            data[j++] = (byte) c;
            data[j++] = (byte) (c >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * Writes mat into bitmap, which must be mutable and of the same size. mat must hold 8-bit
     * pixels with 1 (grey), 3 (RGB) or 4 (RGBA) channels; grey and RGB come out opaque.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (bitmap == null || mat == null) {
            throw new IllegalArgumentException("mat and bitmap must not be null");
        }
        int width = mat.cols();
        int height = mat.rows();
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            throw new IllegalArgumentException("mat is " + width + "x" + height + " but bitmap is "
                    + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        int channels = mat.channels();
        if (CvType.depth(mat.type()) != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("mat type must be CV_8UC1, CV_8UC3 or CV_8UC4, not "
                    + CvType.typeToString(mat.type()));
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int r;
            int g;
            int b;
            int a = 0xFF;
            if (channels == 1) {
                r = g = b = data[j++] & 0xFF;
            } else {
                r = data[j++] & 0xFF;
                g = data[j++] & 0xFF;
                b = data[j++] & 0xFF;
                if (channels == 4) {
                    a = data[j++] & 0xFF;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
