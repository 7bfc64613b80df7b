/*
 * Keeps cookies in one static map from host to a per-host map keyed by key(cookie), shared by
 * every instance. The first constructed instance fills it from SharedPreferences. After that,
 * OkHttp drives the two overrides: saveFromResponse merges a response's cookies into the host's
 * map and rewrites that host's preference entry, and loadForRequest returns the live cookies that
 * match the url. Both lock on the class, because the inner HashMaps are plain maps shared across
 * instances.
 */
package com.calnovia.xsxparent.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept per host. Every client of ServiceFactory shares one in-memory store, and
 * persistent cookies are also written to SharedPreferences ("cookies_prefs", one entry per host),
 * so a session cookie set by one backend client survives a restart. Expired cookies are dropped.
 */
public class CookiesManager implements CookieJar {

    private static final String PREFS_NAME = "cookies_prefs";
    /**
     * Separates the cookies of one host in its preference string; cookie headers never contain it.
     */
    private static final String SEPARATOR = "\n";

    private static final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();
    /**
     * Static, so only the first instance reads the preferences; later instances reuse the map
     * already filled.
     */
    private static boolean loaded;

    private final SharedPreferences prefs;

    public CookiesManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            // The stored host is turned back into a url so Cookie.parse can check each cookie's
            // domain against it; a line it rejects gives null and is skipped.
            HttpUrl url = HttpUrl.parse("https://" + host + "/");
            if (url == null || !(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, Cookie> hostCookies = new HashMap<>();
            for (String line : ((String) entry.getValue()).split(SEPARATOR)) {
                Cookie cookie = Cookie.parse(url, line);
                // Cookies that expired while the app was not running are never loaded.
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        // The class lock guards the static map and the unsynchronized per-host maps, which the
        // instance lock alone would not cover across instances.
        synchronized (CookiesManager.class) {
            String host = url.host();
            Map<String, Cookie> hostCookies = cookies.get(host);
            if (hostCookies == null) {
                hostCookies = new HashMap<>();
                cookies.put(host, hostCookies);
            }
            for (Cookie cookie : cookieList) {
                // A cookie that arrives already expired deletes the stored cookie with the same
                // key, so the server can clear a cookie this way.
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    hostCookies.remove(key(cookie));
                } else {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            persist(host, hostCookies);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (CookiesManager.class) {
            List<Cookie> result = new ArrayList<>();
            Map<String, Cookie> hostCookies = cookies.get(url.host());
            if (hostCookies == null) {
                return result;
            }
            // Preferences are rewritten only when an expired cookie was dropped, so an ordinary
            // request causes no write.
            boolean removed = false;
            Iterator<Cookie> iterator = hostCookies.values().iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    iterator.remove();
                    removed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (removed) {
                persist(url.host(), hostCookies);
            }
            return result;
        }
    }

    private void persist(String host, Map<String, Cookie> hostCookies) {
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, Cookie>> entries = hostCookies.entrySet();
        for (Map.Entry<String, Cookie> entry : entries) {
            Cookie cookie = entry.getValue();
            // Session cookies stay in memory only and are lost when the process ends.
            if (!cookie.persistent()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            // toString gives the Set-Cookie form that load hands back to Cookie.parse.
            builder.append(cookie.toString());
        }
        if (builder.length() == 0) {
            // With no persistent cookie left, the host's entry is removed instead of being stored
            // as an empty string.
            prefs.edit().remove(host).apply();
        } else {
            prefs.edit().putString(host, builder.toString()).apply();
        }
    }

    /**
     * A cookie replaces an earlier one with the same name, domain and path.
     */
    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
