// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: a dialog with date and time wheels that returns the chosen time.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.PickerSettings;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Wheels for the parts of the time the type switches on (year, month, day, hour, minute,
 * second), kept within the range: turning one wheel narrows the ones after it, so no time outside
 * the range can be chosen. Parts without a wheel keep their value from the start date (within
 * range). The submit button reports the time to the listener.
 */
public class TimePickerView extends PickerDialogBase {

    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    /** Chosen year, month (1-12), day, hour, minute, second. */
    private final int[] mValues = new int[6];
    private final WheelColumn[] mWheels = new WheelColumn[6];

    public TimePickerView(PickerSettings settings, OnTimeSelectListener listener) {
        super(settings, "timepicker");
        mListener = listener;
        Calendar start = settings.startDate;
        Calendar end = settings.endDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (start.after(end)) {
            Calendar swap = start;
            start = end;
            end = swap;
        }
        mStart = start;
        mEnd = end;
        Calendar date = settings.date != null ? (Calendar) settings.date.clone() : Calendar.getInstance();
        if (date.before(mStart)) {
            date = (Calendar) mStart.clone();
        } else if (date.after(mEnd)) {
            date = (Calendar) mEnd.clone();
        }
        for (int i = 0; i < 6; i++) {
            mValues[i] = get(date, i);
        }
        for (int i = 0; i < 6; i++) {
            if (settings.type != null && i < settings.type.length && settings.type[i]) {
                final int part = i;
                WheelColumn wheel = addWheel();
                if (settings.centerLabel && settings.labels[i] != null && !settings.labels[i].isEmpty()) {
                    wheel.setCenterLabel(settings.labels[i]);
                }
                wheel.setOnSelectListener(new WheelColumn.OnSelectListener() {
                    @Override
                    public void onSelected(WheelColumn column, int index) {
                        mValues[part] = min(part) + index;
                        refreshFrom(part + 1);
                    }
                });
                mWheels[i] = wheel;
            }
        }
        refreshFrom(0);
    }

    private static int get(Calendar calendar, int part) {
        switch (part) {
            case 0:
                return calendar.get(Calendar.YEAR);
            case 1:
                return calendar.get(Calendar.MONTH) + 1;
            case 2:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case 3:
                return calendar.get(Calendar.HOUR_OF_DAY);
            case 4:
                return calendar.get(Calendar.MINUTE);
            default:
                return calendar.get(Calendar.SECOND);
        }
    }

    /** Whether every part before this one equals the same part of edge. */
    private boolean sameBefore(int part, Calendar edge) {
        for (int i = 0; i < part; i++) {
            if (mValues[i] != get(edge, i)) {
                return false;
            }
        }
        return true;
    }

    private int min(int part) {
        if (sameBefore(part, mStart)) {
            return get(mStart, part);
        }
        return part == 1 || part == 2 ? 1 : part == 0 ? get(mStart, 0) : 0;
    }

    private int max(int part) {
        if (sameBefore(part, mEnd)) {
            return get(mEnd, part);
        }
        switch (part) {
            case 0:
                return get(mEnd, 0);
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(mValues[0], mValues[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** Keeps parts from `from` on within their ranges and refills their wheels. */
    private void refreshFrom(int from) {
        for (int i = from; i < 6; i++) {
            int lo = min(i);
            int hi = max(i);
            mValues[i] = Math.max(lo, Math.min(hi, mValues[i]));
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    String text = i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v);
                    if (!mSettings.centerLabel && mSettings.labels[i] != null) {
                        text += mSettings.labels[i];
                    }
                    items.add(text);
                }
                mWheels[i].setItems(items, mValues[i] - lo);
            }
        }
    }

    @Override
    void returnData(View v) {
        if (mListener == null) {
            return;
        }
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        mListener.onTimeSelect(chosen.getTime(), v);
    }
}
