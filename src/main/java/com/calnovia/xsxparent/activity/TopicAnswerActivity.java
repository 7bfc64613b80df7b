/*
 * Requests the list for the "id" intent extra through getSimilar, together with the server id, and
 * passes a non-empty result to the ViewSearchList. The back view finishes the activity, and
 * request errors are shown as a toast.
 */
package com.calnovia.xsxparent.activity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.SearchBean;
import com.calnovia.xsxparent.bean.SearchQuestionResult;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.ViewSearchList;

import java.util.List;

public class TopicAnswerActivity extends BaseTitleActivity {

    @BindView(R.id.searchView)
    ViewSearchList searchView;
    private String id;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_topic_answer;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        // The base title bar is hidden; this layout provides its own tv_back view.
        hideTitleBar();
        ButterKnife.bind(this);

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        // A missing extra leaves id null, and it is sent as such.
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void getData() {
        addDisposable(ServiceFactory.getApiService().getSimilar(id, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<SearchQuestionResult>(true) {
                    @Override
                    public void onSuccess(SearchQuestionResult searchQuestionResult) {
                        if (searchQuestionResult != null && searchQuestionResult.getData() != null) {
                            List<SearchBean> resultBeans = searchQuestionResult.getData();
                            // A null or empty list leaves searchView without data and shows no
                            // message.
                            if (resultBeans != null && resultBeans.size() > 0) {
                                searchView.initData(resultBeans);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server message is shown as is, even when it is empty.
                        CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }
}
