// Stands in for the e-ink device's ROM SDK (android.epd), which only exists on the device. A plain
// stand-in written from the com.android.epd wrappers so they compile and run elsewhere.
package android.epd;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device settings of the e-ink ROM. Off the device the settings are only kept in memory, so a
 * getter returns what its setter stored; device actions (reboot, install, screenshot ...) have
 * no device to act on and do nothing, and the device has no serial number or MAC address.
 */
public class ENoteSetting {
    private static ENoteSetting instance;

    private boolean statusbarPanelLock;
    private boolean powerKeyLock;
    private boolean screenshotLock;
    private boolean usbDebugEnabled;
    private boolean homeKeyOutEnabled;
    private boolean appManageEnabled;
    private boolean firewallEnabled;
    private int usbMode;
    private int systemContrast;
    private int appManageMode;
    private int statusBarNotificationLock;
    private String globalEpdMode = "0";
    private final List<String> whiteApps = new ArrayList<>();
    private final List<String> blackApps = new ArrayList<>();
    private final List<String> unInstallApps = new ArrayList<>();
    private final List<String> firewallUrls = new ArrayList<>();
    private final List<String> firewallIps = new ArrayList<>();
    private final List<String> firewallPkgNames = new ArrayList<>();
    private final List<String> firewallExemptionPkgs = new ArrayList<>();
    private final List<Integer> firewallUids = new ArrayList<>();
    private final Map<String, Boolean> appLocks = new HashMap<>();
    private final List<String> keepAliveApps = new ArrayList<>();
    private final Map<Integer, Boolean> deviceEnabled = new HashMap<>();
    private final Map<Integer, Boolean> keyEnabled = new HashMap<>();
    private final Map<String, Boolean> gestureEnabled = new HashMap<>();
    /**
     * Per gesture key: value, time and distance as last set.
     */
    private final Map<String, int[]> gestureParameters = new HashMap<>();
    private NetFilter netFilter;

    private ENoteSetting() {
    }

    public static synchronized ENoteSetting getInstance(Context context) {
        if (instance == null) {
            instance = new ENoteSetting();
        }
        return instance;
    }

    // ---- locks, keys and modes ----

    public boolean isStatusbarPanelLock() {
        return statusbarPanelLock;
    }

    public void setStatusbarPanelLock(boolean flag) {
        statusbarPanelLock = flag;
    }

    public boolean isPowerKeyLock() {
        return powerKeyLock;
    }

    public void setPowerKeyLock(boolean flag) {
        powerKeyLock = flag;
    }

    public boolean isScreenshotLock() {
        return screenshotLock;
    }

    public void setScreenshotLock(boolean status) {
        screenshotLock = status;
    }

    public boolean isUsbDebugEnabled() {
        return usbDebugEnabled;
    }

    public void setUsbDebugEnabled(boolean enable) {
        usbDebugEnabled = enable;
    }

    public boolean isHomeKeyOutEnabled() {
        return homeKeyOutEnabled;
    }

    public void setHomeKeyOutEnabled(boolean enable) {
        homeKeyOutEnabled = enable;
    }

    public boolean isAppManageEnabled() {
        return appManageEnabled;
    }

    public void setAppManageEnabled(boolean flag) {
        appManageEnabled = flag;
    }

    public boolean isFirewallEnabled() {
        return firewallEnabled;
    }

    public void setFirewallEnabled(boolean flag) {
        firewallEnabled = flag;
    }

    public int getUsbMode() {
        return usbMode;
    }

    public void setUsbMode(int flag) {
        usbMode = flag;
    }

    public int getSystemContrast() {
        return systemContrast;
    }

    public void setSystemContrast(int value) {
        systemContrast = value;
    }

    public int getAppManageMode() {
        return appManageMode;
    }

    public void setAppManageMode(int mode) {
        appManageMode = mode;
    }

    public int getStatusBarNotificationLock() {
        return statusBarNotificationLock;
    }

    public void setStatusBarNotificationLock(int lock) {
        statusBarNotificationLock = lock;
    }

    public String getGlobalEpdMode() {
        return globalEpdMode;
    }

    public void setGlobalEpdMode(String epd) {
        globalEpdMode = epd;
    }

    // ---- app lists ----

    public List<String> getWhiteApps() {
        return new ArrayList<>(whiteApps);
    }

    public boolean addWhiteApp(String packageName) {
        return whiteApps.contains(packageName) || whiteApps.add(packageName);
    }

    public boolean clearWhiteApps() {
        whiteApps.clear();
        return true;
    }

    public List<String> getBlackApps() {
        return new ArrayList<>(blackApps);
    }

    public boolean addBlackApp(String packageName) {
        return blackApps.contains(packageName) || blackApps.add(packageName);
    }

    public boolean clearBlackApps() {
        blackApps.clear();
        return true;
    }

    public List<String> getUnInstallAppList() {
        return new ArrayList<>(unInstallApps);
    }

    public void addUnInstallAppList(String packageName) {
        if (!unInstallApps.contains(packageName)) {
            unInstallApps.add(packageName);
        }
    }

    public boolean clearUnInstallAppList() {
        unInstallApps.clear();
        return true;
    }

    // ---- firewall; a rule flag of 0 clears the list, 1 (white) and 2 (black) add the entry ----

    public List<String> getFirewallUrlList() {
        return new ArrayList<>(firewallUrls);
    }

    public void setFirewallUrlRule(String url, int flag) {
        applyRule(firewallUrls, url, flag);
    }

    public List<String> getFirewallIpList() {
        return new ArrayList<>(firewallIps);
    }

    public void setFirewallIpRule(String ip, int flag) {
        applyRule(firewallIps, ip, flag);
    }

    public List<String> getFirewallPkgNameList() {
        return new ArrayList<>(firewallPkgNames);
    }

    public void setFirewallPkgNameRule(String packageName, int flag) {
        applyRule(firewallPkgNames, packageName, flag);
    }

    public List<Integer> getFirewallUidList() {
        return new ArrayList<>(firewallUids);
    }

    public void setFirewallUidRule(int uid, int flag) {
        applyRule(firewallUids, uid, flag);
    }

    public List<String> getFirewallExemptionPkgList() {
        return new ArrayList<>(firewallExemptionPkgs);
    }

    public void setFirewallExemptionPkgList(String[] packageName) {
        firewallExemptionPkgs.clear();
        if (packageName != null) {
            for (String name : packageName) {
                firewallExemptionPkgs.add(name);
            }
        }
    }

    private static <T> void applyRule(List<T> list, T entry, int flag) {
        if (flag == 0) {
            list.clear();
        } else if (!list.contains(entry)) {
            list.add(entry);
        }
    }

    public NetFilter getNetFilter() {
        return netFilter;
    }

    public void setNetFilter(Context context, NetFilter filter) {
        netFilter = filter;
    }

    // ---- device and app control ----

    public void deviceActivate(String sn) {
    }

    public void deviceDeactivate(String sn) {
    }

    public void deviceShutDown() {
    }

    public void deviceReboot() {
    }

    public void factoryReset(boolean isWipe) {
    }

    public void setSystemTime(int year, int month, int day, int hour, int minute) {
    }

    public void installPackage(Context context, String packageName) {
    }

    public void uninstallPackage(Context context, String packageName) {
    }

    public void stopProcess(String[] processName) {
    }

    /**
     * @return 0 unlocked, 1 locked
     */
    public int getAppLockStatus(String packageName) {
        Boolean locked = appLocks.get(packageName);
        return locked != null && locked ? 1 : 0;
    }

    public void setAppLock(String type, boolean status) {
        appLocks.put(type, status);
    }

    public boolean isKeepALiveApplication(String packageName) {
        return keepAliveApps.contains(packageName);
    }

    public void setKeepALiveApplication(String packageName, boolean status) {
        keepAliveApps.remove(packageName);
        if (status) {
            keepAliveApps.add(packageName);
        }
    }

    // ---- gestures, keys and devices; all enabled until switched off ----

    /**
     * @param para "time", "distance" or "size"; "size" answers the value last set
     */
    public int getGestureKeyParameter(String key, String para) {
        int[] values = gestureParameters.get(key);
        if (values == null) {
            return 0;
        }
        if ("time".equals(para)) {
            return values[1];
        } else if ("distance".equals(para)) {
            return values[2];
        }
        return values[0];
    }

    public void setGestureKeyParameter(String key, int value, int time, int distance) {
        gestureParameters.put(key, new int[]{value, time, distance});
    }

    public boolean getGestureNavigationEnabled(String key) {
        Boolean state = gestureEnabled.get(key);
        return state == null || state;
    }

    public void setGestureNavigationEnabled(String key, boolean state) {
        gestureEnabled.put(key, state);
    }

    public boolean getKeyEnabled(int keyCode) {
        Boolean state = keyEnabled.get(keyCode);
        return state == null || state;
    }

    public void setKeyEnabled(int keyCode, boolean state) {
        keyEnabled.put(keyCode, state);
    }

    public boolean getDeviceEnabled(Context context, int type) {
        Boolean state = deviceEnabled.get(type);
        return state == null || state;
    }

    public void setDeviceEnabled(Context context, int type, boolean flag) {
        deviceEnabled.put(type, flag);
    }

    // ---- the rest ----

    /**
     * The stand-in is no e-ink device, so it has no serial number.
     */
    public String getDeviceSn() {
        return null;
    }

    public String getDeviceWlanMac() {
        return null;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * A full e-ink refresh; an ordinary screen needs none.
     */
    public void setEpdFullModeOnce(View view) {
    }

    public void startScreenShot() {
    }

    public void setDefaultLauncher(String packageName) {
    }

    public void clearDefaultLauncher() {
    }

    public void clearScreenLock() {
    }

    /**
     * Website and app network rules, each list either a white list or a black list.
     */
    public static class NetFilter {
        private final List<String> websites;
        private final boolean webWhite;
        private final List<String> apkWhitePackages;
        private final boolean apkWhite;

        public NetFilter(ENoteSetting setting, List<String> websites, boolean webWhite,
                         List<String> apkWhitePackages, boolean apkWhite) {
            this.websites = websites;
            this.webWhite = webWhite;
            this.apkWhitePackages = apkWhitePackages;
            this.apkWhite = apkWhite;
        }

        public List<String> getWebsites() {
            return websites;
        }

        public boolean isWebWhite() {
            return webWhite;
        }

        public List<String> getApkWhitePackages() {
            return apkWhitePackages;
        }

        public boolean isApkWhite() {
            return apkWhite;
        }
    }
}
