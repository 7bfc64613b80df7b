/*
 * Fetches the to-do count and publishes it through liveData, with at most one to-do request
 * subscribed at a time. getTodoNum drops the previous observer before subscribing a new one.
 * tokenRetried lets a token expiry reissue the request once until a success resets it. Errors
 * leave the published count unchanged.
 */
package com.calnovia.xsxparent.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.bean.TodoMsgBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TodoTipViewModel extends ViewModel {
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    public static final int countDownView = 0x01;
    public static final int loginQrcodeInfo = 0x02;
    private static TodoTipViewModel instance;
    private boolean starting;
    int time;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The current to-do subscription, kept so the next getTodoNum can remove it.
     */
    private BaseObserver<TodoMsgBean> todoObserver;
    /**
     * Set by the first expiry and cleared only by a success. So if a retry also expires, later
     * calls that expire are not retried until a count arrives.
     */
    private boolean tokenRetried;
    public MutableLiveData<Integer> liveData = new MutableLiveData<>();

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void claerDisposable() {
        if (compositeDisposable != null) compositeDisposable.clear();
        Logger.d("claerDisposable=" + compositeDisposable);
    }

    /**
     * dispose, unlike clear, makes the set reject any later additions.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (compositeDisposable != null) compositeDisposable.dispose();
    }

    /**
     * Subscribes on the io scheduler, delivers on the main thread and keeps the subscription in
     * the set.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add((observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)));
    }

    public void getTodoNum() {
        // remove also disposes the old observer, so an earlier request cannot post a stale count
        // after a newer one.
        if (todoObserver != null && compositeDisposable != null) compositeDisposable.remove(todoObserver);
        todoObserver = new BaseObserver<TodoMsgBean>() {
            @Override
            public void onSuccess(TodoMsgBean bean) {
                tokenRetried = false;
                // A missing bean or data is ignored, keeping the last posted count.
                if (bean == null || bean.getData() == null) return;
                liveData.postValue(bean.getData().getCount());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onTokenExpired() {
                // A token expiry reissues the request once until a count is received, and that call
                // again clears the previous subscription.
                if (tokenRetried) return;
                tokenRetried = true;
                getTodoNum();
            }
        };
        addDisposable(ServiceFactory.getApiService().getToDoMessage(), todoObserver);
    }
}
