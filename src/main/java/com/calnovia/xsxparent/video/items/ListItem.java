/*
 * Lets a list entry be activated and deactivated on a view at a position.
 */
package com.calnovia.xsxparent.video.items;

import android.view.View;

public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
