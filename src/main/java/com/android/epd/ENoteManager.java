package com.android.epd;

import android.content.Context;
import android.epd.ENoteSetting;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;
import java.util.Objects;

/**
 * Facade over ENoteSetting. Every method forwards to the static setting, which getInstance assigns
 * together with the instance.
 */
public class ENoteManager {
    private static ENoteSetting setting;
    private static ENoteManager instance;

    /**
     * 数据为空
     */
    public static final String EPD_NULL = "-1";
    /**
     * 自动切换模式
     */
    public static final String EPD_AUTO = "0";
    /**
     * 覆盖模式
     */
    public static final String EPD_OVERLAY = "1";
    /**
     * 全局 画面刷新GC16
     */
    public static final String EPD_FULL_GC16 = "2";
    /**
     * 全局 画面刷新GL16
     */
    public static final String EPD_FULL_GL16 = "3";
    /**
     * 全局 画面刷新GLR16
     */
    public static final String EPD_FULL_GLR16 = "4";
    /**
     * 全局 画面刷新GLD16
     */
    public static final String EPD_FULL_GLD16 = "5";
    /**
     * 全局 画面刷新GCC16
     */
    public static final String EPD_FULL_GCC16 = "6";
    /**
     * 局部 画面刷新GC16
     */
    public static final String EPD_PART_GC16 = "7";
    /**
     * 局部 画面刷新GL16
     */
    public static final String EPD_PART_GL16 = "8";
    /**
     * 局部 画面刷新GLR16
     */
    public static final String EPD_PART_GLR16 = "9";
    /**
     * 局部 画面刷新GLD16
     */
    public static final String EPD_PART_GLD16 = "10";
    /**
     * 局部 画面刷新GCC16
     */
    public static final String EPD_PART_GCC16 = "11";
    /**
     * 画面刷新A2
     */
    public static final String EPD_A2 = "12";
    /**
     * 画面刷新A2-dither
     */
    public static final String EPD_A2_DITHER = "13";
    /**
     * 画面刷新DU
     */
    public static final String EPD_DU = "14";
    /**
     * 画面刷新DU4
     */
    public static final String EPD_DU4 = "15";
    /**
     * 进入A2刷新
     */
    public static final String EPD_A2_ENTER = "16";
    /**
     * 画面刷新Reset
     */
    public static final String EPD_RESET = "17";
    /**
     * 自动 画面刷新DU
     */
    public static final String EPD_AUTO_DU = "22";
    /**
     * 自动 画面刷新DU4
     */
    public static final String EPD_AUTO_DU4 = "23";


    /**
     *电话
     */
    public static final int DEVICE_TYPE_PHONE = 1;
    /**
     *GPS
     */
    public static final int DEVICE_TYPE_GPS = 0;
    /**
     *移动网络
     */
    public static final int DEVICE_TYPE_NETWORK_MOBILE =2;
    /**
     *摄像头
     */
    public static final int DEVICE_TYPE_CAMERA = 3;
    /**
     * 蓝牙
     */
    public static final int DEVICE_TYPE_BLUETOOTH = 4;
    /**
     * OTG
     */
    public static final int DEVICE_TYPE_OTG = 5;
    /**
     * 麦克风
     */
    public static final int DEVICE_TYPE_MICROPHONE = 6;
    /**
     * 扬声器
     */
    public static final int DEVICE_TYPE_SPEAKER = 7;
    /**
     * nfc
     */
    public static final int DEVICE_TYPE_NFC = 8;
    /**
     * 外置存储
     */
    public static final int DEVICE_TYPE_EXTERNAL_SDCARD = 9;
    /**
     * WIFI
     */
    public static final int DEVICE_TYPE_WIFI = 10;


    /**
     * 返回键
     */
    public static final String GESTURE_NAVIGATION_KEY_BACK = "back";
    /**
     * 下拉通知
     */
    public static final String GESTURE_NAVIGATION_KEY_DROPDOWN = "broadcast";
    /**
     * 返回home键
     */
    public static final String GESTURE_NAVIGATION_KEY_HOME = "home";

    /**
     * 右滑
     */
    public static final String GESTURE_NAVIGATION_TYPE_RIGHT = "right";
    /**
     * 左滑
     */
    public static final String GESTURE_NAVIGATION_TYPE_LEFT = "left";
    /**
     * 上滑
     */
    public static final String GESTURE_NAVIGATION_TYPE_TOP = "top";
    /**
     * 下滑
     */
    public static final String GESTURE_NAVIGATION_TYPE_BOTTOM = "bottom";

    /**
     * 滑动的时间
     */
    public static final String GESTURE_NAVIGATION_PARA_TIME = "time";
    /**
     * 滑动的距离
     */
    public static final String GESTURE_NAVIGATION_PARA_DISTANCE = "distance";
    /**
     * 手势尺寸大小
     */
    public static final String GESTURE_NAVIGATION_PARA_SIZE = "size";

    /**
     * These key codes are the android.view.KeyEvent values, so platform key codes and these
     * constants can be mixed in setKeyEnabled and getKeyEnabled.
     */
    public static final int KEYCODE_VOLUME_DOWN = KeyEvent.KEYCODE_VOLUME_DOWN;
    public static final int KEYCODE_VOLUME_UP = KeyEvent.KEYCODE_VOLUME_UP;

    public static final int KEYCODE_HOME =  KeyEvent.KEYCODE_HOME;
    public static final int KEYCODE_BACK =  KeyEvent.KEYCODE_BACK;
    public static final int KEYCODE_MENU =  KeyEvent.KEYCODE_MENU;
    public static final int KEYCODE_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    public static final int KEYCODE_DPAD_RIGHT =  KeyEvent.KEYCODE_DPAD_RIGHT;

    /**
     * App install modes: 0 none, 1 white list, 2 black list.
     */
    public static final int APP_INSTALL_MODE_NULL = 0;
    public static final int APP_INSTALL_MODE_WHITE = 1;
    public static final int APP_INSTALL_MODE_BLACK = 2;

    /**
     * 待机锁屏
     */
    public static final int LOCKSCREEN_TYPE_STANDBY = 0x0b;
    /**
     * 待机充电锁屏
     */
    public static final int LOCKSCREEN_TYPE_STANDBY_CHARGE = 0x0c;
    /**
     * 低电待机锁屏
     */
    public static final int LOCKSCREEN_TYPE_STANDBY_LOWPOWER = 0x0d;
    /**
     * 关机锁屏
     */
    public static final int LOCKSCREEN_TYPE_POWEROFF = 0x0e;
    /**
     * 低电关机锁屏
     */
    public static final int LOCKSCREEN_TYPE_POWEROFF_LOWPOWER = 0x0f;

    /**
     * USB模式 正常充电
     */
    public static final int USB_MODE_CHARGE = 0x00;
    /**
     * USB模式 文件传输
     */
    public static final int USB_MODE_MTP = 0x04;

    //防火墙 清除/白名单/黑名单
    public static final int FIREWALL_MODE_CLEAN = 0x00;
    /**
     * These values match the flag argument of the setFirewall*Rule methods. 0 clears all firewall
     * data rather than one entry, 1 writes to the white list and 2 writes to the black list.
     */
    public static final int FIREWALL_MODE_WHITE = 0x01;
    public static final int FIREWALL_MODE_BLACK = 0x02;


    /**
     * The context is unused here. Only getInstance passes it on, to ENoteSetting.
     */
    private ENoteManager(Context context) {
    }

    /**
     * The instance and setting are created together on the first call only. Later calls ignore
     * their context, so setting stays bound to the first one.
     */
    public static ENoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new ENoteManager(context);
            setting = ENoteSetting.getInstance(context);
        }
        return instance;
    }

    public void setStatusBarPanelLock(boolean flag){
        setting.setStatusbarPanelLock(flag);
    }

    public boolean isStatusBarPanelLock(){
        return setting.isStatusbarPanelLock();
    }

    public void setPowerKeyLock(boolean flag){
        setting.setPowerKeyLock(flag);
    }

    public boolean isPowerKeyLock(){
        return setting.isPowerKeyLock();
    }


    /**
     * 设置USB模式
     * @param flag 使用ENoteManager USB_MODE_XXX
     */
    public void setUsbMode(int flag){
        // Expects USB_MODE_CHARGE (0x00) or USB_MODE_MTP (0x04). Other values are passed on
        // unchecked.
        setting.setUsbMode(flag);
    }

    /**
     * 获取当前USB模式
     * @return 使用ENoteManager USB_MODE_XXX
     */
    public int getUsbMode(){
        return setting.getUsbMode();
    }

    /**
     * 设置系统对比度
     * @param value 0~255
     */
    public void setSystemContrast(int value){
        // The 0 to 255 range is not enforced here.
        setting.setSystemContrast(value);
    }

    public int getSystemContrast(){
        return setting.getSystemContrast();
    }

    public boolean isHomeKeyOutEnabled() {
        return setting.isHomeKeyOutEnabled();
    }

    public void setHomeKeyOutEnabled(boolean enable) {
        setting.setHomeKeyOutEnabled(enable);
    }


    /**
     * 获取设备序列号
     *
     * @return 设备序列号
     */
    public String getDeviceSn() {
        return setting.getDeviceSn();
    }

    /**
     * 获取设备mac地址
     *
     * @return 设备mac
     */
    public String getDeviceWlanMac() {
        return setting.getDeviceWlanMac();
    }


    /**
     * 获取终端型号
     *
     * @return 设备型号
     */
    public String getDeviceModel() {
        return setting.getDeviceModel();
    }

    /**
     * 截图
     */
    public void startScreenShot() {
        setting.startScreenShot();
    }

    /**
     * 获取模块状态
     *
     * @param context Context
     * @param type    模块类型 DEVICE_TYPE_XXX
     * @return true使能 false未使能
     */
    public boolean getDeviceEnabled(Context context, int type) {
        // Unlike most methods, this takes a context on every call instead of the one given to
        // getInstance. type is DEVICE_TYPE_*, from GPS (0) to WIFI (10).
        return setting.getDeviceEnabled(context, type);
    }

    /**
     * 使能模块
     *
     * @param context Context
     * @param type    模块类型 DEVICE_TYPE_XXX
     * @param flag    true使能 false未使能
     */
    public void setDeviceEnabled(Context context, int type, boolean flag) {
        // Uses the same DEVICE_TYPE_* numbering as getDeviceEnabled. The given context is used,
        // not the one from getInstance.
        setting.setDeviceEnabled(context, type, flag);
    }

    /**
     * 获取app应用模式
     *
     * @return (0:清除模式, 1:白名单模式)
     */
    public int getAppManageMode() {
        // The doc names only 0 and 1. APP_INSTALL_MODE_* also defines 2 for black list.
        return setting.getAppManageMode();
    }

    /**
     * 开启app应用模式
     *
     * @param mode (0:清除模式, 1:白名单模式)
     */
    public void setAppManageMode(int mode) {
        setting.setAppManageMode(mode);
    }

    /**
     * 是否开启白名单模式
     *
     * @return true开启 false未开启
     */
    public boolean getAppManageEnabled() {
        return setting.isAppManageEnabled();
    }

    /**
     * 开启app应用模式
     *
     * @param flag true 开启 false 关闭
     */
    public void setAppManageEnabled(boolean flag) {
        setting.setAppManageEnabled(flag);
    }

    /**
     * 获取不能删除app列表
     *
     * @return 不能删除包名列表
     */
    public List<String> getUnInstallAppList() {
        // The list comes straight from setting. Whether it is a copy is decided there.
        return setting.getUnInstallAppList();
    }

    /**
     * 添加应用，不能被卸载
     *
     * @param packageName 包名
     */
    public void addUnInstallAppList(String packageName) {
        // Adds one package per call. Use clearUnInstallAppList to empty the list.
        setting.addUnInstallAppList(packageName);
    }

    /**
     * 清除不能删除app列表
     *
     * @return 清除是否成功 true成功 false失败
     */
    public boolean clearUnInstallAppList() {
        return setting.clearUnInstallAppList();
    }

    /**
     * 获取白名单app列表
     *
     * @return 白名单包名列表
     */
    public List<String> getWhiteApps() {
        return setting.getWhiteApps();
    }

    /**
     * 添加白名单app
     *
     * @param packageName 包名
     * @return 添加是否成功 true成功 false失败
     */
    public boolean addWhiteApp(String packageName) {
        return setting.addWhiteApp(packageName);
    }

    /**
     * 清除白名单app
     *
     * @return 清除是否成功 true成功 false失败
     */
    public boolean clearWhiteApps() {
        return setting.clearWhiteApps();
    }

    /**
     * 获取黑名单app列表
     *
     * @return 黑名单包名列表
     */
    public List<String> getBlackApps() {
        return setting.getBlackApps();
    }

    /**
     * 添加黑名单app
     *
     * @param packageName 包名
     * @return 添加是否成功 true成功 false失败
     */
    public boolean addBlackApp(String packageName) {
        return setting.addBlackApp(packageName);
    }

    /**
     * 清除黑名单app
     *
     * @return 清除是否成功 true成功 false失败
     */
    public boolean clearBlackApps() {
        return setting.clearBlackApps();
    }

    /**
     * 获取防火墙开启状态
     *
     * @return true 使能 false 未使能
     */
    public boolean isFirewallEnabled() {
        return setting.isFirewallEnabled();
    }

    /**
     * 开启防火墙
     *
     * @param flag true 使能 false 未使能
     */
    public void setFirewallEnabled(boolean flag) {
        setting.setFirewallEnabled(flag);
    }

    /**
     * 获取防火墙URL列表
     *
     * @return URL下列表
     */
    public List<String> getFirewallUrlList() {
        return setting.getFirewallUrlList();
    }

    /**
     * 设置防火墙URL
     *
     * @param url  网址
     * @param flag (0:清除所有防火墙数据, 1:写入白名单模式, 2:写入黑名单模式)
     */
    public void setFirewallUrlRule(String url, int flag) {
        // flag takes FIREWALL_MODE_* values. With 0 the url is irrelevant because all firewall
        // data is cleared.
        setting.setFirewallUrlRule(url, flag);
    }

    /**
     * 获取防火墙IP列表
     *
     * @return IP地址下列表
     */
    public List<String> getFirewallIpList() {
        return setting.getFirewallIpList();
    }

    /**
     * 设置防火墙IP
     *
     * @param ip   ip地址
     * @param flag (0:清除所有防火墙数据, 1:写入白名单模式, 2:写入黑名单模式)
     */
    public void setFirewallIpRule(String ip, int flag) {
        setting.setFirewallIpRule(ip, flag);
    }

    /**
     * 获取防火墙包名列表
     *
     * @return 包名列表
     */
    public List<String> getFirewallPkgNameList() {
        return setting.getFirewallPkgNameList();
    }

    /**
     * 设置防火墙包名
     *
     * @param packageName 包名
     * @param flag        (0:清除所有防火墙数据, 1:写入白名单模式, 2:写入黑名单模式)
     */
    public void setFirewallPkgNameRule(String packageName, int flag) {
        setting.setFirewallPkgNameRule(packageName, flag);
    }

    /**
     * 获取防火墙豁免的包名列表
     *
     * @return 包名列表
     */
    public List<String> getFirewallExemptionPkgList() {
        return setting.getFirewallExemptionPkgList();
    }

    /**
     * 设置防火墙豁免的包名列表
     *
     * @param packageName 包名
     */
    public void setFirewallExemptionPkgList(String[] packageName) {
        // Replaces the exemption list with the given array, rather than adding one package.
        setting.setFirewallExemptionPkgList(packageName);
    }

    /**
     * 获取防火墙UID列表
     *
     * @return UID列表
     */
    public List<Integer> getFirewallUidList() {
        return setting.getFirewallUidList();
    }

    /**
     * 设置防火墙UID
     *
     * @param uid  uid
     * @param flag (0:清除所有防火墙数据, 1:写入白名单模式, 2:写入黑名单模式)
     */
    public void setFirewallUidRule(int uid, int flag) {
        // Uses the same flag meaning as the URL, IP and package rules.
        setting.setFirewallUidRule(uid, flag);
    }

    /**
     * 返回NetControlFilter具体信息
     *
     * @return NetControlFilter
     */
    public NetControlFilter getNetFilter() {
        // Throws NullPointerException if setting returns no filter. The list references from ns go
        // straight into NetControlFilter, which stores them without copying.
        ENoteSetting.NetFilter ns = setting.getNetFilter();
        return new NetControlFilter(ns.getWebsites(), ns.isWebWhite(), ns.getApkWhitePackages(), ns.isApkWhite());
    }

    /**
     * 设置网络过滤
     * @param context 上下文
     * @param netControlFilter 网络控制过滤器
     */
    public void setNetFilter(Context context, NetControlFilter netControlFilter) {
        // Fails fast with NullPointerException if setting is null, and likewise if
        // netControlFilter is null. setting is passed as the first argument of NetFilter, then the
        // filter's lists and flags follow.
        ENoteSetting.NetFilter ns = new ENoteSetting.NetFilter(Objects.requireNonNull(setting), netControlFilter.getWebsites(), netControlFilter.isWebWhite(), netControlFilter.getApkWhitePackages(), netControlFilter.isApkWhite());
        setting.setNetFilter(context, ns);
    }

    /**
     * 开启设备
     *
     * @param sn sn
     */
    public void deviceActivate(String sn) {
        setting.deviceActivate(sn);
    }

    /**
     * 失效设备
     *
     * @param sn sn
     */
    public void deviceDeactivate(String sn) {
        setting.deviceDeactivate(sn);
    }


    /**
     * 关机
     */
    public void deviceShutDown() {
        setting.deviceShutDown();
    }

    /**
     * 重启
     */
    public void deviceReboot() {
        setting.deviceReboot();
    }

    /**
     * 找包名对应的App是否被锁住
     *
     * @param packageName 包名
     * @return 0未锁住，1已锁住
     */
    public int getAppLockStatus(String packageName) {
        // Returns an int status, 0 unlocked and 1 locked, not a boolean.
        return setting.getAppLockStatus(packageName);
    }

    /**
     * 设置应用锁
     */
    public void setAppLock(String type, boolean status) {
        // type is a free string here, not one of the int constants.
        setting.setAppLock(type, status);
    }

    /**
     * 设置允许保活应用
     *
     * @param packageName 保活应用
     * @param status      true 保活 false 不保活
     */
    public void setKeepALiveApplication(String packageName, boolean status) {
        setting.setKeepALiveApplication(packageName, status);
    }

    /**
     * 获取保活应用
     *
     * @param packageName 要找的包名
     * @return true 是 false 不是
     */
    public boolean isKeepALiveApplication(String packageName) {
        return setting.isKeepALiveApplication(packageName);
    }


    /**
     * 截屏锁
     *
     * @param status true锁屏，false开锁
     */
    public void setScreenshotLock(boolean status) {
        setting.setScreenshotLock(status);
    }

    /**
     * 获取截屏状态
     *
     * @return true锁屏状态
     */
    public boolean isScreenshotLock() {
        return setting.isScreenshotLock();
    }



    /**
     * 设置状态栏通知锁
     *
     * @param lock 锁状态
     */
    public void setStatusBarNotificationLock(int lock) {
        // The lock is an int state, not a boolean like the other locks.
        setting.setStatusBarNotificationLock(lock);
    }

    /**
     * 获取状态栏通知锁
     *
     * @return 锁状态
     */
    public int getStatusBarNotificationLock() {
        return setting.getStatusBarNotificationLock();
    }

    /**
     * 清除所有锁屏权限
     */
    public void clearScreenLock() {
        setting.clearScreenLock();
    }







    /**
     * 设置默认Launcher
     *
     * @param packageName 包名
     */
    public void setDefaultLauncher(String packageName) {
        setting.setDefaultLauncher(packageName);
    }

    /**
     * 清除默认Launcher
     */
    public void clearDefaultLauncher() {
        setting.clearDefaultLauncher();
    }

    /**
     * 安装app
     *
     * @param context   Context
     * @param packageName 包名
     */
    public void installPackage(Context context, String packageName) {
        setting.installPackage(context, packageName);
    }

    /**
     * 卸载app
     *
     * @param context   Context
     * @param packageName 包名
     */
    public void unInstallPackage(Context context, String packageName) {
        setting.uninstallPackage(context, packageName);
    }

    /**
     * 关闭指定进程
     *
     * @param processName 进程列表
     */
    public void stopProcess(String[] processName) {
        // Takes several process names in one call.
        setting.stopProcess(processName);
    }

    /**
     * 设置系统时间
     *
     * @param year   年
     * @param month  月
     * @param day    日
     * @param hour   时
     * @param minute 分
     */
    public void setSystemTime(int year, int month, int day, int hour, int minute) {
        setting.setSystemTime(year, month, day, hour, minute);
    }

    /**
     * 恢复出厂设置
     *
     * @param isWipe true 不保存在线注册信息 false 保存在线注册信息
     */
    public void factoryReset(boolean isWipe) {
        setting.factoryReset(isWipe);
    }

    public boolean getUsbDebugEnabled() {
        return setting.isUsbDebugEnabled();
    }

    public void setUsbDebugEnabled(boolean enable){
        setting.setUsbDebugEnabled(enable);
    }

    /**
     * 获取系统全局刷新模式
     */
    public String getGlobalEpdMode() {
        // Returns one of the EPD_* strings, from "-1" to "23". These are numeric strings, so
        // compare them with equals, not as ints.
        return setting.getGlobalEpdMode();
    }

    /**
     * Expects an EPD_* string. No check is made that the value is one of them.
     */
    public void setGlobalEpdMode(String epd) {
        setting.setGlobalEpdMode(epd);
    }

    /**
     * 获取操作/手势事件的参数值
     * @param key  KEYCODE_BACK/KEYCODE_HOME/index/GESTURE_NAVIGATION_KEY_BACK/...
     * @param para GESTURE_NAVIGATION_PARA_XXX
     */
    public int getGestureKeyParameter(String key,String para){
        // para is one of GESTURE_NAVIGATION_PARA_*: "time", "distance" or "size".
        return setting.getGestureKeyParameter(key,para);
    }

    /**
     * 设置操作/手势事件的参数值
     * @param key KEYCODE_BACK/KEYCODE_HOME/index/GESTURE_NAVIGATION_KEY_BACK/...
     * @param value 针对手势事件,value是手势事件的位置
     * @param time 滑动的时间
     * @param distance 滑动的距离
     */
    public void setGestureKeyParameter(String key,int value, int time,int distance){
        // Time and distance are set together on every call, so keep the current values for
        // whichever one should stay unchanged.
        setting.setGestureKeyParameter(key,value,time,distance);
    }
    /**
     * 返回操作/手势事件是否可用
     * @param key KEYCODE_BACK/KEYCODE_HOME/index/GESTURE_NAVIGATION_KEY_BACK/...
     * @return 是否可以操作,true 可以操作 false 不能操作
     */
    public boolean getGestureNavigationEnabled(String key){
        return setting.getGestureNavigationEnabled(key);
    }

    /**
     * key uses the same strings as getGestureNavigationEnabled.
     */
    public void setGestureNavigationEnabled(String key,boolean state){
        setting.setGestureNavigationEnabled(key,state);
    }

    /**
     * 设置按键是否可用
     */
    public void setKeyEnabled(int keyCode,boolean state){
        // keyCode should be one of the KEYCODE_* constants above.
        setting.setKeyEnabled(keyCode,state);
    }

    public boolean getKeyEnabled(int keyCode){
        return setting.getKeyEnabled(keyCode);
    }

    /**
     * 对指定视图设置一次全刷模式
     */
    public void setEpdFullModeOnce(View view) {
        // Applies a full refresh to this view once. Later redraws use the global mode set through
        // setGlobalEpdMode.
        setting.setEpdFullModeOnce(view);
    }

}
