/*
 * Image helpers built on OpenCV for photos. They cover grayscale conversion, fixed and adaptive
 * binarization, gamma, histogram equalization and a brightness shift. Other helpers scan rows for
 * black pixels or cut an image into tiles. Bitmap inputs become RGBA Mats through
 * Utils.bitmapToMat, and results go back through Utils.matToBitmap into new Bitmaps sized from the
 * result Mat. The row scans count a pixel as black when its first channel is exactly 0, as it is
 * for black pixels in binarized output such as adaptiveBitmap's.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.calnovia.xsxparent.paras.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class OpenCvUtils {



    /**
     * Has three outcomes. It returns the input unchanged when the gray step fails, null when
     * saving or reading back fails, and otherwise a new black-and-white bitmap.
     */
    public static Bitmap adaptiveBitmap(Context context, Bitmap bitmap){

        Bitmap cutBitmap = OpenCvUtils.opencvImage2Grey(context, bitmap);

        // opencvImage2Grey gives null when OpenCV fails to load or the gray Mat is empty.
        if (cutBitmap == null) {
            return bitmap;
        }

        // The gray image goes through a file so that imread can load it as one 8-bit channel.
        // Every call writes the same path, photo_temp.jpg, and overwrites the last one.
        String path = FileUtils.save(cutBitmap, new File(Constants.PATH.AI_PHOTO_FOLDER, "photo_temp.jpg"));
        // An empty path means the save failed. Unlike the load failure above, this returns null,
        // not the input.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Mat imgSource = new Mat();
        Mat imgAdapter = new Mat();


        imgSource.create(cutBitmap.getHeight(), cutBitmap.getWidth(), CvType.CV_8UC1);
        // 读取图片数据存入 Mat 中
        imgSource = Imgcodecs.imread(path, CvType.CV_8UC1);

        // 自适应二值化处理
        int blockSize = 45;
        // With ADAPTIVE_THRESH_MEAN_C, each pixel's threshold is the mean of its 45x45 block minus
        // c. For a block mean of 200 the threshold is 187, so a pixel of 190 becomes 255 and one
        // of 180 becomes 0.
        double c = 13;
        Imgproc.adaptiveThreshold(
                imgSource,//需要处理的图片原图像
                imgAdapter,//处理后的图片图像
                255,//二值化后的最大值
                Imgproc.ADAPTIVE_THRESH_MEAN_C,//自适应阈值算法类型，分为： ADAPTIVE_THRESH_MEAN_C和 ADAPTIVE_THRESH_GAUSSIAN_C。
                Imgproc.THRESH_BINARY,//阈值类型，必须是THRESH_BINARY或THRESH_BINARY_INV
                blockSize,//参数必须奇数，表示计算像素阈值的邻域大小
                c
        );

        // Bitmap.createBitmap rejects a zero width or height, so an empty result gives null.
        if (imgAdapter.width() > 0 && imgAdapter.height() > 0) {
            //创建输出用的 Bitmap
            Bitmap mBitmapImgSource = Bitmap.createBitmap(imgAdapter.width(), imgAdapter.height(), Bitmap.Config.ARGB_4444);
            //将Mat类型转换成bitmap
            Utils.matToBitmap(imgAdapter, mBitmapImgSource);
            return mBitmapImgSource;
        }
        return null;
    }

    /**
     * Fixed global binarization of the gray image. THRESH_BINARY gives 255 only above 128, so 128
     * becomes 0 and 129 becomes 255. Returns null when OpenCV fails to load or the result is
     * empty.
     */
    public static Bitmap threshold(Context context, Bitmap bitmap) {
        if (iniLoadOpenCV(context)) {
            Mat src = new Mat();
            Mat dst = new Mat();
            Utils.bitmapToMat(bitmap, src);
            Imgproc.cvtColor(src, dst, Imgproc.COLOR_RGB2GRAY);
            Imgproc.threshold(dst, dst, 128, 255, Imgproc.THRESH_BINARY);
            if (dst.width() > 0 && dst.height() > 0) {
                //创建输出用的 Bitmap
                Bitmap mBitmapImgSource = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_4444);
                //将Mat类型转换成bitmap
                Utils.matToBitmap(dst, mBitmapImgSource);
                return mBitmapImgSource;
            }
        }
        return null;
    }


    /**
     * Returns a single-channel gray image in an RGB_565 bitmap, or null when OpenCV fails to load
     * or the Mat is empty.
     */
    public static Bitmap opencvImage2Grey(Context context, Bitmap bitmap) {
        if (iniLoadOpenCV(context)) {
            Mat src = new Mat();//原始图片
            Mat dst = new Mat();//灰色图片
            Utils.bitmapToMat(bitmap, src);
            //彩色图片转为灰度图片
            Imgproc.cvtColor(src, dst, Imgproc.COLOR_RGB2GRAY);

            if (dst.width() > 0 && dst.height() > 0) {
                //创建输出用的 Bitmap
                Bitmap mBitmapImgSource = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.RGB_565);
                //将Mat类型转换成bitmap
                Utils.matToBitmap(dst, mBitmapImgSource);
                return mBitmapImgSource;
            }
        }
        return null;
    }

    /**
     * Brightens mid-tones with gamma 0.8 through a 256-entry lookup table. It does not load OpenCV
     * itself.
     */
    public static Bitmap gamma(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        double gamma = 0.8;
        // Core.LUT applies this one-channel table to each of the four RGBA channels. Alpha 255
        // maps to 255, so opaque pixels stay opaque.
        Mat lut = new Mat(1, 256, CvType.CV_8UC1);
        byte[] lut_data = new byte[(int) (lut.total() * lut.channels())];
        for (int i = 0; i < lut.cols(); i++) {
            // For example, i = 128 gives (128/255)^0.8 * 255 ≈ 146.9, which rounds to 147. The
            // ends stay fixed: 0 maps to 0 and 255 to 255.
            lut_data[i] = saturate(Math.pow(i / 255.0, gamma) * 255.0);
        }
        lut.put(0, 0, lut_data);

        Mat dst = new Mat();
        Core.LUT(mat, lut, dst);
        Bitmap bitmap1 = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bitmap1);
        return bitmap1;
    }
    /**
     * 直方图均衡化增强对比度
     */
    public static Bitmap zhifang(Bitmap bitmap) {
        Mat mat = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_RGB2GRAY);
        // equalizeHist spreads the gray levels over the full 0–255 range using the cumulative
        // histogram, which raises contrast in flat images.
        Imgproc.equalizeHist(mat2, mat2);
        Bitmap bitmap1 = Bitmap.createBitmap(mat2.width(), mat2.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mat2, bitmap1);
        return bitmap1;
    }

    /**
     * 通过alpha和beta调整对比度
     */
    public static Bitmap duibidu(Bitmap bitmap) {
        Mat mat = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_RGB2GRAY);
        Mat dst = new Mat();
        // With alpha 1.0 and beta -50, each gray value drops by 50 and saturates at 0. So 200
        // becomes 150, and 30 becomes 0. Type -1 keeps the 8-bit type.
        mat2.convertTo(dst, -1, 1.0, -50);
        Bitmap bitmap1 = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bitmap1);
        return bitmap1;
    }

    /**
     * Rounds and clamps to 0–255, so 255.4 gives 255 and -3 gives 0. Values above 127 become
     * negative Java bytes, but OpenCV reads the same bits as unsigned.
     */
    private static byte saturate(double val) {
        int iVal = (int) Math.round(val);
        iVal = iVal > 255 ? 255 : (iVal < 0 ? 0 : iVal);
        return (byte) iVal;
    }


    /**
     * Starts from true, so it also returns true when OpenCV fails to load or the bitmap has no
     * pixels.
     */
    public static boolean checkIsWhitePic(Context context, Bitmap bitmap) {
        boolean isWhite = true;
        if (iniLoadOpenCV(context)) {
            Mat matImageSource = new Mat();
            Utils.bitmapToMat(bitmap, matImageSource);
            int colorNumber = matImageSource.cols();
            int rownumber = matImageSource.rows();
            for (int i = 0; i < rownumber; i++) {
                for (int j = 0; j < colorNumber; j++) {
                    // Channel 0 of the RGBA Mat is red. The break leaves only the inner loop, so
                    // later rows are still read, but the result stays false.
                    double[] doubles = matImageSource.get(i, j);
                    if (doubles[0] == 0) {
                        isWhite = false;
                        break;
                    }
                }
            }
        }
        return isWhite;
    }

    /**
     * Scans rows bottom-up, stopping above row min, and returns the lowest row that has a black
     * pixel, or min if none does. For height 100, min 20 and black pixels lowest on row 70, the
     * result is 70.
     */
    public static int getBlackPicIndexCal(Mat matImageSource, int min) {
        int result = min;
        boolean isBlack;
        // The loop stops before row min, so that row itself is never checked.
        for (int i = matImageSource.height() - 1; i > min; i--) {
            //循环每一行
            isBlack = false;//默认每次循环没有
            for (int j = 0; j < matImageSource.width(); j++) {
                //循环每个像素点
                double[] doubles = matImageSource.get(i, j);
                if (doubles[0] == 0) {
                    isBlack = true;
                    break;
                }
            }
            if (isBlack) {
                result = i;
                break;
            }
        }
        return result;
    }


    /**
     * 循环截图黑色后的纸张
     */
    public static int getBlackPicIndexCutFromBottom(Bitmap bitmap) {
        // A null bitmap returns 0, the same value as finding no black row.
        if (bitmap == null) {
            return 0;
        }
        Mat matImageSource = new Mat();
        Utils.bitmapToMat(bitmap, matImageSource);
        return getBlackPicIndexCutPaper(matImageSource);
    }

    /**
     * The same bottom-up scan with min fixed at 0. Row 0 is never checked, and 0 also means no
     * black row was found.
     */
    public static int getBlackPicIndexCutPaper(Mat matImageSource) {
        int result = 0;
        boolean isBlack;
        for (int i = matImageSource.height() - 1; i > 0; i--) {
            //循环每一行
            isBlack = false;//默认每次循环没有
            for (int j = 0; j < matImageSource.width(); j++) {
                //循环每个像素点
                double[] doubles = matImageSource.get(i, j);
                if (doubles[0] == 0) {
                    isBlack = true;
                    break;
                }
            }
            if (isBlack) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 从上往下截图
     */
    public static int getBlackPicIndexFromTop(Mat matImageSource) {
        // -1 marks "not found" during the scan and is then replaced by the height. So an all-white
        // image 480 rows high returns 480, one past the last row.
        int result = -1;
        boolean isBlack = false;//默认每次循环没有
        for (int i = 0; i < matImageSource.height(); i++) {
            //检查这一行是否有黑色像素
            for (int j = 0; j < matImageSource.width(); j++) {
                //循环每个像素点
                double[] doubles = matImageSource.get(i, j);
                if (doubles[0] == 0) {
                    isBlack = true;
                    break;
                }
            }
            if (isBlack) {
                result = i;
                break;
            }
        }
        if (result == -1) {
            result = matImageSource.height();
        }
        return result;
    }

    /**
     * Returns whether OpenCVLoader.initDebug() succeeded. threshold, opencvImage2Grey and
     * checkIsWhitePic check it first. The other methods here assume OpenCV is already loaded.
     */
    public static boolean iniLoadOpenCV(Context context) {
        boolean success = OpenCVLoader.initDebug();
        if (!success) {
            return false;
        }
        return true;
    }

    /**
     * Starts 10 rows up from the bottom edge and stops before row 0. For height 100, rows 90 down
     * to 1 are checked. When the height is 10 or less, nothing is scanned and the result is false.
     */
    public static boolean getBlackPicIndex(Mat matImageSource) {
        boolean isBlack = false;
        outer:
        for (int i = matImageSource.height() - 10; i > 0; i--) {
            //循环每一行
            for (int j = 0; j < matImageSource.width(); j++) {
                //循环每个像素点
                double[] doubles = matImageSource.get(i, j);
                if (doubles[0] == 0) {
                    isBlack = true;
                    break outer;
                }
            }
        }
        return isBlack;
    }


    /**
     * Returns the quadrants in the order top-left, top-right, bottom-left, bottom-right. Odd sizes
     * drop the last column or row, since 101 / 2 = 50. Each quadrant is an OpenCV region view that
     * shares pixel data with matImageSource rather than copying it.
     */
    public static List<Mat> getMatList(Bitmap bitmap) {
        Mat matImageSource = new Mat();
        Utils.bitmapToMat(bitmap, matImageSource);
        int width = matImageSource.width() / 2;
        int height = matImageSource.height() / 2;
        Mat mat1 = new Mat(matImageSource, new Rect(0, 0, width, height));
        Mat mat2 = new Mat(matImageSource, new Rect(width, 0, width, height));
        Mat mat3 = new Mat(matImageSource, new Rect(0, height, width, height));
        Mat mat4 = new Mat(matImageSource, new Rect(width, height, width, height));

        List<Mat> matList = new ArrayList<>();
        matList.add(mat1);
        matList.add(mat2);
        matList.add(mat3);
        matList.add(mat4);
        return matList;
    }

    public static List<Mat> getMatListHori(Bitmap bitmap) {
        // Drawing onto white in an RGB_565 bitmap flattens transparency. Transparent pixels come
        // out white rather than with a first channel of 0, so the scans do not take them for
        // black.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);


        Mat matImageSource = new Mat();
        Utils.bitmapToMat(bitmap1, matImageSource);
        // Twelve equal vertical strips, left to right. Integer division drops the leftover
        // columns: a 1000-pixel width gives strips of 83 that cover 996 columns.
        int width = matImageSource.width() / 12;
        int height = matImageSource.height();
        Mat mat1 = new Mat(matImageSource, new Rect(0, 0, width, height));
        Mat mat2 = new Mat(matImageSource, new Rect(width, 0, width, height));
        Mat mat3 = new Mat(matImageSource, new Rect(width * 2, 0, width, height));
        Mat mat4 = new Mat(matImageSource, new Rect(width * 3, 0, width, height));
        Mat mat5 = new Mat(matImageSource, new Rect(width * 4, 0, width, height));
        Mat mat6 = new Mat(matImageSource, new Rect(width * 5, 0, width, height));
        Mat mat7 = new Mat(matImageSource, new Rect(width * 6, 0, width, height));
        Mat mat8 = new Mat(matImageSource, new Rect(width * 7, 0, width, height));
        Mat mat9 = new Mat(matImageSource, new Rect(width * 8, 0, width, height));
        Mat mat10 = new Mat(matImageSource, new Rect(width * 9, 0, width, height));
        Mat mat11 = new Mat(matImageSource, new Rect(width * 10, 0, width, height));
        Mat mat12 = new Mat(matImageSource, new Rect(width * 11, 0, width, height));

        List<Mat> matList = new ArrayList<>();
        matList.add(mat1);
        matList.add(mat2);
        matList.add(mat3);
        matList.add(mat4);
        matList.add(mat5);
        matList.add(mat6);
        matList.add(mat7);
        matList.add(mat8);
        matList.add(mat9);
        matList.add(mat10);
        matList.add(mat11);
        matList.add(mat12);

        return matList;
    }
}
