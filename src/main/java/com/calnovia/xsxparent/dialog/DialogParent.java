package com.calnovia.xsxparent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

import com.calnovia.xsxparent.R;

/**
 * Base of the centred pop-up dialogs: no title, transparent window so the content layout draws
 * its own rounded box, and a dimmed background.
 */
public class DialogParent extends Dialog {

    public DialogParent(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
