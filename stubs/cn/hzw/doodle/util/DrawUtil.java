// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the keyboard helper
// for full-screen windows, written from this app's callers.
package cn.hzw.doodle.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

public class DrawUtil {

    /**
     * In a full-screen window adjustResize has no effect, so the soft keyboard would cover the
     * content. This watches the visible part of the window and shrinks the window's content view
     * to it while the keyboard is up, and gives it its full height back afterwards. Call it after
     * setContentView.
     */
    public static void assistActivity(Window window) {
        if (window == null) {
            return;
        }
        ViewGroup contentFrame = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        if (contentFrame == null || contentFrame.getChildCount() == 0) {
            return;
        }
        final View content = contentFrame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastUsableHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                // In a full-screen window the visible frame starts at the top of the screen.
                int usableHeight = visible.bottom;
                if (usableHeight == mLastUsableHeight) {
                    return;
                }
                mLastUsableHeight = usableHeight;
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                if (lp == null) {
                    return;
                }
                int fullHeight = content.getRootView().getHeight();
                int covered = fullHeight - usableHeight;
                // Less than a quarter of the screen covered is taken as no keyboard.
                lp.height = covered > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                content.requestLayout();
            }
        });
    }
}
