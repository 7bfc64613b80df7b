/*
 * Declares GET calls whose arguments go into the query string. Retrofit URL-encodes each value and
 * leaves out any null one. login and thirdLogin both take appKey, timeStamp, nonce and sign from
 * the caller, and resetPW sends no parameters.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.bean.NanPingZhiDaLoginBean;
import com.calnovia.xsxparent.bean.UpdateApkBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ZhiDaRetrofitService {

    /**
     * The Java parameter code is sent as userCode, and passwd travels in the query string.
     */
    @GET("checkStuAccount.shtml")
    Observable<NanPingZhiDaLoginBean> login(@Query("appKey") String appKey, @Query("timeStamp") String timeStamp, @Query("nonce") String nonce, @Query("userCode") String code, @Query("passwd") String passwd, @Query("sign") String sign);

    @GET("resetStuAccountPasswd.shtml")
    Observable<UpdateApkBean> resetPW();

    @GET("thirdLogin.shtml")
    Observable<BaseBean> thirdLogin(@Query("appKey") String appKey,
                                    @Query("timeStamp") String timeStamp,
                                    @Query("nonce") String nonce,
                                    @Query("userId") String userId,
                                    @Query("redirect") String redirect,
                                    @Query("roleId") String roleId,
                                    @Query("sign") String sign);
}
