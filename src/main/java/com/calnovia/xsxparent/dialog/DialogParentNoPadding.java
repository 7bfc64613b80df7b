package com.calnovia.xsxparent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.calnovia.xsxparent.R;

/**
 * Base of the full-window dialogs (image and web viewers, type chooser): no title, no window
 * padding and a window that fills the screen, so the content layout covers it edge to edge.
 */
public class DialogParentNoPadding extends Dialog {

    public DialogParentNoPadding(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
