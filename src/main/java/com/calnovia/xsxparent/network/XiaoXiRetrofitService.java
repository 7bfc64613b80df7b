/*
 * Declares two calls to the message host: a parameterless GET parsed into ServerCodeBean, and a
 * form POST of versionType and belongPlate parsed into UpdateApkBean.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.bean.UpdateApkBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface XiaoXiRetrofitService {
    @GET("Home/Mqtt/getPadServerCode")
    Observable<ServerCodeBean> getServerCode();

    @FormUrlEncoded
    @POST("Home/Mqtt/getPadVersion")
    Observable<UpdateApkBean> getPadVersion(@Field("versionType") String versionType, @Field("belongPlate") String belongPlate);
}
