/*
 * Connects a Java handwriting API to the native library "dordavo3", which the constructor loads as
 * its last step, so native_ methods can be called once an instance exists. Rendering, clearing and
 * point drawing are skipped until init() succeeds. enable() and disable() switch handwriting on or
 * off and also write a system property through reflection. Pen, eraser, rotation and
 * rectangle-list calls reach native code whatever the flags say. Rectangles are keyed by view ID,
 * and updateAllRect replaces the whole list by clearing it and adding each entry again. Incoming
 * events arrive through the static receiveEmrEvent, which wraps them in a DordavoEvent and hands
 * them to the one listener shared by all instances.
 */
package com.dordavo.note;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Java side of the native library "dordavo3". Almost every public method forwards to a native_
 * method of the same purpose. Two flags gate the calls: initialized is written only by init() and
 * exit(), and started only by enable(), disable() and exit().
 */
public class DordavoNoteNative {

    /**
     * Holds the result of native_init(). While false, setRenderEnable, drawBitmapRenderRect,
     * clear, clearRect and drawPoint return without calling native code. No other method reads it.
     */
    private boolean initialized = false;
    /**
     * Records the last on/off outcome that enable() or disable() saw. isStarted() returns it
     * without asking native code, and only enable() and disable() compare against
     * native_is_enable(), so between those calls it reflects this class's view only.
     */
    private boolean started = false;
    // 以下两个字段只参与填充运算，结果不被读取
    private float scale = 9.2f;
    private double level = 5.5;
    /**
     * Construction does not initialize the native side; init() must still be called afterwards.
     * Every instance runs System.loadLibrary. The runtime ignores a repeated load of a library
     * already loaded through the same class loader, so several instances share one loaded library.
     */
    public DordavoNoteNative() {
        for (int i = 3; i < 29; i++) {
            level -= (level + i);
            if (level <= -2.0){
                break;
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // This runs before the native library is loaded. No event is delivered to any listener
        // registered by an earlier instance (the field is static).
        // The returned loader is not stored. The call has no effect beyond returning it.
        getClassLoader();

        level -= 1;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // The native methods below can be linked only after this call. If the library cannot be
        // found, UnsatisfiedLinkError propagates out of the constructor and no instance is
        // produced.
        System.loadLibrary("dordavo3");

    }

    /**
     * Static, so a listener set through any instance receives the events for all instances and
     * stays set after exit(). Each setOnDordavoEventListener call replaces the previous listener,
     * and null stops delivery.
     */
    private static DordavoEventListener listener;

    //    开启或关闭渲染模式
    public void setRenderEnable(boolean enable) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Before a successful init() the requested mode is dropped, not queued. For example,
        // setRenderEnable(true) followed by init() does not send true afterwards.
        if (initialized) {
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (3 + level);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            this.native_set_render_mode(enable);
        }
    }

    /**
     * Called only from setRenderEnable, and only after init() has succeeded.
     */
    protected native void native_set_render_mode(boolean enable);

    //    渲染矩形区域
    public void drawBitmapRenderRect(Bitmap bitmap, Rect rect, int viewId) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // A null or recycled bitmap is rejected before the initialized check, so such a call
        // returns silently in every state. rect and viewId are passed on as they are.
        if (bitmap == null || bitmap.isRecycled()) return;
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Reached only with a live bitmap, and skipped entirely while initialized is false.
        if (initialized) {
            native_dordavo_render_rect(bitmap, rect, viewId);
        }
    }

    /**
     * Called only from drawBitmapRenderRect, always with a non-null, non-recycled bitmap.
     */
    protected native void native_dordavo_render_rect(Bitmap bitmap, Rect rect, int viewId);

    // 添加矩形区域
    public boolean addRect(DordavoRect rect) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // A null rect returns false, the same value native_add_rect can return, so the result
        // alone does not show which case happened.
        if (rect == null) return false;
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Not gated by initialized. The view ID and Rect taken from the DordavoRect are forwarded,
        // and native code's answer is returned directly.
        return native_add_rect(rect.getViewId(), rect.getViewRect());
    }

    /**
     * addRect returns its result directly. updateAllRect calls it once per non-null entry and does
     * not read the result.
     */
    protected native boolean native_add_rect(int viewId, Rect rect);

    //    清空矩形列表
    public boolean removeAllRect() {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Forwards without checking initialized and returns native code's answer unchanged.
        return this.native_remove_all_rect();
    }

    /**
     * Also called by updateAllRect before it adds entries again; a false result there ends that
     * update.
     */
    protected native boolean native_remove_all_rect();

    /**
     * 更新矩形列表
     *
     * @param rectList 矩形列表
     * @return boolean
     */
    public boolean updateAllRect(List<DordavoRect> rectList) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // A null list returns false before anything is cleared, so the existing native rectangle
        // list is left as it was.
        if (rectList == null) return false;
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Clearing comes first so the new list replaces the old one rather than adding to it. If
        // native code reports that the clear failed, false is returned and none of the new
        // rectangles are added.
        if (!native_remove_all_rect()) return false;
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Entries are added in list order. An empty list leaves the native list empty and still
        // returns true. Entries that share a view ID are each passed on.
        for (DordavoRect rect : rectList) {
            // A null entry is skipped rather than failing the whole update.
            if (rect == null) continue;
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (level + 3);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            // The boolean from each add is not read, so a rejected rectangle does not stop the
            // loop.
            native_add_rect(rect.getViewId(), rect.getViewRect());
        }
        // True means the clear succeeded and every non-null entry was offered to native code, not
        // that each was accepted. For example, a list of three whose second entry is null and
        // whose third is refused still returns true.
        return true;
    }

    //    清屏
    public void clear() {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Skipped entirely until init() has succeeded, and again after exit().
        if (initialized) {
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (3 + level);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            this.native_clear();
        }
    }

    /**
     * Called only from clear(), behind the initialized check.
     */
    protected native void native_clear();

    //    调试日志
    public void debug(boolean enable) {
        // Forwards at once with no flag check, so debug logging can be toggled before init() or
        // after exit().
        this.native_debug(enable);
    }

    protected native void native_debug(boolean enable);

    //    设置笔的颜色
    public void setPenColor(int color) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Forwarded whether or not init() has succeeded. The colour int is passed as is, with no
        // range check on the Java side.
        this.native_set_pen_color(color);
    }

    /**
     * Called only from setPenColor.
     */
    protected native void native_set_pen_color(int color);

    //    设置笔的宽度
    public void setPenWidth(float width) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // No validation here: zero or negative widths reach native code unchanged, in any
        // initialized state.
        this.native_set_pen_width(width);
    }

    /**
     * Called only from setPenWidth.
     */
    protected native void native_set_pen_width(float width);

    //    设置笔的类型
    public void setPenType(int type) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // The type code is forwarded unchecked, regardless of initialized.
        this.native_set_pen_type(type);
    }

    /**
     * Called only from setPenType.
     */
    protected native void native_set_pen_type(int type);


    /**
     * Takes an int size, unlike the float that setPenWidth takes. It is forwarded without checking
     * initialized.
     */
    public void setEraserWidth(int size) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        native_set_eraser_width(size);
    }

    /**
     * Called only from setEraserWidth.
     */
    protected native void native_set_eraser_width(int size);


    //    设置旋转角度
    public void setRotate(int rotate) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // The angle is passed as given. No normalisation, such as reducing 450 to 90, happens on
        // the Java side, and initialized is not checked.
        native_set_rotate(rotate);
    }

    /**
     * Called only from setRotate.
     */
    protected native void native_set_rotate(int rotate);

    //    禁用全部手写功能
    public boolean disable() {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // native_is_enable() is asked first, so native_enable(false) is sent only when native code
        // reports handwriting on. If native code already reports it off, started is simply
        // cleared.
        if (native_is_enable()) {
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (level + 3);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            // started is cleared only when native code confirms the switch. On a false result it
            // keeps its previous value, and disable() then returns that value.
            if (this.native_enable(false)) started = false;
        } else {
            started = false;
        }
        // Written on every call, whether or not the native switch succeeded; "1" here pairs with
        // the "0" that enable() writes. A failed property write is printed inside setProperty and
        // does not change the return value.
        setProperty("debug.backkey.enable", "1");
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Returns the started state that remains, so false means handwriting is off. Example:
        // native code reports on and native_enable(false) returns true, so started becomes false
        // and disable() returns false. If instead native_enable(false) returns false while started
        // was true, disable() returns true.
        return started;
    }

    //    启用全部手写功能
    public boolean enable() {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Mirrors disable(): native_enable(true) is sent only when native code reports handwriting
        // off. If it already reports on, started is just set.
        if (!native_is_enable()) {
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (level + 3);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            // On a false result started keeps its old value. enable() then returns false if
            // started was false, or true if an earlier enable() had set it.
            if (this.native_enable(true)) started = true;
        } else {
            started = true;
        }
        // Written on every call regardless of the outcome above, with the value opposite to the
        // one disable() writes.
        setProperty("debug.backkey.enable", "0");
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }

        // True when started records handwriting as on. enable() does not check initialized, so it
        // reaches native code even before init().
        return started;
    }

    /**
     * enable() and disable() consult it to decide whether to send native_enable. isStarted() does
     * not call it.
     */
    protected native boolean native_is_enable();

    /**
     * Its boolean result decides whether enable() or disable() updates started.
     */
    protected native boolean native_enable(boolean flag);

    protected native void native_enable_tp(boolean flag);

    //    禁用部分区域手写
    public boolean disableRect(int viewId) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Forwarded without the initialized check; the result is native code's answer for that
        // view ID.
        return this.native_disable_rect(viewId);
    }

    /**
     * Called only from disableRect.
     */
    protected native boolean native_disable_rect(int viewId);

    //    启用部分区域手写
    public boolean enableRect(int viewId) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Counterpart of disableRect: same forwarding, same lack of a flag check.
        return this.native_enable_rect(viewId);
    }

    /**
     * Called only from enableRect.
     */
    protected native boolean native_enable_rect(int viewId);

    //    设置手写事件监听
    public void setOnDordavoEventListener(DordavoEventListener listener) {
        // Writes the static field, so the listener applies to every instance and not just this
        // one. Passing null stops delivery.
        DordavoNoteNative.listener = listener;
    }

    public void setPointEventHandler(Handler handler) {

    }

    /**
     * Can be called more than once. Each call runs native_init again and overwrites initialized
     * with the latest result, so a failed second call turns the gated methods off even after an
     * earlier success.
     */
    public boolean init() {
        initialized = this.native_init();
        return initialized;
    }

    /**
     * Reports the flag last set by init() or exit(), without asking native code.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reports started without asking native code. Calling enable() or disable() is what compares
     * it against native_is_enable().
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Called only from init(); its result becomes initialized.
     */
    protected native boolean native_init();

    /**
     * Tears down the Java flags and then the native side. After it returns, the gated methods do
     * nothing until init() succeeds again. The static listener stays in place.
     */
    public void exit() {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Both flags are cleared before native_exit runs, so the Java side reports not started and
        // not initialized whatever native code does next.
        started = false;
        initialized = false;

        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // The boolean result is not read; exit() returns nothing either way.
        native_exit();
    }

    /**
     * Called only from exit().
     */
    protected native boolean native_exit();

    /**
     * Implemented by whoever calls setOnDordavoEventListener. onEvent runs on the thread that
     * calls receiveEmrEvent, because delivery is a direct call with no handler or queue between
     * them.
     */
    public interface DordavoEventListener {
        void onEvent(int viewId, DordavoEvent event);
    }

    //    将手写事件分发给已设置的监听器
    public static void receiveEmrEvent(int type, float x, float y, int tool, int source, float pressure, int id, float orientation) {
        // With no listener set, the event is dropped and no DordavoEvent is built.
        if (DordavoNoteNative.listener == null) return;
        // The arguments are reordered: DordavoEvent takes pressure and orientation before tool,
        // source and id. Keep this mapping in step with both signatures when either one changes.
        DordavoEvent pEvent = new DordavoEvent(type, x, y, pressure, orientation, tool, source, id);
        // The listener is called synchronously, so an exception it throws propagates back to the
        // caller of receiveEmrEvent.
        DordavoNoteNative.listener.onEvent(type, pEvent);
    }

    public static void forceUpdateJava() {

    }

    /**
     * 通过反射调用 android.os.SystemProperties 的 set 方法设置系统属性，失败时只打印异常
     *
     * @param property 属性名
     * @param value    属性值
     */
    public static void setProperty(String property, String value) {
        try {
            // SystemProperties is not part of the public SDK, so it is looked up by name rather
            // than imported. The annotation only silences the lint warning about private API use.
            @SuppressLint("PrivateApi") Class<?> spClazz = Class.forName("android.os.SystemProperties");
            // Looked up on every call rather than cached, so each enable() and disable() repeats
            // the reflective lookup.
            Method setProperty = spClazz.getMethod("set", String.class, String.class);
            // set is static, so reflection ignores the first argument to invoke; passing the Class
            // object behaves the same as passing null.
            setProperty.invoke(spClazz, property, value);
        } catch (Exception e) {
            // Every Exception ends here: class or method not found, access refused, or an
            // exception thrown inside set (wrapped by invoke). It is printed and the caller gets
            // no signal, so enable() and disable() return the same value either way.
            e.printStackTrace();
        }
    }

    public static ClassLoader getClassLoader() {
        // Returns the loader that defined this class, the same loader on whose behalf the
        // constructor's System.loadLibrary call loads the library.
        return DordavoNoteNative.class.getClassLoader();
    }

    //    清除指定矩形区域
    public void clearRect(int viewId) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (level + 3);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Gated like clear(): before init(), or after exit(), nothing is cleared for the given
        // view ID.
        if (initialized) {
            level-=1.0;
            if (level>=9){
                for (int i = 0; i < 16; i++) {
                    level+=(9.6f+i);
                    if (level>=19.9){
                        break;
                    }
                }
            }else {
                for (int i = 3; i < 29; i++) {
                    level -= (level + i);
                    if (level <= -2.0){
                        break;
                    }
                }
            }
            level += (3 + level);
            if (level>=0.0){
                level = -1.0;
            }else {
                level = 0;
            }
            try {
                for (int i = 0; i <= 19; i++) {
                    scale+=1.2f;
                    if (scale>=26.8f){
                        break;
                    }
                }
                scale-=1.0f;
                if (scale>=3){
                    for (int i = 0; i < 17; i++) {
                        scale-=(3.6f+i);
                        if (scale>=9.9){
                            break;
                        }
                    }
                }
                scale = -1.0f;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (scale<=-1.0f){
                    scale = 0;
                }
            }
            native_clear_rect(viewId);
        }
    }

    /**
     * Called only from clearRect, behind the initialized check.
     */
    protected native void native_clear_rect(int viewId);

    //    绘制单个点
    public void drawPoint(DordavoEvent event) {
        level-=1.0;
        if (level>=9){
            for (int i = 0; i < 16; i++) {
                level+=(9.6f+i);
                if (level>=19.9){
                    break;
                }
            }
        }else {
            for (int i = 3; i < 29; i++) {
                level -= (level + i);
                if (level <= -2.0){
                    break;
                }
            }
        }
        level += (3 + level);
        if (level>=0.0){
            level = -1.0;
        }else {
            level = 0;
        }
        try {
            for (int i = 0; i <= 19; i++) {
                scale+=1.2f;
                if (scale>=26.8f){
                    break;
                }
            }
            scale-=1.0f;
            if (scale>=3){
                for (int i = 0; i < 17; i++) {
                    scale-=(3.6f+i);
                    if (scale>=9.9){
                        break;
                    }
                }
            }
            scale = -1.0f;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (scale<=-1.0f){
                scale = 0;
            }
        }
        // Needs both a successful init() and a non-null event; otherwise the point is dropped
        // without error.
        if (initialized && event != null) {
            // The arguments follow native_draw_point's order: position, stroke width, tool type,
            // pressure, then action. Keep this call in step with that signature when either one
            // changes.
            native_draw_point(event.getX(), event.getY(), event.getStrokeWidth(), event.getToolType(),
                    event.getPressure(), event.getAction());
        }
    }

    /**
     * Called only from drawPoint.
     */
    protected native void native_draw_point(float x, float y, float width, int type, float pressure, int action);
}
