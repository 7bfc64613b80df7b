/*
 * Html tag handler that turns each image in converted HTML into a tappable span. handleTag records
 * each image's source in order and marks the image's character with a ClickableImage that carries
 * its index. A tap passes the whole list and that index to LookImageDialog, which is shown on the
 * activity that AppManager reports as current.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.LookImageDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {

    private Context context;

    private ArrayList<String> strings = new ArrayList<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names match case-insensitively. The opening flag is not checked, so this runs on
        // every call made for the tag.
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            int len = output.length();
            // Takes the ImageSpan that covers the last character of the output so far.
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();
            strings.add(imgURL);
            //设置图片点击事件
            final int position = strings.size() - 1;
            output.setSpan(new ClickableImage(context, position), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    private class ClickableImage extends ClickableSpan {
        private Context context;
        private int position;

        public ClickableImage(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            Logger.d("click position=" + strings.get(position));
            LookImageDialog lookImageDialog = new LookImageDialog(strings, position);
            lookImageDialog.showDialog(AppManager.getAppManager().currentActivity());
        }
    }
}
