/*
 * Singleton facade over the e-paper device manager ENoteManager. It exposes display refresh modes,
 * the device serial, package install, enabling of hardware keys, the app whitelist and the network
 * filter. The instance is created lazily with double-checked locking on a volatile field. The
 * constructor obtains ENoteManager once from the application context that CommonUtils supplies,
 * and every method delegates to it.
 */
package com.calnovia.xsxparent.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.epd.ENoteManager;
import com.android.epd.NetControlFilter;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class XingTaiSystemManage {


    /**
     * volatile makes sure other threads see a fully constructed instance once the reference is
     * published.
     */
    private static volatile XingTaiSystemManage instance; //声明成 volatile
    private ENoteManager eNoteManager;

    private XingTaiSystemManage() {
        eNoteManager = ENoteManager.getInstance(CommonUtils.getContext());
    }

    public static XingTaiSystemManage getAppManager() {
        // The outer check skips locking after initialization; the inner check stops two threads
        // that both saw null from each constructing an instance.
        if (instance == null) { //双重检查
            synchronized (XingTaiSystemManage.class) {
                if (instance == null) {
                    instance = new XingTaiSystemManage();
                }
            }
        }
        return instance;
    }

    /**
     * A2 DITHER 模式*/
    public void setA2DITHER(){
        eNoteManager.setGlobalEpdMode("13");
    }

    /**
     * 标准模式*/
    public void setNormalMode(){
        eNoteManager.setGlobalEpdMode("7");
    }

    /**
     * 获取墨水屏sn号 */
    public String getDeviceSn(){
        String deviceSn = null;
        // Catching Throwable, Errors included, leaves deviceSn null so the fallback below runs
        // instead of the call failing.
        try {
            deviceSn = eNoteManager.getDeviceSn();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceSn)){
            // Concatenates with no separator, e.g. server id "12" and user number "345" give
            // "12345".
            deviceSn = String.format("%s%s", UserUtil.INSTANCE.getServerId(), UserUtil.INSTANCE.getUserUnum());
            return deviceSn;
        }
        return eNoteManager.getDeviceSn();
    }

    /**
     * 安装应用 */
    public void installPackage(Context context,String path){
        eNoteManager.installPackage(context,path);
    }

    /**
     * 全刷一次
     * @param anyView View
     */
    public void sendFullFlushFrame(View anyView){
        eNoteManager.setEpdFullModeOnce(anyView);
    }

    /**
     * 添加白名单
     * @param packagename String
     */
    public void addWhiteApp(String packagename){
        eNoteManager.addWhiteApp(packagename);
    }

    /**
     * 禁用/开启系统菜单键
     * @param b boolean
     */
    public void keycodeMenuEnable(boolean b){
        eNoteManager.setKeyEnabled(KeyEvent.KEYCODE_MENU,b);
    }

    /**
     * 禁用/开启系统Home键
     * @param b boolean
     */
    public void keycodeHomeEnable(boolean b){
        // Only this key method checks eNoteManager for null; the others call it directly.
        if (eNoteManager != null){
            eNoteManager.setKeyEnabled(KeyEvent.KEYCODE_HOME,b);
        }
    }

    /**
     * 禁用/开启系统back键
     * @param b boolean
     */
    public void keycodeBackEnable(boolean b){
        eNoteManager.setKeyEnabled(KeyEvent.KEYCODE_BACK,b);
    }

    /**
     * 禁用/开启Home键退出
     * @param b boolean
     */
    public void homeKeyOutEnabled(boolean b){
        eNoteManager.setHomeKeyOutEnabled(b);
    }

    /**
     * 配置网络过滤规则
     */
    public void netControlFilter(Context contex){
        // Both lists are empty, so the filter is built with both flags false, given empty package
        // and website lists, and then applied.
        List<String> mListAppWhite = new ArrayList<String>();
        List<String> mListIpWhite = new ArrayList<String>();
        NetControlFilter filter = new NetControlFilter(mListAppWhite,false,mListIpWhite,false);
        filter.setApkWhitePackages(mListIpWhite);
        filter.setWebsites(mListAppWhite);
        eNoteManager.setNetFilter(contex,filter);
    }

}
