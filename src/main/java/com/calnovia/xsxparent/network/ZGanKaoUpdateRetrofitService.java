/*
 * Declares one form-encoded POST that sends appid, appversion and the parameter judgeType as
 * g_channel, and parses the reply into GanKaoUpdateBean.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.bean.GanKaoUpdateBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZGanKaoUpdateRetrofitService {

    @FormUrlEncoded
    @POST("appVersion/checkUpdate")
    Observable<GanKaoUpdateBean> getGanKaoUpdate(@Field("appid") String appid, @Field("appversion") String appversion, @Field("g_channel") String judgeType);
}
