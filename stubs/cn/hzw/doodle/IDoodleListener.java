// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the callbacks of
// DoodleView, written from this app's callers.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    /**
     * Called by IDoodle.save() with the picture and its items drawn into a new bitmap of the
     * picture's size. Running callback redraws the board.
     */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** Called once, when the view has its size and the board can be set up. */
    void onReady(IDoodle doodle);
}
