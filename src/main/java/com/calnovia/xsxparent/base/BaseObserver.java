package com.calnovia.xsxparent.base;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParseException;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.network.gson.BaseConverterFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.RxBus;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import cn.evvonex.paras.GlobalUserInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Observer for every backend call. The reply's "code" decides the outcome: 200 (or no code at
 * all) goes to onSuccess, {@link #CODE_TOKEN_EXPIRED} starts a token refresh, anything else goes
 * to onError(code, msg). Failures without a reply go to onError with a negative code:
 * {@link #CODE_NETWORK_ERROR}, {@link #CODE_PARSE_ERROR} or {@link #CODE_UNKNOWN_ERROR}.
 * <p>
 * Constructor flags: showLoading shows DialogLoading on the current activity while the call runs,
 * cancelable lets back dismiss that dialog, avStyle picks the animated dialog (DialogLoading
 * showAVDialog) with loadingTextRes / loadingImgRes instead of the plain one.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public static final int CODE_SUCCESS = BaseConverterFactory.CODE_SUCCESS;
    /**
     * Code the server answers when the request's token is no longer valid.
     */
    public static final int CODE_TOKEN_EXPIRED = 401;
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;
    public static final int CODE_UNKNOWN_ERROR = -3;

    private final boolean showLoading;
    private final boolean cancelable;
    private final boolean avStyle;
    private final int loadingTextRes;
    private final int loadingImgRes;
    private AlertDialog loadingDialog;

    public BaseObserver() {
        this(false);
    }

    public BaseObserver(boolean showLoading) {
        this(showLoading, true);
    }

    public BaseObserver(boolean showLoading, boolean cancelable) {
        this(showLoading, cancelable, false);
    }

    public BaseObserver(boolean showLoading, boolean cancelable, boolean avStyle) {
        this(showLoading, cancelable, avStyle, 0, 0);
    }

    public BaseObserver(boolean showLoading, boolean cancelable, boolean avStyle, int loadingTextRes, int loadingImgRes) {
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.avStyle = avStyle;
        this.loadingTextRes = loadingTextRes;
        this.loadingImgRes = loadingImgRes;
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg);

    /**
     * Called after a successful token refresh, so the caller can send its request again. When the
     * refresh fails, RxbusEvent.TOKEN_EXPIRES is posted and onError gets the original code instead.
     */
    public abstract void onTokenExpired();

    @Override
    protected void onStart() {
        super.onStart();
        if (showLoading) {
            showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        Integer code = readCode(t);
        if (code == null || code == CODE_SUCCESS) {
            onSuccess(t);
            hideLoading();
        } else {
            handleCode(code, readMsg(t));
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("BaseObserver onError: " + e);
        if (e instanceof BaseConverterFactory.ApiException) {
            BaseConverterFactory.ApiException apiException = (BaseConverterFactory.ApiException) e;
            handleCode(apiException.getCode(), apiException.getMsg());
            return;
        }
        if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            if (httpCode == CODE_TOKEN_EXPIRED) {
                handleCode(httpCode, ((HttpException) e).message());
            } else {
                onError(httpCode, CommonUtils.getResString(R.string.error_occurred) + "(" + httpCode + ")");
                hideLoading();
            }
            return;
        }
        if (e instanceof JsonParseException) {
            onError(CODE_PARSE_ERROR, CommonUtils.getResString(R.string.resp_data_err));
        } else if (e instanceof IOException) {
            onError(CODE_NETWORK_ERROR, CommonUtils.getResString(R.string.network_error));
        } else {
            onError(CODE_UNKNOWN_ERROR, CommonUtils.getResString(R.string.error_occurred));
        }
        hideLoading();
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void handleCode(int code, String msg) {
        if (code == CODE_TOKEN_EXPIRED) {
            refreshToken(code, msg);
        } else {
            onError(code, msg);
            hideLoading();
        }
    }

    /**
     * Asks the server for a new token with the old one. A token in the reply is stored and the
     * caller retries through onTokenExpired; otherwise the app is told to log in again.
     */
    private void refreshToken(final int code, final String msg) {
        ServiceFactory.getApiService().getNewToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(macLogin -> {
                    String token = macLogin != null && macLogin.getData() != null ? macLogin.getData().getToken() : null;
                    if (TextUtils.isEmpty(token)) {
                        tokenRefreshFailed(code, msg);
                        return;
                    }
                    GlobalUserInfo.INSTANCE.updateToken(token);
                    hideLoading();
                    if (!isDisposed()) {
                        onTokenExpired();
                    }
                }, throwable -> {
                    Logger.e("getNewToken failed: " + throwable);
                    tokenRefreshFailed(code, msg);
                });
    }

    private void tokenRefreshFailed(int code, String msg) {
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.TOKEN_EXPIRES));
        if (!isDisposed()) {
            onError(code, msg);
        }
        hideLoading();
    }

    private void showLoading() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (avStyle) {
            DialogLoading.showAVDialog(activity, cancelable, false, 0, loadingTextRes, loadingImgRes);
        } else {
            DialogLoading.showDialog(activity, 0, loadingTextRes > 0 ? loadingTextRes : R.string.waiting,
                    cancelable, DialogLoading.HOR);
        }
        loadingDialog = DialogLoading.alertDialog;
    }

    /**
     * Closes the dialog this observer opened, unless another one has replaced it meanwhile.
     */
    private void hideLoading() {
        if (loadingDialog != null && DialogLoading.alertDialog == loadingDialog) {
            DialogLoading.cancelDialog();
        }
        loadingDialog = null;
    }

    /**
     * The reply's code: BaseBean.code, a getCode() getter (int or numeric String) or a "code" map
     * entry for untyped replies. null when the reply carries none.
     */
    private static Integer readCode(Object t) {
        if (t == null) {
            return null;
        }
        if (t instanceof BaseBean) {
            return ((BaseBean) t).code;
        }
        Object value;
        if (t instanceof Map) {
            value = ((Map<?, ?>) t).get("code");
        } else {
            value = invokeGetter(t, "getCode");
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String readMsg(Object t) {
        Object value;
        if (t instanceof BaseBean) {
            value = ((BaseBean) t).getMsg();
        } else if (t instanceof Map) {
            value = ((Map<?, ?>) t).get("msg");
        } else {
            value = invokeGetter(t, "getMsg");
        }
        return value == null ? "" : value.toString();
    }

    private static Object invokeGetter(Object t, String name) {
        try {
            Method method = t.getClass().getMethod(name);
            return method.invoke(t);
        } catch (Exception e) {
            return null;
        }
    }
}
