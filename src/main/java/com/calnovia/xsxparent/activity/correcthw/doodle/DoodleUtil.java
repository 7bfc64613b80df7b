/*
 * Turns a numeric pen width code into a stroke width with one static lookup.
 */
package com.calnovia.xsxparent.activity.correcthw.doodle;

public class DoodleUtil {

    // Maps a pen width code to a stroke width; unknown codes give 0
    public static float get(int widthCode) {
        float width = 0.0f;
        // For example, code 223 matches its case and returns 10.0, while 220 or 226 match no case
        // and keep the starting 0.0.
        switch (widthCode) {
            case 221:
                width = 3.0f;
                break;
            case 222:
                width = 6.0f;
                break;
            case 223:
                width = 10.0f;
                break;
            case 224:
                width = 14.0f;
                break;
            case 225:
                width = 18.0f;
                break;
        }
        return width;
    }

}
