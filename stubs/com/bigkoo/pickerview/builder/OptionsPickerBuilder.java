// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: sets up an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerSettings mSettings;
    private final OnOptionsSelectListener mListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mSettings = new PickerSettings(context);
        mListener = listener;
    }

    /**
     * Uses the caller's layout instead of the title bar. The wheel is put into its ViewGroup with
     * id "optionspicker" (or below the layout without one), and customListener gets the layout to
     * wire its buttons, typically to returnData() and dismiss().
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        mSettings.layoutRes = layoutRes;
        mSettings.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        mSettings.dividerColor = color;
        return this;
    }

    /** Background of the picker. */
    public OptionsPickerBuilder setBgColor(int color) {
        mSettings.bgColor = color;
        return this;
    }

    /** How many items the wheel shows at once (made odd, at least 3). */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        mSettings.itemVisibleCount = count;
        return this;
    }

    /** Wheel text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        mSettings.contentTextSize = size;
        return this;
    }

    /**
     * Whether later wheels go back to their first item when an earlier wheel turns. The app's
     * pickers have a single wheel, so there is nothing to reset.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mSettings, mListener);
    }
}
