package com.calnovia.xsxparent.network.interceptor;

import com.calnovia.xsxparent.utils.LogTagUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Debug-only: logs each call's method, url, status and reply text under LogTagUtils. The body is
 * peeked, so the converter still reads it in full.
 */
public class ContentInterceptor implements Interceptor {

    /**
     * Longer replies are cut in the log only.
     */
    private static final long MAX_LOG_BYTES = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        ResponseBody peek = response.peekBody(MAX_LOG_BYTES);
        LogTagUtils.logInfo(request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms) " + peek.string());
        return response;
    }
}
