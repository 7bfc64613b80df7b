package com.calnovia.xsxparent.paras;

/**
 * Process-wide switches, reset when the process restarts.
 */
public class GlobalParameter {

    /**
     * Set once the user agreed to play videos without Wi-Fi; every player then plays directly.
     */
    public static boolean playInNoWifiEnv = false;

    /**
     * When set, a player about to start on mobile data posts a prompt event instead of playing.
     */
    public static boolean showOifiPromptAgain = false;
}
