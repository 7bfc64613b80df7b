// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: a dialog with a wheel of options that returns the chosen position.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.PickerSettings;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel with the options' texts (toString). The submit button, or returnData() from a custom
 * layout, reports the position in the wheel to the listener.
 */
public class OptionsPickerView<T> extends PickerDialogBase {

    private final OnOptionsSelectListener mListener;
    private final WheelColumn mWheel;
    private final List<T> mOptions = new ArrayList<>();

    public OptionsPickerView(PickerSettings settings, OnOptionsSelectListener listener) {
        super(settings, "optionspicker");
        mListener = listener;
        mWheel = addWheel();
        if (settings.labels[0] != null && !settings.labels[0].isEmpty() && settings.centerLabel) {
            mWheel.setCenterLabel(settings.labels[0]);
        }
    }

    /** Puts these options on the wheel, with the first one in the middle. */
    public void setPicker(List<T> options) {
        mOptions.clear();
        if (options != null) {
            mOptions.addAll(options);
        }
        List<String> texts = new ArrayList<>();
        for (T option : mOptions) {
            String text = String.valueOf(option);
            if (!mSettings.centerLabel && mSettings.labels[0] != null) {
                text += mSettings.labels[0];
            }
            texts.add(text);
        }
        mWheel.setItems(texts, 0);
    }

    /** Reports the option in the middle of the wheel to the listener; nothing without options. */
    public void returnData() {
        returnData(mRoot);
    }

    @Override
    void returnData(View v) {
        if (mListener != null && !mOptions.isEmpty()) {
            mListener.onOptionsSelect(mWheel.getSelected(), 0, 0, v);
        }
    }
}
