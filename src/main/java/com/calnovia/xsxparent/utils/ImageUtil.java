/*
 * Bitmap helpers for cropping, orienting, rotating, compressing, slicing, merging and saving
 * photos and question screenshots. getAllCutPic and getAllCutPicQA walk groups of TopicItem and
 * find each group's screenshot paths by its 1-based position. A group with more than one item goes
 * to handleAnyData, which slices one screenshot by item heights. A group with one item goes to
 * handleSingleData, which stacks its screenshots with getMergeBitmapVertical. Both append saved
 * file paths to the list their caller passes in. Every method is static and keeps no state between
 * calls; getBitmap is the shared decode step for path-based methods.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.TopicItem;
import com.calnovia.xsxparent.paras.Constants;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageUtil {

    /**
     * 获取进行手势操作的截取后的图片
     *
     * @param bitmap    原图
     * @param newRectF  截取区域
     * @param newMatrix 手势变换矩阵
     * @param scale     缩放比例
     * @return 截取后的图片
     */
    public static Bitmap getCutBitmap(final Bitmap bitmap, RectF newRectF,
                                      Matrix newMatrix, float scale) {
        // When either the rect or the matrix is null, the source bitmap itself is returned
        // unchanged rather than a cropped copy.
        if (newRectF != null && newMatrix != null) {
            // getTouchRect maps the selection through the gesture matrix, and dividing by scale
            // turns view coordinates into bitmap pixels: with scale 2, a rect spanning x 100..300
            // becomes 50..150, width 100.
            RectF copyRect = ViewUtil.getTouchRect(newRectF, newMatrix);
            RectF magRect = new RectF();
            magRect.top = copyRect.top / scale;
            magRect.right = copyRect.right / scale;
            magRect.left = copyRect.left / scale;
            magRect.bottom = copyRect.bottom / scale;
            // The int casts truncate toward zero, so fractional edges are dropped rather than
            // rounded.
            int width = (int) magRect.width();
            int height = (int) magRect.height();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int left = (int) magRect.left;
            int top = (int) magRect.top;

            // Clamping top does not shrink height, so the cut still uses the unclamped height.
            if (magRect.left < 0) {
                // 左边越界
                left = 0;
                magRect.left = 0;
                // Width is recomputed after moving left to 0 so the off-image part is trimmed:
                // left -20 and right 80 give width 80, not 100.
                width = (int) magRect.width();
            }
            // A negative top only moves the crop origin to row 0.
            if (magRect.top < 0) {
                // 上边越界
                top = 0;
            }
            Bitmap tempBitmap = bitmap;
            // Each branch clamps only the side that overflows. Right overflow uses bitmapWidth -
            // left and bottom overflow uses bitmapHeight - top: a 400-wide bitmap with left 350
            // and width 100 yields a 50-wide crop.
            if (magRect.left + width > bitmapWidth
                    && magRect.top + height > bitmapHeight) {
                // 右边、下边越界
                tempBitmap = Bitmap.createBitmap(bitmap, left, top,
                        bitmapWidth - left, bitmapHeight - top);
            } else if (magRect.left + width > bitmapWidth
                    && magRect.top + height <= bitmapHeight) {
                // 右边越界
                tempBitmap = Bitmap.createBitmap(bitmap, left, top,
                        bitmapWidth - left, (int) magRect.height());
            } else if (magRect.left + width <= bitmapWidth
                    && magRect.top + height > bitmapHeight) {
                // 下边越界
                tempBitmap = Bitmap.createBitmap(bitmap, left, top,
                        (int) magRect.width(), bitmapHeight - top);
            } else {
                // 左、上边越界
                // 默认不越边
                tempBitmap = Bitmap.createBitmap(bitmap, left, top,
                        (int) magRect.width(), (int) magRect.height());
            }
            return tempBitmap;
        }
        return bitmap;
    }

    /**
     * 读取照片旋转角度，并按该角度生成摆正后的图片
     *
     * @param patch 照片的全名
     * @return 摆正后的图片, 读取失败返回null
     */
    public static Bitmap displayRotatedBitmap(String patch) {
        Bitmap photoBitmap = null;
        // NORMAL is the fallback both before the read and when the file has no orientation tag.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(patch);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            photoBitmap = BitmapFactory.decodeFile(patch);
            boolean needTransform = true;
            Matrix matrix = new Matrix();
            // The default label comes first in the source, but the switch still dispatches by
            // value. Only the seven listed orientations set needTransform.
            switch (orientation) {
                default:
                    // 正常
                    needTransform = false;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    //顺时针旋转90
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    //180
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    //逆时针旋转90
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    //水平翻转
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    //垂直翻转
                    matrix.setScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    //先顺时针旋转90，再水平翻转
                    matrix.setRotate(90);
                    // postScale applies the mirror after the rotation, so a pixel is rotated first
                    // and flipped second.
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    //先逆时针旋转90，再水平翻转
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
            }
            if (needTransform) {
                // Bitmap.createBitmap with a matrix sizes the output to the transformed bounds, so
                // 90 and 270 cases swap width and height. The last argument turns on filtering.
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                        photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Null comes back only when reading the EXIF data or the file throws IOException.
            photoBitmap = null;
        }
        return photoBitmap;
    }

    /**
     * 旋转当前的图片
     *
     * @param bitmap 需要旋转的图片
     * @param degree 顺时针旋转多少度
     * @param px     旋转中心点的X轴坐标
     * @param py     旋转中心点的Y轴坐标
     * @see Bitmap
     * @see Canvas#rotate(float)
     */
    public static Bitmap rotate(Bitmap bitmap, int degree, float px, float py) {
        // Passes recycleOk as false so the caller's source bitmap stays usable.
        return rotate(bitmap, degree, px, py, false);
    }

    /**
     * 旋转当前的图片
     *
     * @param bitmap    需要旋转的图片
     * @param degree    顺时针旋转多少度
     * @param px        旋转中心点的X轴坐标
     * @param py        旋转中心点的Y轴坐标
     * @param recycleOk 针对源图（如果是最后一次处理，可以设为true）
     * @return 旋转后的图片, 如果处理失败, 返回null
     * @see Bitmap
     * @see Canvas#rotate(float)
     */
    public static Bitmap rotate(Bitmap bitmap, int degree, float px, float py, boolean recycleOk) {
        // Null, zero-width and zero-height bitmaps give null. Degree 0 returns the same instance,
        // so callers cannot assume a new bitmap.
        if (isEmptyBitmap(bitmap)) {
            return null;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degree, px, py);    // 旋转
        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);// 从原图中生成新图
        // ret is compared with bitmap because createBitmap can hand back the source instance,
        // which must not be recycled while it is also the result.
        if (recycleOk && !bitmap.isRecycled() && ret != bitmap) {
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * The newest frame's first plane is decoded as compressed image bytes, so this works for
     * readers that produce JPEG. A landscape result is turned upright, for example 4000x3000 into
     * 3000x4000, while square or portrait images are left as they are.
     */
    public static Bitmap getCameraBitmap(ImageReader reader) {
        if (reader == null) return null;
        Image img = reader.acquireLatestImage();
        //获取捕获的照片数据
        ByteBuffer buffer = img.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap.getWidth() > bitmap.getHeight())
            bitmap = ImageUtil.rotate(bitmap, 90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        //释放关联的缓冲区
        img.close();
        // Both the image and the reader are closed here, so the reader cannot be reused after this
        // call.
        reader.close();
        return bitmap;
    }

    /**
     * Rotates about the origin with no empty check. The output bounds follow the rotated shape, as
     * in rotate.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmap(Context context, String path) {
        Bitmap bitmap = null;
        // Paths starting with https give null at once, without any decode.
        if (path.startsWith("https")) return bitmap;

        boolean versionQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The FileProvider authority is the package name plus ".provider", and the file must
            // fall inside that provider's configured paths or getUriForFile throws
            // IllegalArgumentException. The resulting Uri is read only on Q and later, so on N
            // through P it is built but never used.
            uri = FileProvider.getUriForFile(CommonUtils.getContext(), CommonUtils.getContext().getPackageName() + ".provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        if (versionQ) {
            // try-with-resources closes the stream. An IOException is printed and leaves bitmap
            // null.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }

        return bitmap;
    }

    public static Bitmap removeBorderToBitmap(Bitmap source) {
        try {
            // Trims 2 pixels from every side, so 100x80 becomes 96x76 starting at (2,2). A source
            // 4 pixels or fewer in either dimension makes createBitmap throw, and the caught
            // exception leaves the original returned.
            source = Bitmap.createBitmap(source, 2, 2, source.getWidth() - 4, source.getHeight() - 4);
        } catch (Exception ignored) {

        }
        return source;
    }

    public static Bitmap addBorderToBitmap(Bitmap source) {
        // The canvas grows 1 pixel on each side, so 100x80 becomes 102x82. The frame is drawn
        // first and the source is drawn over it at (1,1), which leaves the main_color stroke
        // visible only in the outer ring.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth() + 2, source.getHeight() + 2, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(ColorUtils.getColor(R.color.main_color));
        RectF rectF = new RectF(1, 1, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        canvas.drawRect(rectF, p);
        canvas.drawBitmap(source, 1, 1, null);
        return bitmap;
    }

    /**
     * 获取webView长截屏
     *
     * @param webView 需要截屏的webView
     * @return 截屏图片, 宽高为0时返回null
     */
    public static Bitmap getScreenShot(WebView webView) {
        // 计算webView的宽高
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED reports the full content size, and laying out at that size
        // lets draw render the whole page rather than only the visible part.
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = null;
        int measuredWidth = webView.getMeasuredWidth();
        int measuredHeight = webView.getMeasuredHeight();
        // A zero measured width or height skips drawing and returns null.
        if (measuredWidth > 0 && measuredHeight > 0) {
            // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, which matters for tall pages.
            bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
            webView.draw(canvas);
            webView.buildDrawingCache(false);
        }
        return bitmap;
    }

    /**
     * Shared guard for rotate and compressByQuality: null or zero-sized counts as empty.
     */
    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    public static Bitmap compressByQuality(final Bitmap src, final int quality) {
        if (isEmptyBitmap(src)) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality follows Bitmap.compress, 0 to 100. Decoding the JPEG bytes back gives the same
        // pixel dimensions with compression artifacts.
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        // The source is recycled before returning, so callers must not touch src after this call.
        if (!src.isRecycled()) {
            src.recycle();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 质量压缩
     *
     * @param bitmap 需要压缩的图片
     * @return 压缩后的图片
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Encodes at quality 100, then while the result is over 900 KB re-encodes at 90, 80 and so
        // on. For example, 1200 KB at 100 and 850 KB at 90 stops the loop after one pass. Pixel
        // dimensions never change; only the JPEG data passed to the decoder shrinks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //循环判断如果压缩后图片是否大于900kb,大于继续压缩
        int options = 90;

        //计算图片的大小
        while (baos.toByteArray().length / 1024 > 900) {

            //重置baos,清空baos
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            //每次都减少10
            options -= 10;
        }

        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        //把ByteArrayInputStream数据生成图片
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);

        newBitmap.getByteCount();

        return newBitmap;
    }

    /**
     * 尺寸压缩后再进行质量压缩
     *
     * @param bitmap 需要压缩的图片
     * @return 压缩后的图片
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Above 1024 KB at quality 100, the image is re-encoded once at 80 before sampling.
        if ((baos.toByteArray().length / 1024) > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }

        //把ByteArrayInputStream数据生成图片
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //尺寸压缩倍数,值越大，图片尺寸越小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder fills only outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeStream(isBm, null, options);

        options.inJustDecodeBounds = false;
        float w = 512f;
        float h = 512f;
        int be = 1;

        // The sample factor is the long side divided by 512, truncated: 3000x2000 gives 5. When
        // width equals height, neither branch runs, so square images keep factor 1 whatever their
        // size.
        if (options.outWidth > options.outHeight && options.outWidth > w) {
            be = (int) (options.outWidth / w);
        } else if (options.outWidth < options.outHeight && options.outHeight > h) {
            be = (int) (options.outHeight / h);
        }

        // The guard keeps the factor at least 1.
        if (be <= 0) be = 1;
        options.inSampleSize = be;

        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, options);

        //压缩好比例大小后再调用质量压缩
        bitmap = compressImage(bitmap);
        return bitmap;
    }

    /**
     * The index in topicData is paired with map key i + 1. Groups with no key are skipped and add
     * no entry. Passes colorCorrect as true, so single-item results are flattened onto white. Any
     * exception ends the loop, is logged, and the paths gathered so far are returned.
     */
    public static List<String> getAllCutPicQA(Context mContext, List<List<TopicItem>> topicData,
                                              Map<Integer, List<String>> capScreenPathMap, int thickNote, String dirName) {
        List<String> cutPicPath = new ArrayList<>();

        try {
            for (int i = 0; i < topicData.size(); i++) {
                int dataPosition = i + 1;

                if (!capScreenPathMap.containsKey(dataPosition)) {
                    continue;
                }

                List<String> picPath = capScreenPathMap.get(dataPosition);
                List<TopicItem> itemList = topicData.get(i);

                if (itemList.size() > 1) {
                    handleAnyData(mContext, cutPicPath, itemList, picPath, thickNote, dirName);
                } else {
                    handleSingleData(mContext, cutPicPath, itemList, picPath, thickNote, dirName, true);
                }
            }
        } catch (Exception e) {
            Logger.e("e==" + e.getMessage());
        }

        return cutPicPath;
    }

    /**
     * Same flow as getAllCutPicQA, except colorCorrect is false, so single-item results keep their
     * transparency.
     */
    public static List<String> getAllCutPic(Context mContext, List<List<TopicItem>> topicData,
                                            Map<Integer, List<String>> capScreenPathMap, int thickNote, String dirName) {
        List<String> cutPicPath = new ArrayList<>();

        try {
            for (int i = 0; i < topicData.size(); i++) {
                int dataPosition = i + 1;

                if (!capScreenPathMap.containsKey(dataPosition)) {
                    continue;
                }

                List<String> picPath = capScreenPathMap.get(dataPosition);
                List<TopicItem> itemList = topicData.get(i);

                if (itemList.size() > 1) {
                    handleAnyData(mContext, cutPicPath, itemList, picPath, thickNote, dirName);
                } else {
                    handleSingleData(mContext, cutPicPath, itemList, picPath, thickNote, dirName, false);
                }
            }
        } catch (Exception e) {
            Logger.e("e==" + e.getMessage());
        }

        return cutPicPath;
    }

    private static void handleAnyData(Context mContext, List<String> cutPicPath, List<TopicItem> itemList,
                                      List<String> picPath, int thickNote, String dirName) {
        // Only the first screenshot is used; the items are stacked top to bottom inside it. A null
        // decode or a slice past the bitmap's edge throws, which ends the caller's loop.
        Bitmap bmp = ImageUtil.getBitmap(mContext, picPath.get(0));
        int top = 0;

        for (TopicItem topicItem : itemList) {
            int itemHeight = topicItem.getHeight();
            int itemWidth = topicItem.getWidth();

            // 去掉题目上面的标题
            int titleHeight = (thickNote == 2) ? 36 : 0;

            // With thickNote 2 and item heights 300 and 200, the slices are y 36 with height 264,
            // then y 336 with height 164. top always advances by the full item height.
            Bitmap newBmp = Bitmap.createBitmap(bmp, 0, top + titleHeight, itemWidth, itemHeight - titleHeight);

            File cutFile = new File(Constants.PATH.EXAM_PHOTO_FOLDER + dirName, "exam_zuoda_cut" + System.currentTimeMillis() + ".png");
            // PNG is lossless, so the quality value 80 has no effect on the saved pixels.
            FileUtils.save(newBmp, cutFile, 80, Bitmap.CompressFormat.PNG, null);

            cutPicPath.add(cutFile.getPath());
            top += itemHeight;
        }
    }

    /**
     * Uses only the first item's isNewWriteArea flag. Empty paths are dropped before decoding.
     */
    private static void handleSingleData(Context mContext, List<String> cutPicPath, List<TopicItem> itemList,
                                         List<String> picPath, int thickNote, String dirName, boolean colorCorrect) {
        List<Bitmap> picBmp = new ArrayList<>();

        TopicItem item = itemList.get(0);

        // 处理已切割的子题目
        List<String> tempPicPath = new ArrayList<>();

        for (String item1 : picPath) {
            if (!TextUtils.isEmpty(item1)) {
                tempPicPath.add(item1);
            }
        }

        for (int j = 0; j < tempPicPath.size(); j++) {
            Bitmap tempBmp = ImageUtil.getBitmap(mContext, tempPicPath.get(j));
            if (tempBmp == null) {
                // The first path that fails to decode stops the loop, so later screenshots are
                // left out of the merge.
                break;
            }

            int outHeight = tempBmp.getHeight();
            int outWidth = tempBmp.getWidth();

            // 去掉题目上面的标题
            int titleHeight;
            if (thickNote == 2) {
                // The 36-pixel title is removed only from the first screenshot, and only when the
                // item is not a new write area.
                titleHeight = (j == 0) ? 36 : 0;
            } else {
                titleHeight = 0;
            }

            Bitmap newTempBmp;
            if (!item.isNewWriteArea()) {
                newTempBmp = Bitmap.createBitmap(tempBmp, 0, titleHeight, outWidth, outHeight - titleHeight);
            } else {
                newTempBmp = tempBmp;
            }

            if (colorCorrect) {
                // Drawing onto a white RGB_565 canvas turns transparent pixels white and drops the
                // alpha channel.
                Bitmap newBmp = Bitmap.createBitmap(newTempBmp.getWidth(), newTempBmp.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBmp);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(newTempBmp, 0, 0, null);
                picBmp.add(newBmp);
            } else {
                picBmp.add(newTempBmp);
            }
        }

        // 合成子题图片
        Bitmap newBmp = getMergeBitmapVertical(picBmp);
        if (newBmp != null) {
            File cutFile = new File(Constants.PATH.EXAM_PHOTO_FOLDER + dirName, "exam_zuoda_cut" + System.currentTimeMillis() + ".png");
            FileUtils.save(newBmp, cutFile, 80, Bitmap.CompressFormat.PNG, null);
            cutPicPath.add(cutFile.getPath());
        } else {
            // An empty string is added when nothing decoded, so the group still gets exactly one
            // entry.
            cutPicPath.add("");
        }
    }

    private static Bitmap getMergeBitmapVertical(List<Bitmap> bmpList) {
        if (bmpList == null || bmpList.size() == 0) {
            return null;
        }

        // 计算合成图片的宽高
        int width = 0;
        int height = 0;
        int startTop = 0;

        for (Bitmap bitmap : bmpList) {
            height += bitmap.getHeight();
            // The widest bitmap sets the width. Gaps stay transparent.
            width = Math.max(width, bitmap.getWidth());
        }

        // Height is the sum and width the maximum: 300x100 and 200x50 give 300x150, with each
        // image drawn flush left.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Bitmap bmp : bmpList) {
            canvas.drawBitmap(bmp, 0, startTop, null);
            startTop += bmp.getHeight();
        }

        return bitmap;
    }


    /**
     * 作答结果预览的图片进行切割显示
     *
     * @param bitmap 作答结果图片
     * @return 缩放后的图片
     */
    public static Bitmap getShowBitmapCrop(Bitmap bitmap) {
        // 设置背景图片的缩放方式
        Bitmap newBitmap;
        if (bitmap == null) {
            return bitmap;
        }
        // The target width is the screen width minus 16 dp on each side, and the height keeps the
        // aspect ratio. On a 1080x2340 screen at density 3, scaleWidth is 984 and defHeight is
        // 1776. A 1000x3000 bitmap gives scaleHeight 2952, which is over the limit, so it is
        // fitted to 592x1776.
        int scaleWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16) * 2;
        double scaleWidthDouble = scaleWidth;
        int scaleHeight = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * scaleWidthDouble);
        int defHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(188);

        if (scaleHeight > defHeight) {
            // 高度去截取
            newBitmap = ImageUtils.scale(bitmap, (int) (scaleWidthDouble / scaleHeight * defHeight), defHeight);
        } else {
            // 宽度截取
            newBitmap = ImageUtils.scale(bitmap, scaleWidth, scaleHeight);
        }

        return newBitmap;
    }

    /**
     * 将图片按照顺序纵向拼接为一张大图，并保存到本地
     *
     * @param context    上下文，用于获取Bitmap
     * @param imagePaths 图片的路径列表
     * @return 大图的保存路径
     */

    public static String combineImagesVertically(Context context, List<String> imagePaths) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Paths that fail to decode are skipped rather than ending the loop.
        for (String imagePath : imagePaths) {
            Bitmap bitmap = getBitmap(context, imagePath);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        // 获取每张图片的宽度和高度，并计算大图的宽度和高度
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
        }
        for (Bitmap bitmap : bitmaps) {
            height += bitmap.getHeight();
        }
        // 创建大图，并将图片按照顺序绘制到大图上
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }

        // Clearing drops only the list's references; the bitmaps are not recycled here.
        bitmaps.clear();
        // 将大图保存到本地，并返回保存路径
        File cutFile = new File(Constants.PATH.EXAM_PHOTO_FOLDER + "parent", "exam_zuoda_cut" + System.currentTimeMillis() + ".jpeg");

        // Saved as JPEG at quality 80 in the "parent" subfolder, on a white background because
        // JPEG has no alpha.
        FileUtils.save(combinedBitmap, cutFile, 80, Bitmap.CompressFormat.JPEG, null);
        return cutFile.getPath();
    }

    /**
     * 网络图片 白底保存
     */
    public static String saveNetPathImage(Bitmap imgPath) {
        // The source is drawn over white so transparent areas become white before the JPEG save.
        Bitmap newBmp = Bitmap.createBitmap(imgPath.getWidth(), imgPath.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(imgPath, 0, 0, null);

        File cutFile = new File(Constants.PATH.EXAM_PHOTO_FOLDER + "parent", "work_zuoda_net" + System.currentTimeMillis() + ".jpeg");

        FileUtils.save(newBmp, cutFile, 80, Bitmap.CompressFormat.JPEG, null);
        return cutFile.getPath();
    }

    /**
     * 批改后生成新的作答结果图片路径
     */
    public static String generaNewOption(String text, int width, int height) {
        // A blank white canvas of the given size is always saved, even when text is empty.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(text)) {
            buffer.append("作答结果：").append(text);
            Paint p = new Paint();
            p.setAntiAlias(true); // 设置画笔的锯齿效果
            p.setTextSize(SizeUtils.sp2px(14));
            p.setColor(Color.BLACK);
            Rect bounds = new Rect();
            p.getTextBounds(buffer.toString(), 0, buffer.toString().length(), bounds);
            // Centred by integer division. With width 400, height 100 and text bounds 200x40, x is
            // 100 and the baseline y is 70.
            canvas.drawText(buffer.toString(), (width - bounds.width()) / 2, (height + bounds.height()) / 2, p);
        }


        return saveNetPathImage(bmp);
    }

    public static Bitmap view2Bitmap(View view) {
        // A view that has not been laid out has zero size and gives null.
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;

        Bitmap bmpInScreen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas screenCanvas = new Canvas(bmpInScreen);

        // The view's current state is drawn at its own size, from its top-left corner.
        view.draw(screenCanvas);

        return bmpInScreen;
    }
}
