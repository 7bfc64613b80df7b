// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: sets up a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerSettings mSettings;
    private final OnTimeSelectListener mListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mSettings = new PickerSettings(context);
        mListener = listener;
    }

    /** Which of year, month, day, hour, minute and second get a wheel (six flags). */
    public TimePickerBuilder setType(boolean[] type) {
        mSettings.type = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        mSettings.cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        mSettings.submitText = text;
        return this;
    }

    /** Title text size in sp. */
    public TimePickerBuilder setTitleSize(int size) {
        mSettings.titleSize = size;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        mSettings.titleText = text;
        return this;
    }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mSettings.outSideCancelable = cancelable;
        return this;
    }

    /** Whether the wheels wrap around. */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        mSettings.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        mSettings.titleColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        mSettings.submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        mSettings.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        mSettings.titleBgColor = color;
        return this;
    }

    /** The time the wheels start on; now if not set. */
    public TimePickerBuilder setDate(Calendar date) {
        mSettings.date = date;
        return this;
    }

    /** The earliest and latest time that can be chosen. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mSettings.startDate = startDate;
        mSettings.endDate = endDate;
        return this;
    }

    /** Units written with year, month, day, hour, minute and second. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mSettings.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** true: each unit is written once beside the middle item; false: after every item. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        mSettings.centerLabel = centerLabel;
        return this;
    }

    /** true: a centred dialog; false: a panel along the bottom of the screen. */
    public TimePickerBuilder isDialog(boolean dialog) {
        mSettings.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mSettings, mListener);
    }
}
