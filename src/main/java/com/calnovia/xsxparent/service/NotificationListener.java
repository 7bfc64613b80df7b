package com.calnovia.xsxparent.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification access component. MainActivity and AccountFragment switch it on or off
 * by ComponentName once the user has granted access; the app reads no notifications, so it
 * overrides no callbacks.
 */
public class NotificationListener extends NotificationListenerService {
}
