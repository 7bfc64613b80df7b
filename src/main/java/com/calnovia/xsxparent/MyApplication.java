/*
 * Sets up process-wide state for the app when it starts. onCreate first prepares the key-value
 * storage, then an app-scoped ViewModel store, then the static context, main thread id and
 * Handler. It then runs the library setup in initData and finally swaps the system WebView
 * provider in through reflection. Other code reaches this shared state through static getters,
 * which return null or 0 until onCreate has run. The app also owns a lazily built video cache
 * proxy and a static ImageReader slot.
 */
package com.calnovia.xsxparent;

import android.content.Context;
import android.content.Intent;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDexApplication;

import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.viewmodel.TodoTipViewModel;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.opencv.android.OpenCVLoader;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Acts as its own ViewModelStoreOwner, so ViewModels fetched through getAppViewModelProvider live
 * as long as the process rather than any single Activity.
 */
public class MyApplication extends MultiDexApplication implements ViewModelStoreOwner {

    private static final String TAG = "MyApplication";

    /**
     * 获取了上下文
     */
    private static MyApplication mContext;
    /**
     * 获取了主线程id
     */
    private static int mainTid;
    /**
     * 获取了主线程的handler
     */
    private static Handler handler;
    public static boolean isDebug = BuildConfig.DEBUG;
    //单Activity通知流状态
    public static String mCurrentSelectTag;
    /**
     * Created in onCreate before the first ViewModelProvider is built, since getViewModelStore
     * hands out this field.
     */
    private ViewModelStore viewModelStore;
    private ViewModelProvider.Factory mFactory;
    /**
     * Fetched once from the app-scoped store in onCreate, so every screen that reads this field
     * shares the same instance.
     */
    public static TodoTipViewModel todoTipViewModel;

    /**
     * 初始化
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private HttpProxyCacheServer proxy;

    /**
     * Works from any Context because it goes through the application context. The proxy is built
     * on the first call and the same server is returned on later calls.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }
    private HttpProxyCacheServer newProxy() {
        // Caps the cache at 1024 * 1024 * 1024 bytes (1 GiB) and at 20 files.
        return new HttpProxyCacheServer.Builder(this).maxCacheSize(1024 * 1024 * 1024).maxCacheFilesCount(20).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        MMKVUtils.init(this);
        // 创建AppViewModel实例
        viewModelStore = new ViewModelStore();
        // The store must already exist here, because ViewModelProvider(this, ...) reads it through
        // getViewModelStore.
        todoTipViewModel = getAppViewModelProvider().get(TodoTipViewModel.class);
        // Until this assignment, getAppContext returns null.
        mContext = (MyApplication) getApplicationContext();
        mainTid = android.os.Process.myTid();
        // Bound to the main looper because onCreate runs on the main thread, so posts through
        // getHandler run there.
        handler = new Handler();
        initData();
        // Runs after initData, so the Logger calls inside hookWebView use the NONE log level set
        // there.
        hookWebView();
    }

    /**
     * 腾讯X5的初始化
     */
    private void initX5() {
        if (!startX5WebProcessPreinitService()) return;
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.setCoreMinVersion(45912); //屏蔽低于指定版本的内核
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.i(TAG, "onDownloadFinished: " + i);
            }
            @Override
            public void onInstallFinish(int i) {
                Log.i(TAG, "onInstallFinished: " + i);
            }
            @Override
            public void onDownloadProgress(int i) {
                Log.i(TAG, "Core Downloading: " + i);
            }
        });
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.i(TAG, "onViewInitFinished: " + isX5);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * X5相关代码
     */
    private boolean startX5WebProcessPreinitService() {
        String currentProcessName = QbSdk.getCurrentProcessName(this);
        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(this));
        Log.i(TAG, currentProcessName);
        if (currentProcessName.equals(this.getPackageName())) {
            Intent intent = new Intent(this, X5ProcessInitService.class);
            startService(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Finishes every Activity tracked by AppManager before ending the process.
        AppManager.getAppManager().finishAllActivity();
        System.exit(0);
    }

    private void initData() {
        // Crash reporting starts first, so failures in the later library setup can be reported.
        initBugly();
        // LogLevel.NONE silences every Logger call in the app, including the ones in hookWebView.
        Logger.init("LUMINGLOG")
                .logLevel(LogLevel.NONE);
        setGlobalSmartRefresh();
        FileDownloader.setup(this);
        AjLatexMath.init(this);
        AjLatexMath.setColor(getResources().getColor(R.color.main_black));
        // The boolean result is not checked, so a failed native load does not stop the rest of
        // startup.
        OpenCVLoader.initDebug();
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //使用ExoPlayer解码
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build());
    }

    /**
     * bugly(腾讯错误收集平台)初始化
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Joins the version name and code with a hyphen. If those helpers return 3.0.5 and 10, the
        // reported version is "3.0.5-10".
        strategy.setAppVersion(String.format("%s-%s", CommonUtils.getCurrentVersion(this), CommonUtils.getVerCode(this)));
        // 初始化Bugly
        CrashReport.initCrashReport(this, "e8612cecca", BuildConfig.BUGLY_MODE, strategy);
    }

    /**
     * 1.获取上下文
     *
     * @return 主线程的应用程序上下文
     * 2.原理：写一个类继承与Application，自动调用其onCreate()方法
     */
    public static Context getAppContext() {
        // Returns the application set in onCreate, or null before that.
        return mContext;
    }

    /**
     * 得到主线程的id
     *
     * @return 主线程的id
     * 原理：在Application,调用其onCreate()方法中，通过Process.myTid()获取
     */
    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {

        return handler;
    }

    /**
     * 静态的SMartRefreshLayout相关静态初始化
     */
    private static void setGlobalSmartRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout without its own header gets a new ClassicsHeader built
                // from the layout's context.
                return new ClassicsHeader(context);
            }
        });
    }

    private ViewModelProvider getAppViewModelProvider() {
        return new ViewModelProvider(this, this.getAppFactory());
    }

    /**
     * Creates the AndroidViewModelFactory once and caches it in mFactory for later providers.
     */
    private ViewModelProvider.Factory getAppFactory() {
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        }
        return mFactory;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * A static slot that lets one component hand an ImageReader to another. Callers clear it with
     * setImageReaderNUll when done.
     */
    public static ImageReader imageReader = null;

    public static ImageReader getImageReader() {
        return imageReader;
    }

    public static void setImageReader(ImageReader imageReader) {
        MyApplication.imageReader = imageReader;

    }

    public static void setImageReaderNUll() {
        imageReader = null;
    }
    /**
     * Builds the WebView provider itself and stores it in WebViewFactory's static field, so the
     * factory uses that instance instead of creating one. Any failure in the reflection is caught
     * and logged, and startup goes on.
     */
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            // A provider that already exists is left alone, since replacing it after it is in use
            // would split WebView state.
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Logger.e("sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            // The hidden method that yields the provider class depends on the API level. For
            // example, API 28 uses getProviderClass, API 22 uses getFactoryClass, and API 21 or
            // lower returns without changes.
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Logger.e("Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // Invoked as a static method; the argument passed in is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
            if (providerConstructor != null) {
                providerConstructor.setAccessible(true);
                Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                // The provider is built with a fresh WebViewDelegate made through its non-public
                // no-argument constructor.
                sProviderInstance = providerConstructor.newInstance(declaredConstructor.newInstance());
                Logger.e("sProviderInstance:{}",sProviderInstance);
                field.set("sProviderInstance", sProviderInstance);
            }
            Logger.e("Hook done!");
        } catch (Throwable throwable) {
            Logger.e(throwable.getMessage());
        }
    }
}
