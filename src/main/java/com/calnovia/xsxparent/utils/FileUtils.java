package com.calnovia.xsxparent.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calnovia.xsxparent.paras.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers. Everything runs on the calling thread, so callers keep them off the main thread;
 * save listeners are called before save returns.
 */
public class FileUtils {

    public interface OnSaveResultListener {
        void onSuccess(String path);

        void onFailed();
    }

    /**
     * Saves as JPEG at quality 100. Returns the file path, or null when saving failed.
     */
    public static String save(Bitmap bitmap, File file) {
        return save(bitmap, file, 100, Bitmap.CompressFormat.JPEG, null);
    }

    /**
     * Saves as JPEG at the given quality.
     */
    public static String save(Bitmap bitmap, File file, int quality, OnSaveResultListener listener) {
        return save(bitmap, file, quality, Bitmap.CompressFormat.JPEG, listener);
    }

    public static String savePNG(Bitmap bitmap, File file, int quality, OnSaveResultListener listener) {
        return save(bitmap, file, quality, Bitmap.CompressFormat.PNG, listener);
    }

    /**
     * Writes the bitmap to file (replacing it), creating missing parent folders. Returns the path
     * and calls listener.onSuccess(path), or returns null and calls listener.onFailed(). listener
     * may be null.
     */
    public static String save(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format,
                              OnSaveResultListener listener) {
        boolean saved = false;
        if (bitmap != null && !bitmap.isRecycled() && file != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                saved = bitmap.compress(format, quality, out);
                out.flush();
            } catch (IOException e) {
                saved = false;
            } finally {
                closeQuietly(out);
            }
        }
        if (saved) {
            if (listener != null) {
                listener.onSuccess(file.getPath());
            }
            return file.getPath();
        }
        if (listener != null) {
            listener.onFailed();
        }
        return null;
    }

    /**
     * Saves a downloaded picture under ROOT_PATH/image. An empty name uses the current time.
     */
    public static String saveImage(Bitmap bitmap, String name) {
        String fileName = TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".jpg" : name;
        return save(bitmap, new File(Constants.PATH.ROOT_PATH + "image", fileName));
    }

    /**
     * Downloads an audio clip once into the audio folder and returns the local path. A clip
     * already downloaded is not fetched again. When the download fails, the url itself is
     * returned, which MediaPlayer can still stream.
     */
    public static String downVoiceile(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Named by the url's MD5, keeping a short extension such as ".mp3" from the url path.
        String name = CommonUtils.MD5(url);
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String lastSegment = path.substring(path.lastIndexOf('/') + 1);
        int dot = lastSegment.lastIndexOf('.');
        if (dot >= 0 && lastSegment.length() - dot <= 5) {
            name += lastSegment.substring(dot);
        }
        File file = new File(Constants.PATH.XSX_TEACHER_AUDIO_ROOT_PATH + "download", name);
        if (file.exists() && file.length() > 0) {
            return file.getPath();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return url;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            closeQuietly(out);
            out = null;
            if (temp.renameTo(file)) {
                return file.getPath();
            }
            return url;
        } catch (IOException e) {
            return url;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteDirWihtFile(file);
        } else {
            file.delete();
        }
    }

    /**
     * Deletes one plain file; folders are left alone.
     */
    public static boolean deleteSingleFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a folder with all files and sub-folders in it.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirWihtFile(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        dir.delete();
    }

    /**
     * Empties the folder at path; with deleteThisPath the folder itself goes too. A plain file at
     * path is deleted.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
