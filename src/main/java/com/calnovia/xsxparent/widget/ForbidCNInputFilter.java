package com.calnovia.xsxparent.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops Chinese characters (Han script) from typed or pasted text, so fields such as passwords
 * accept only other characters.
 */
public class ForbidCNInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                removed = true;
            } else {
                kept.append(source, i, i + count);
            }
            i += count;
        }
        // null keeps the input unchanged
        return removed ? kept.toString() : null;
    }
}
