// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the time formatting
// helper the app's timers use, written from this app's callers.
package cn.hzw.doodle.util;

import java.util.Locale;

public class AppUtils {

    /**
     * Formats a number of seconds as "mm:ss", or "HH:mm:ss" from one hour on; for example 75 gives
     * "01:15" and 5400 gives "01:30:00". Negative values count as 0.
     */
    public static String convertSecondsToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
