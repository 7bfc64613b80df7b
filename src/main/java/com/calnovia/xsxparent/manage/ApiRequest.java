package com.calnovia.xsxparent.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.bean.H5Bean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests shared by several screens: the H5 report pages of a homework.
 */
public class ApiRequest {

    /**
     * Asks the server for the H5 page of one homework report and opens it in BaseWebViewActivity.
     *
     * @param type    report tab: "report", "transcript" or "commentary"
     * @param isScore "1" when the homework is scored, otherwise "0"
     */
    public static void intentH5Report(String type, String title, String isScore, String classx, String subject,
                                      String grade, String graduate, String workId, String school,
                                      BaseTitleActivity activity) {
        activity.addDisposable(reportUrl(type, isScore, classx, subject, grade, graduate, workId, school),
                reportObserver(title, bundle -> activity.forward(BaseWebViewActivity.class, bundle),
                        () -> intentH5Report(type, title, isScore, classx, subject, grade, graduate, workId, school, activity)));
    }

    /**
     * Same as the activity form, for a fragment caller.
     */
    public static void intentH5Report(String type, String title, String isScore, String classx, String subject,
                                      String grade, String graduate, String workId, String school,
                                      BaseFragment fragment) {
        fragment.addDisposable(reportUrl(type, isScore, classx, subject, grade, graduate, workId, school),
                reportObserver(title, bundle -> {
                    // The answer may arrive after the fragment left its activity.
                    if (fragment.getActivity() != null) {
                        fragment.forward(BaseWebViewActivity.class, bundle);
                    }
                }, () -> intentH5Report(type, title, isScore, classx, subject, grade, graduate, workId, school, fragment)));
    }

    /**
     * Opens the report page the server answers with; retry sends the request again after a token renewal.
     */
    private static BaseObserver<H5Bean> reportObserver(String title, java.util.function.Consumer<Bundle> open, Runnable retry) {
        return new BaseObserver<H5Bean>(true) {
            @Override
            public void onSuccess(H5Bean bean) {
                String url = bean == null ? null : bean.getData();
                if (TextUtils.isEmpty(url)) {
                    CommonUtils.showShortToast("报告地址为空");
                    return;
                }
                open.accept(webBundle(url, title));
            }

            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                retry.run();
            }
        };
    }

    /**
     * Fetches the report page of one homework (work/getWorkReport, data.url in the reply) and
     * opens it in BaseWebViewActivity. It has no caller screen, so it starts from the current
     * activity, or from the application context with NEW_TASK when there is none.
     */
    public static void getHwReport(int workId) {
        ServiceFactory.getApiService().getWorkReport(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(true) {
                    @Override
                    public void onSuccess(Object result) {
                        String url;
                        try {
                            // Untyped reply: read data.url through org.json, like work/getWorkWrong.
                            JSONObject baseObject = new JSONObject(CommonUtils.getGson().toJson(result));
                            url = baseObject.getJSONObject("data").getString("url");
                        } catch (JSONException e) {
                            Logger.e("getHwReport: " + e.getMessage());
                            CommonUtils.showShortToast("报告地址为空");
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            CommonUtils.showShortToast("报告地址为空");
                            return;
                        }
                        Activity current = AppManager.getAppManager().currentActivity();
                        Context context = current != null ? current : CommonUtils.getContext();
                        Intent intent = new Intent(context, BaseWebViewActivity.class);
                        intent.putExtras(webBundle(url, "作业报告"));
                        if (current == null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {
                        getHwReport(workId);
                    }
                });
    }

    /**
     * work/getReportUrl: tab is the report type, data the homework's fields as a JSON object.
     */
    private static Observable<H5Bean> reportUrl(String type, String isScore, String classx, String subject,
                                                String grade, String graduate, String workId, String school) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("work_id", workId);
        data.put("isscore", isScore);
        data.put("school", school);
        data.put("class", classx);
        data.put("subject", subject);
        data.put("grade", grade);
        data.put("graduate", graduate);
        return ServiceFactory.getApiService().getH5ReportUrl(type, CommonUtils.getGson().toJson(data));
    }

    private static Bundle webBundle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("geturl", url);
        bundle.putString("title", title);
        bundle.putBoolean("downReFresh", false);
        return bundle;
    }
}
