/*
 * Shows one ErrorBean item received through the launching intent and searches for similar
 * questions to it. afterCreate binds the views, reads the bean and subject extras, fills the
 * source and time labels, and loads the item's content URL into the web view. If the bean has a
 * nonzero image id, the search runs by that id. Otherwise, once the page has finished loading, the
 * rendered web view is saved as an image file and uploaded for the search. Both searches store
 * their similar list and xsd in fields, then call setSearchData to show them.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ErrorBean;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.calnovia.xsxparent.widget.ViewPracticeSearchResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ErrorDetailActivity extends BaseTitleActivity {
    private Unbinder bind;
    @BindView(R.id.webData)
    LollipopFixedWebView webData;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tvAddTime)
    TextView tvAddTime;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.viewSearchResult)
    ViewPracticeSearchResult viewPractice;
    private ErrorBean errorBean;
    /**
     * Filled only by a successful search and read by setSearchData; until then it is null, and xsd
     * is 0.
     */
    private List<TopicMatchResult.ListBean> similarList;
    private double xsd;
    private String mSubject;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter: this screen sends its requests itself through addDisposable.
        return null;
    }

    @Override
    protected int getPageTitle() {
        // Returns 0 here; the visible title is set by setMiddleTitle in afterCreate instead.
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_error_detail;
    }

    @Override
    protected void afterCreate() {
        // Binding must come first because every later step touches the bound views; the Unbinder
        // is kept so onDestroy can release them.
        bind = ButterKnife.bind(this);
        showTitleBar();
        setMiddleTitle("详情");
        // Must run before setViewData, which reads errorBean, and before the upload search, which
        // reads mSubject.
        getIntentData();
        setViewData();
    }

    private void setViewData() {
        // With no errorBean extra, nothing is filled or loaded and no search starts.
        if (errorBean != null) {
            tvSource.setText("来源：" + errorBean.getSource());
            tvAddTime.setText("加入时间：" + errorBean.getCreated_at());
            WebSettings settings = webData.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            if (!TextUtils.isEmpty(errorBean.getContent_url())) {
                // The request headers are built from the current user token.
                webData.loadUrl(errorBean.getContent_url(), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
            } else {
                // With an empty or null URL, a blank page is loaded instead.
                webData.loadUrl("about:blank");
            }
            // An id of 0 means there is no stored image to search by.
            if (errorBean.getMac_photo_img_id() != 0) {
                getSearchById();
            } else {
                // No stored image id: snapshot the rendered page and search by that image
                webData.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Waits 500 ms after the load finishes before taking the snapshot; if no
                        // bitmap comes back, no search is sent and the result view stays hidden.
                        webData.postDelayed(() -> {
                            Bitmap bitmap = ImageUtil.view2Bitmap(webData);
                            if (bitmap != null) {
                                String pathImage = ImageUtil.saveNetPathImage(bitmap);
                                getSearchByPath(pathImage);
                            }
                        }, 500);
                    }
                });
            }
        }
    }

    private void getSearchByPath(String pathImage) {
        // Builds a multipart body only to take its parts: a single "pic" part carrying the raw
        // file bytes under the file's name.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file = new File(pathImage);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("pic", file.getName(), body);
        List<MultipartBody.Part> parts = builder.build().parts();
        Map<String, RequestBody> paramsMap = new HashMap<>();
        // String concatenation turns a null subject into the text "null" rather than omitting the
        // field.
        paramsMap.put("subject", RequestBody.create(null, "" + mSubject));
        addDisposable(ServiceFactory.getApiService().photoSearch(parts, paramsMap),
                new BaseObserver<TopicMatchResult>(true) {
                    @Override
                    public void onSuccess(TopicMatchResult response) {
                        if (response != null && response.getData() != null) {
                            TopicMatchResult.DataBean data = response.getData();
                            similarList = data.getSimilar_list();
                            xsd = data.getXsd();
                            setSearchData();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Closes the loading dialog and shows the server message for a long time;
                        // the no-data view is not shown on this path.
                        DialogLoading.cancelDialog();
                        CommonUtils.showLongToast(message);
                    }

                    @Override
                    public void onTokenExpired() {
                        // Calls itself again with the same file path, sending the upload again.
                        getSearchByPath(pathImage);
                    }
                });
    }

    private void getSearchById() {
        // The image id is sent as its decimal string, together with a fixed second argument.
        addDisposable(ServiceFactory.getApiService().imgSearch(errorBean.getMac_photo_img_id() + "", "45333434"),
                new BaseObserver<TopicMatchResult>(true) {
                    @Override
                    public void onSuccess(TopicMatchResult response) {
                        if (response != null && response.getData() != null) {
                            TopicMatchResult.DataBean data = response.getData();
                            similarList = data.getSimilar_list();
                            xsd = data.getXsd();
                            setSearchData();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Shows a toast only for a non-empty message, but always reveals the
                        // no-data view.
                        if (!TextUtils.isEmpty(message)) {
                            CommonUtils.showShortToast(message);
                        }
                        llNoData.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTokenExpired() {
                        // Sends the same id search again.
                        getSearchById();
                    }
                });
    }

    private void setSearchData() {
        // Called only from a successful search, so the result view appears only once data has
        // arrived.
        viewPractice.setVisibility(View.VISIBLE);
        viewPractice.setSimilar(xsd);
        viewPractice.setData(similarList);
    }

    private void getIntentData() {
        errorBean = (ErrorBean) getIntent().getSerializableExtra("errorBean");
        mSubject = getIntent().getStringExtra("subject");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is still null if afterCreate never ran, so the check avoids a NullPointerException.
        if (bind != null) {
            bind.unbind();
        }
    }
}
