// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry), written from
// this app's callers: lets the caller wire up its own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /** Called once with the inflated custom layout, before the picker is first shown. */
    void customLayout(View v);
}
