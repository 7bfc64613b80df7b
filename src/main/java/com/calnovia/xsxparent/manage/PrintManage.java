/*
 * A lazily created single instance that sends a PDF file or an image file to the Android print
 * framework. PDFs go through PrintManager with color mode set and MyPrintPdfAdapter reading the
 * file path; images go through PrintHelper, scaled to fit the page.
 */
package com.calnovia.xsxparent.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.print.PrintAttributes;
import android.print.PrintManager;

import androidx.print.PrintHelper;

import com.calnovia.xsxparent.adapter.MyPrintPdfAdapter;

import java.io.File;

/**
 * 打印管理类（单例）
 */

public class PrintManage {
    private static PrintManage instance;

    public static PrintManage getAppManager() {
        // Double-checked creation: the lock is taken only while no instance exists yet, and the
        // second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (PrintManage.class) {
                if (instance == null) {
                    instance = new PrintManage();
                }
            }
        }
        return instance;
    }

    /**
     * 打印pdf
     *
     * @param context
     * @param jobName
     * @param targetFile
     */
    public void printPDF(Activity context, String jobName, File targetFile) {
        // Returns without printing only when the file neither exists nor is a regular file.
        if (!targetFile.exists() && !targetFile.isFile()) {
            return;
        }
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print(jobName, new MyPrintPdfAdapter(targetFile.getPath()), builder.build());
    }

    /**
     * 打印图片
     *
     * @param imagePath
     */
    public void printImgByFile(Context context, String jobName, String imagePath) {
        PrintHelper photoPrinter = new PrintHelper(context);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);//设置缩放图片大小为合适大小
        // decodeFile loads the whole image into memory and returns null when the path cannot be
        // decoded.
        photoPrinter.printBitmap(jobName, BitmapFactory.decodeFile(imagePath));//打印图片
    }
}
