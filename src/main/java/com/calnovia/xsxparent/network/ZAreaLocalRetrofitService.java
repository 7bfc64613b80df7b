/*
 * Declares one GET whose query string is fixed in the path, with the reply parsed into
 * NativeAreaResult.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.bean.NativeAreaResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ZAreaLocalRetrofitService {

    @GET("json?lang=zh-CN&key=YOUR_IP_API_KEY")
    Observable<NativeAreaResult> getNativeArea();

}
