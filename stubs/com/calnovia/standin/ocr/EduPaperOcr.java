// Stands in for the Aliyun education OCR service (paper cut and paper structure recognition),
// an outside service this build cannot reach. It computes the reply body locally from the image
// and never touches the network.
package com.calnovia.standin.ocr;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call returns the JSON "data" body the service would send, or null when the image cannot
 * be read. The result is one region that covers the whole image, at angle 0, with no text.
 */
public final class EduPaperOcr {

    private EduPaperOcr() {
    }

    /**
     * Paper cut: page_list[{angle, subject_list[{text, content_list_info[{pos}]}]}].
     */
    public static String recognizeEduPaperCut(String imgPath) {
        int[] size = imageSize(imgPath);
        if (size == null) {
            return null;
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("pos", corners(size[0], size[1]));
        content.put("text", "");
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("text", "");
        subject.put("content_list_info", Collections.singletonList(content));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("angle", 0);
        page.put("subject_list", Collections.singletonList(subject));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page_list", Collections.singletonList(page));
        return new Gson().toJson(data);
    }

    /**
     * Paper structure: part_info[{part_title, subject_list[{index, type, text, prob, pos_list}]}].
     */
    public static String recognizeEduPaperStructed(String imgPath) {
        int[] size = imageSize(imgPath);
        if (size == null) {
            return null;
        }
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("index", 0);
        subject.put("type", 0);
        subject.put("text", "");
        subject.put("prob", 100);
        subject.put("num_choices", 0);
        subject.put("pos_list", Collections.singletonList(corners(size[0], size[1])));
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("part_title", "");
        part.put("subject_list", Collections.singletonList(subject));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("part_info", Collections.singletonList(part));
        return new Gson().toJson(data);
    }

    /**
     * Width and height in pixels, read from the file header only; null when it is not an image.
     */
    private static int[] imageSize(String imgPath) {
        if (imgPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Corners clockwise from top-left, as the service lists them.
     */
    private static List<Map<String, Integer>> corners(int width, int height) {
        List<Map<String, Integer>> pos = new ArrayList<>();
        pos.add(point(0, 0));
        pos.add(point(width, 0));
        pos.add(point(width, height));
        pos.add(point(0, height));
        return pos;
    }

    private static Map<String, Integer> point(int x, int y) {
        Map<String, Integer> p = new LinkedHashMap<>();
        p.put("x", x);
        p.put("y", y);
        return p;
    }
}
