/*
 * Compresses a list of image files with Luban into the app's root image directory and reports each
 * result file to a caller's listener. The target directory is created first if needed. Empty paths
 * and GIFs are filtered out of compression, and errors are only logged.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calnovia.xsxparent.paras.Constants;

import java.io.File;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LUbanUtil {

    public interface PhotoLister {
        public void getFile(File file);
    }

    /**
     * Holds the listener passed to the latest pressImg call. The compress callbacks use the
     * parameter directly.
     */
    private static PhotoLister mPhotoBeanListner;

    public static void pressImg(List<String> fileList, Context context, final PhotoLister photoBeanListner) {
        mPhotoBeanListner = photoBeanListner;
        String imgPath = Constants.PATH.ROOT_PATH;
        File file = new File(imgPath);
        // Luban writes into this directory, so it is created, with any missing parents, before
        // compression starts.
        if (!file.exists()) {//判断文件是否创建，如果没有则创建
            file.mkdirs();
        }

        Luban.with(context)
                .load(fileList)
                .ignoreBy(60)
                .setTargetDir(imgPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        Log.e("test", "apply path : " + path);
                        // Returning false for an empty path or one ending in .gif, in any letter
                        // case, tells Luban not to compress that path.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("test", "onStart ... ");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("test", "onSuccess file  : " + file);
                        if (photoBeanListner != null) {

                            photoBeanListner.getFile(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("test", "onError  ... ");
                        e.printStackTrace();
                    }
                }).launch();
    }
}
