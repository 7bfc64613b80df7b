// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: receives the positions chosen in an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** Chosen position in each wheel (0 for wheels not in use); v is the picker's view. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
