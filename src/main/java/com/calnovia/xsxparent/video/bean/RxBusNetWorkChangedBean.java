/*
 * Carries a network change over RxBus. It holds whether Wi-Fi was connected before the change,
 * whether it is connected now, and whether any network is connected.
 */
package com.calnovia.xsxparent.video.bean;

/**
 *网络状态变化发生时，发送的数据bean对象
 *
 */
public class RxBusNetWorkChangedBean {
    /**
     * Comparing this with wifiConnected shows the transition; for example, true then false means
     * Wi-Fi was lost.
     */
    private boolean lastWifiConnected;
    private boolean wifiConnected;
    private boolean networkConnected;
    public RxBusNetWorkChangedBean(boolean lastWifiConnected, boolean wifiConnected, boolean networkConnected) {
        this.lastWifiConnected = lastWifiConnected;
        this.wifiConnected = wifiConnected;
        this.networkConnected = networkConnected;
    }

    public boolean isLastWifiConnected() {
        return lastWifiConnected;
    }

    public void setLastWifiConnected(boolean lastWifiConnected) {
        this.lastWifiConnected = lastWifiConnected;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }
}
