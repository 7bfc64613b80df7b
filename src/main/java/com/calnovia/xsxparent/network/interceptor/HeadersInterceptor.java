package com.calnovia.xsxparent.network.interceptor;

import android.text.TextUtils;

import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token to every request, with the same headers the WebViews send
 * (CommonUtils.getHeaders). Requests made before login go out without it.
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String token = UserUtil.INSTANCE.getUserToken();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(original);
        }
        Request.Builder builder = original.newBuilder();
        for (Map.Entry<String, String> header : CommonUtils.getHeaders(token).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
