/*
 * Shows one exam question in a WebView that fills a white, full-screen dialog window. The Intent
 * comes in through the arguments and is read in onCreate. onCreateView sets up the WebView and
 * then loads the stem, either as a URL or as inline HTML depending on the Intent's flag. The back
 * image dismisses the dialog, and the listener's dimiss comes from the overridden onDismiss rather
 * than from a dialog listener.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;

/**
 * Full-screen look at the current exam question while writing. The Intent's "stem" is a page URL
 * when "isNativePaper" is true, otherwise the question's HTML.
 */
public class ShowExamQuesDialog extends DialogFragment {
    /**
     * Set in onCreate from the arguments, before onCreateView reads it through showStem.
     */
    private Intent mIntent;
    private DialogOnListener listener;
    /**
     * Assigned in onCreateView; showStem needs it, so showStem is only called after that.
     */
    private LollipopFixedWebView mWebView;

    public static ShowExamQuesDialog newInstance(Intent aIntent) {
        ShowExamQuesDialog aFragment = new ShowExamQuesDialog();
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("Intent", aIntent);
        aFragment.setArguments(aBundle);
        return aFragment;
    }

    public interface DialogOnListener {
        void show();

        void dimiss();
    }

    /**
     * Kept in a field only, so it must be set before showing.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIntent = getArguments().getParcelable("Intent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // Only the show callback is attached to the dialog. Dismissal is reported from
            // onDismiss below, which leaves the fragment's own dismiss handling in place.
            dialog.setOnShowListener(dialogInterface -> {
                if (listener != null) listener.show();
            });
        }
        View view = inflater.inflate(R.layout.dialog_show_exam_ques, container, false);
        mWebView = view.findViewById(R.id.web_url);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is on for the page. Wide viewport with overview mode lays the page out at its
        // own width and zooms out to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        view.findViewById(R.id.img_back).setOnClickListener(v -> dismiss());
        showStem();
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Not when the view is torn down after the state is saved (rotation, finish).
        if (listener != null && !isStateSaved()) listener.dimiss();
    }

    private void showStem() {
        // With no Intent or an empty stem, the WebView stays blank.
        if (mIntent == null) {
            return;
        }
        String stem = mIntent.getStringExtra("stem");
        if (TextUtils.isEmpty(stem)) {
            return;
        }
        if (mIntent.getBooleanExtra("isNativePaper", false)) {
            mWebView.loadUrl(stem);
        } else {
            // Inline HTML is loaded as UTF-8 text/html with an empty base URL.
            mWebView.loadDataWithBaseURL("", stem, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // An opaque white window stretched to the full screen in both directions.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
