// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: receives the time chosen in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The chosen time; v is the view that confirmed it. */
    void onTimeSelect(Date date, View v);
}
