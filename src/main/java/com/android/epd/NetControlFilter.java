/*
 * Carries one network filter setting: a website list and a package list, each with a flag saying
 * whether it acts as a whitelist. ENoteManager converts it to and from the platform's NetFilter.
 */
package com.android.epd;

import java.util.ArrayList;
import java.util.List;

public class NetControlFilter {
    boolean webWhite;
    List<String> websites;

    boolean apkWhite;
    List<String> packages = new ArrayList<>();
    public NetControlFilter(List<String> websites,boolean webWhite,List<String> packages,boolean apkWhite){
        this.webWhite = webWhite;
        this.websites = websites;
        this.apkWhite = apkWhite;
        // Stores the caller's list by reference and replaces the empty ArrayList default, so a
        // null argument leaves packages null.
        this.packages = packages;
    }

    public List<String> getApkWhitePackages() {
        return packages;
    }

    public List<String> getWebsites() {
        return websites;
    }

    public boolean isApkWhite() {
        return apkWhite;
    }

    public boolean isWebWhite() {
        return webWhite;
    }

    public void setApkWhite(boolean apkWhite) {
        this.apkWhite = apkWhite;
    }

    public void setApkWhitePackages(List<String> packages) {
        this.packages = packages;
    }

    public void setWebWhite(boolean webWhite) {
        this.webWhite = webWhite;
    }

    public void setWebsites(List<String> websites) {
        this.websites = websites;
    }
}
