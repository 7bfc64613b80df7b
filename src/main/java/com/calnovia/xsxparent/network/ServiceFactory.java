/*
 * Builds and caches the app's Retrofit service proxies, with one Retrofit per remote host. Each
 * Retrofit is built once at class load with its own client from okHttpClient, the shared converter
 * and the RxJava 2 call adapter. Each getter creates its proxy on first use, using double-checked
 * locking on a volatile field. The two setters replace a Retrofit and its proxy together, under
 * the same Object.class monitor the getters lock, so a getter called after a swap returns the new
 * proxy.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.network.cookie.CookiesManager;
import com.calnovia.xsxparent.network.gson.BaseConverterFactory;
import com.calnovia.xsxparent.network.interceptor.ContentInterceptor;
import com.calnovia.xsxparent.network.interceptor.HeadersInterceptor;
import com.calnovia.xsxparent.utils.MMKVUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ServiceFactory {


    private static volatile TotalRetrofitService totalApiServer;
    private static volatile XiaoXiRetrofitService xiaoXiApiServer;
    private static volatile ZAreaLocalRetrofitService areaApiServer;
    private static volatile ZhiDaRetrofitService zhiDaRetrofitService; //智答平台在线
    private static volatile ImageHandleRetrofitService imageHandleRetrofitService;
    private static volatile ZGanKaoUpdateRetrofitService ganKaoUpdateRetrofitService;

    private static final String AREA_LOCAL_URL = " https://pro.ip-api.com/";



    /**
     * getApiService builds its proxy from whichever Retrofit this field holds at that moment, and
     * setRetrofitServiceNull can replace it.
     */
    private static Retrofit mRetrofit = new Retrofit.Builder()
            .client(okHttpClient(120, 120))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://app.school-service.example/parent/")
            .build();

    private static Retrofit xiaoxiRetrofit = new Retrofit.Builder()
            .client(okHttpClient(120, 120))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://msg.school-service.example/xiaoxi/index.php/")
            .build();

    /**
     * This client alone has shorter timeouts: 15 s to connect and 20 s to read or write, against
     * 120 s for the others.
     */
    private static Retrofit areaRetrofit = new Retrofit.Builder()
            .client(okHttpClient(15, 20))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(AREA_LOCAL_URL)
            .build();

    private static Retrofit zhiDaRetrofit = new Retrofit.Builder()
            .client(okHttpClient(120, 120))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://www.partner-platform.example/com/vendor/webapp/api/")
            .build();

    private static Retrofit mImageRetrofit = new Retrofit.Builder()
            .client(okHttpClient(120, 120))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://img.school-service.example/")
            .build();

    private static Retrofit ganKaoUpdateRetrofit = new Retrofit.Builder()
            .client(okHttpClient(120, 120))
            .addConverterFactory(BaseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://apiv3.gankao.com/")
            .build();

    /**
     * offset is the connect timeout in seconds, and seconds sets both the read and write timeouts.
     * Each call returns a new client with its own interceptors and its own CookiesManager.
     * Application interceptors run in the order added: headers, then the optional host rewrite,
     * then the debug logger, so logs show the request after both.
     */
    private static OkHttpClient okHttpClient(int offset,int seconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        builder.addInterceptor(new HeadersInterceptor());
        // Setting "xsx.backend" (e.g. http://127.0.0.1:8080): every request goes to that server, same path.
        okhttp3.HttpUrl backend = okhttp3.HttpUrl.parse(System.getProperty("xsx.backend", ""));
        // HttpUrl.parse returns null for text that is not an http or https URL, so with the
        // property unset or malformed no rewrite interceptor is added. The property is read when
        // the client is built, so the static clients capture it at class load.
        if (backend != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(backend.scheme()).host(backend.host()).port(backend.port()).build()).build()));
        }
        // isDebug is read when the client is built, so changing it later leaves existing clients
        // as they are. BODY level logs full request and response bodies.
        if (MyApplication.isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            builder.addInterceptor(new ContentInterceptor());
        }
        return builder.connectTimeout(offset, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .cookieJar(new CookiesManager(MyApplication.getAppContext()))//内置自管理cookie
                .build();
    }

    /**
     * 创建服务接口实例
     */
    public static TotalRetrofitService getApiService() {
        // The unlocked first check skips locking once the proxy exists. The second check stops two
        // threads that both saw null from each creating a proxy, and volatile makes the write
        // visible to the unlocked check.
        if (totalApiServer == null) {
            synchronized (Object.class) {
                if (totalApiServer == null) {
                    totalApiServer = mRetrofit.create(TotalRetrofitService.class);
                }
            }
        }
        return totalApiServer;
    }

    /**
     * Replaces the cached proxy with one on newUrl, never leaving it null; proxies fetched earlier
     * keep the old URL. Retrofit throws if newUrl is not a valid URL or its path lacks a
     * trailing '/'. In that case the current Retrofit and proxy are kept and nothing is saved.
     */
    public static void setRetrofitServiceNull(String newUrl){
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient(120,120))
                .addConverterFactory(BaseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(newUrl)
                .build();
        // Both fields change inside the monitor getApiService locks, so it cannot create a proxy
        // from mRetrofit between the two writes.
        synchronized (Object.class) {
            mRetrofit = retrofit;
            totalApiServer = retrofit.create(TotalRetrofitService.class);
        }
        MMKVUtils.putString("key_server_url", newUrl);
    }

    /**
     * Swaps the image Retrofit and its proxy the same way, but saves nothing. An invalid newUrl
     * throws from build() before either field changes.
     */
    public static void setImageStrongRetrofitServiceNull(String newUrl){
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient(120,120))
                .addConverterFactory(BaseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(newUrl)
                .build();
        synchronized (Object.class) {
            mImageRetrofit = retrofit;
            imageHandleRetrofitService = retrofit.create(ImageHandleRetrofitService.class);
        }

    }
    /**
     * Same lazy pattern as getApiService; xiaoxiRetrofit is never reassigned, so this proxy stays
     * fixed once created.
     */
    public static XiaoXiRetrofitService getXiaoXiApiService() {
        if (xiaoXiApiServer == null) {
            synchronized (Object.class) {
                if (xiaoXiApiServer == null) {
                    xiaoXiApiServer = xiaoxiRetrofit.create(XiaoXiRetrofitService.class);
                }
            }
        }
        return xiaoXiApiServer;
    }

    public static ZAreaLocalRetrofitService getAreaApiService() {
        if (areaApiServer == null) {
            synchronized (Object.class) {
                if (areaApiServer == null) {
                    areaApiServer = areaRetrofit.create(ZAreaLocalRetrofitService.class);
                }
            }
        }
        return areaApiServer;
    }

    public static ZhiDaRetrofitService getZhiDaApiService() {
        if (zhiDaRetrofitService == null) {
            synchronized (Object.class) {
                if (zhiDaRetrofitService == null) {
                    zhiDaRetrofitService = zhiDaRetrofit.create(ZhiDaRetrofitService.class);
                }
            }
        }
        return zhiDaRetrofitService;
    }

    /**
     * setImageStrongRetrofitServiceNull also sets this field, so after that call this getter
     * returns the new proxy without building one.
     */
    public static ImageHandleRetrofitService getImageHandleRetrofitService() {
        if (imageHandleRetrofitService == null) {
            synchronized (Object.class) {
                if (imageHandleRetrofitService == null) {
                    imageHandleRetrofitService = mImageRetrofit.create(ImageHandleRetrofitService.class);
                }
            }
        }
        return imageHandleRetrofitService;
    }

    public static ZGanKaoUpdateRetrofitService getGanKaoUpdateApiService() {
        if (ganKaoUpdateRetrofitService == null) {
            synchronized (Object.class) {
                if (ganKaoUpdateRetrofitService == null) {
                    ganKaoUpdateRetrofitService = ganKaoUpdateRetrofit.create(ZGanKaoUpdateRetrofitService.class);
                }
            }
        }
        return ganKaoUpdateRetrofitService;
    }

}
