// Stand-in for the Luban image compression library (top.zibin.luban, not served by the registry):
// the progress callbacks, written from this app's callers.
package top.zibin.luban;

import java.io.File;

/**
 * Called on the main thread: onStart before each file, then onSuccess with the resulting file or
 * onError.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
