/*
 * Declares one multipart POST that sends caller-built parts plus named RequestBody parts and
 * parses the reply into ImageStrongResult. Its path resolves under the creating Retrofit's base
 * URL.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.bean.ImageStrongResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ImageHandleRetrofitService {


    @Multipart
    @POST("Jx/index.php/Api/TexTin/send_textin")
    Observable<ImageStrongResult> getStrongImage(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> params);

}
