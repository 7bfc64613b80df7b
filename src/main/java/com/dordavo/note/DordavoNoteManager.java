package com.dordavo.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Pen handwriting manager over DordavoNoteNative. There is one instance per process. When the
 * native library cannot be loaded (no pen hardware), the manager stands in for the pen: init
 * reports ready, calls to the pen panel do nothing, and the strokes handed to {@link #penEvent}
 * reach the listener as the panel's would.
 */
public class DordavoNoteManager {
    private static final String TAG = "DordavoNoteManager";

    /**
     * 黑色画笔
     */
    public static final int PEN_BLACK_COLOR = 0;
    /**
     * 透明
     */
    public static final int PEN_ALPHA_COLOR = 2;

    private static DordavoNoteManager instance;

    private final Handler mMainHandler;
    private DordavoNoteNative mNative;
    private DordavoNoteListener mListener;
    private boolean standIn;

    private DordavoNoteManager(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Only the first call uses its context. Later calls return the same object.
     */
    public static synchronized DordavoNoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new DordavoNoteManager(context);
        }
        return instance;
    }

    /**
     * Starts the pen native side and handwriting. The result goes to
     * listener.onDordavoNoteInitState, then the started state to onDordavoNoteStartState. Calling
     * init again replaces the listener.
     */
    public void init(DordavoNoteListener listener) {
        mListener = listener;
        if (mNative == null) {
            try {
                mNative = new DordavoNoteNative();
            } catch (LinkageError e) {
                // UnsatisfiedLinkError: the "dordavo3" library is not on this device.
                Log.e(TAG, "native library not available, pen stand-in: " + e);
                standIn = true;
                if (listener != null) {
                    listener.onDordavoNoteInitState(true);
                    listener.onDordavoNoteStartState(true);
                }
                return;
            }
        }
        mNative.setOnDordavoEventListener(new DordavoNoteNative.DordavoEventListener() {
            @Override
            public void onEvent(final int viewId, final DordavoEvent event) {
                // Pen events come from the native thread; listeners draw into views.
                if (Looper.myLooper() == mMainHandler.getLooper()) {
                    dispatchEvent(viewId, event);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchEvent(viewId, event);
                        }
                    });
                }
            }
        });
        boolean initialized = mNative.init();
        if (listener != null) {
            listener.onDordavoNoteInitState(initialized);
        }
        if (initialized) {
            start();
        }
    }

    private void dispatchEvent(int viewId, DordavoEvent event) {
        if (mListener != null) {
            mListener.onDordavoNoteEvent(viewId, event);
        }
    }

    public boolean getInitState() {
        return standIn || mNative != null && mNative.isInitialized();
    }

    /**
     * The stand-in pen (no native library): one pen event on the view viewId of the event, handed
     * to the listener on the main thread as the panel's events are.
     */
    public void penEvent(DordavoEvent event) {
        if (standIn) {
            dispatchEvent(event.getViewId(), event);
        }
    }

    /**
     * Turns pen handwriting on.
     */
    public void start() {
        if (mNative == null || !getInitState()) {
            return;
        }
        boolean started = mNative.enable();
        if (mListener != null) {
            mListener.onDordavoNoteStartState(started);
        }
    }

    /**
     * Turns pen handwriting off; start turns it on again.
     */
    public void stop() {
        if (mNative == null || !getInitState()) {
            return;
        }
        boolean started = mNative.disable();
        if (mListener != null) {
            mListener.onDordavoNoteStartState(started);
        }
    }

    /**
     * Ends the native session and drops the listener. init starts a new session.
     */
    public void destroy() {
        if (mNative == null) {
            mListener = null;
            return;
        }
        mNative.setOnDordavoEventListener(null);
        mNative.exit();
        mListener = null;
    }

    public void setPenType(int type) {
        if (mNative != null) {
            mNative.setPenType(type);
        }
    }

    public void setPenWidth(float width) {
        if (mNative != null) {
            mNative.setPenWidth(width);
        }
    }

    /**
     * @param color PEN_BLACK_COLOR or PEN_ALPHA_COLOR
     */
    public void setPenColor(int color) {
        if (mNative != null) {
            mNative.setPenColor(color);
        }
    }

    /**
     * The pen panel's own orientation is landscape; portrait turns its coordinates by 90 degrees.
     */
    public void setVerticalMode(boolean vertical) {
        if (mNative != null) {
            mNative.setRotate(vertical ? 90 : 0);
        }
    }

    /**
     * In render mode the strokes are drawn by the view through drawBitmapRenderRect.
     */
    public void setRenderModeEnable(boolean enable) {
        if (mNative != null) {
            mNative.setRenderEnable(enable);
        }
    }

    /**
     * Adds a handwriting area; the result goes to listener.onDordavoNoteSetRect.
     */
    public void addRect(DordavoRect rect) {
        if (mNative == null) {
            return;
        }
        boolean success = mNative.addRect(rect);
        if (mListener != null) {
            mListener.onDordavoNoteSetRect(success);
        }
    }

    public void removeAllRect() {
        if (mNative != null) {
            mNative.removeAllRect();
        }
    }

    /**
     * Clears the strokes of one view's area.
     */
    public void clearRectView(int viewId) {
        if (mNative != null) {
            mNative.clearRect(viewId);
        }
    }

    /**
     * Shows the part rect of bitmap in the area of viewId.
     */
    public void drawBitmapRenderRect(Bitmap bitmap, Rect rect, int viewId) {
        if (mNative != null) {
            mNative.drawBitmapRenderRect(bitmap, rect, viewId);
        }
    }
}
