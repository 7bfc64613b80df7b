// Stand-in for AndroidVideoCache (com.danikula.videocache, not served by the registry), written
// from this app's callers. It runs no local caching proxy: getProxyUrl hands the URL back, so the
// player streams from the source directly and the cache limits have nothing to limit.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    /** The URL the player should open for url: here url itself, uncached. */
    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /** Cache limit in bytes; nothing is cached here. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        /** Cache limit in files; nothing is cached here. */
        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
