// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry): the settings
// a builder collects for its picker. Own helper, not part of the library's API.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;

/** Text sizes are in sp. */
public class PickerSettings {

    public final Context context;
    public String cancelText = "取消";
    public String submitText = "确定";
    public String titleText = "";
    public int titleSize = 18;
    public int titleColor = 0xFF000000;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = Color.WHITE;
    public boolean outSideCancelable = true;
    public boolean cyclic;
    public int dividerColor = 0xFFD5D5D5;
    public int contentTextSize = 18;
    public int itemVisibleCount = 5;
    public boolean centerLabel = true;
    public boolean dialog;
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hour, minute and second get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    PickerSettings(Context context) {
        this.context = context;
    }
}
