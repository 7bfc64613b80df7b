/*
 * Shows a paged list of the user's wrong-answer items and lets the user select some of them to
 * delete or to print as a PDF. obtainErrorData requests one page using filters held by the parent
 * activity, and reFreshData either replaces or extends the adapter's data. Item clicks, "select
 * all" and "cancel" change each ErrorBean's selected flag and recount selectedNum, which labels
 * the bottom action button. isEdit decides whether that button deletes the selected items or asks
 * the server for a PDF; the PDF is downloaded through DownloadLibraryViewModel, and observer sends
 * it to the system print service.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.ext.DownloadResultState;
import com.calnovia.scanprint.viewmodel.DownloadLibraryViewModel;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.MyPrintPdfAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.DownPdfBean;
import com.calnovia.xsxparent.bean.ErrorBean;
import com.calnovia.xsxparent.bean.ErrorListResult;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题列表
 */
public class ErrorListActivity extends ErrorListParentActivity {

    @BindView(R.id.rcyData)
    RecyclerView rcyData;
    @BindView(R.id.tv_go_zujian)
    TextView tvGoZujian;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.tv_all_select)
    TextView mTvAllSelect;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private ErrorListAdapter mErrorListAdapter;

    @BindView(R.id.clBottom)
    ConstraintLayout clBottom;

    /**
     * Page size sent with each request, and the 1-based page number of the most recently requested
     * page.
     */
    int PAGE_LIMIT = 20;
    int page = 1;
    /**
     * Last page number reported by the server; load-more stops once page reaches it.
     */
    private int mLastPage;

    /**
     * List handed to the adapter's constructor; deleteError filters it to decide which items
     * remain.
     */
    List<ErrorBean> mListData = new ArrayList<>();
    /**
     * Mirrors the "select all" icon; updateAllSelectView keeps the two in step.
     */
    private boolean isAllSelect;
    /**
     * Count of selected items shown on the bottom button; it is reset to 0 and then recounted
     * rather than adjusted up or down.
     */
    private int selectedNum;

    /**
     * Delete confirmation dialog, created on first use and reused, with its text refreshed on each
     * show.
     */
    private DialogCustmosChoose dialogError;

    @Override
    protected int getLayoutRes() {
        return super.getLayoutRes();
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    public void obtainErrorData(boolean isRefresh, boolean isShowDialog) {
        // A refresh restarts from page 1 and empties both lists, so stale rows are gone before the
        // new first page arrives.
        if (isRefresh) {
            page = 1;
            mListData.clear();
            mErrorListAdapter.getData().clear();
            mErrorListAdapter.notifyDataSetChanged();
        }
        // Any data change clears the "select all" state, because new rows arrive unselected.
        updateAllSelectView(false);


        addDisposable(ServiceFactory.getApiService().getErrorList(mSubject, selectSourceValue, selectTimeValue
                        , selectPrintValue, PAGE_LIMIT + "", page + ""),
                new BaseObserver<ErrorListResult>(isShowDialog) {
                    @Override
                    public void onSuccess(ErrorListResult mBaseRep) {
                        if (mBaseRep != null && mBaseRep.getData() != null) {
                            ErrorListResult.DataBeanX data1 = mBaseRep.getData();
                            mLastPage = data1.getLast_page();
                            List<ErrorBean> data = data1.getData();
                            LogTagUtils.logInfo("+==last_page=" + mLastPage);
                            LogTagUtils.logInfo("+==page=" + page);

                            // The last page has been reached when the current page equals
                            // last_page; for example, last_page 3 and page 3 gives true and ends
                            // load-more.
                            reFreshData(data, mLastPage == page);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed load-more steps page back so the next scroll asks for the same
                        // page again; for example, a failure on page 3 resets page to 2, and the
                        // next onLoadMore raises it to 3 again.
                        if (page > 1) {
                            page--;
                            mErrorListAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        } else {
                            CommonUtils.showShortToast("请重试");
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        // Repeats the same page request without clearing the list, and shows the
                        // loading dialog.
                        obtainErrorData(false, true);
                    }
                });
    }

    private void reFreshData(List<ErrorBean> data, boolean isEnd) {
        // Page 1 replaces the whole list and resets the selection count; later pages are appended.
        if (page == 1) {
            selectedNum = 0;
            setBottomView();
            if (data != null && data.size() > 0) {
                // The right-hand title is only offered when there is data to edit.
                setRightTitle(isEdit ? "取消编辑" : "编辑");
                clBottom.setVisibility(View.VISIBLE);
                mErrorListAdapter.setList(data);
                setTitleRightTextColor(ColorUtils.getColor(R.color.main_color));
            } else {
                setEmptyView();
            }
        } else {
            mErrorListAdapter.addData(data);
            updateAllSelectView(false);
        }
        // Marks this load-more round finished so the adapter will trigger the next one;
        // loadMoreEnd then overrides it on the last page.
        mErrorListAdapter.getLoadMoreModule().loadMoreComplete();

        LogTagUtils.logInfo("====isEnd=====" + isEnd);
        if (isEnd) {
            mErrorListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }


    @Override
    protected void afterCreate() {
        super.afterCreate();
        mTvChange.setOnClickListener(this);
        mTvAllSelect.setOnClickListener(this);
        tvGoZujian.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        initAdapter();

        scrollLoadMoreData();

        adapterOnItemClick();

        // The view model is created once per activity instance, and the download observer is tied
        // to this activity's lifecycle.
        if (viewModel == null) {
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
            viewModel = new ViewModelProvider(this, factory).get(DownloadLibraryViewModel.class);
        }
        viewModel.getDownloadData().observe(this,observer);
    }


    private void scrollLoadMoreData() {
        // With this off, load-more does not fire when the first page is too short to fill the
        // screen.
        mErrorListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mErrorListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:继续");
                // Guards against requesting past the server's last page; with mLastPage 3 and page
                // 3, nothing is requested.
                if (page < mLastPage) {
                    page++;
                    obtainErrorData(false, false);
                }
            }
        });
    }

    private void initAdapter() {

        mErrorListAdapter = new ErrorListAdapter(R.layout.item_error_collect, mListData);
        rcyData.setLayoutManager(new LinearLayoutManager(this));
        rcyData.setAdapter(mErrorListAdapter);

    }

    private void adapterOnItemClick() {
        // Only these three child views report clicks: the checkbox area selects, and the other two
        // open the detail screen.
        mErrorListAdapter.addChildClickViewIds(R.id.rl_check, R.id.cons_content, R.id.view_onclick);
        mErrorListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Rapid repeated taps are ignored when lastClick() returns false.
            if(!lastClick()) return;
            ErrorBean errorBean = (ErrorBean) adapter.getItem(position);
            if (errorBean == null) return;
            switch (view.getId()) {
                case R.id.rl_check:
                    errorBean.setSelected(!errorBean.isSelected());
                    // The "refresh" payload makes the adapter redraw only the checkbox, without
                    // reloading that row's WebView.
                    mErrorListAdapter.notifyItemChanged(position, "refresh");
                    // Recounting every row keeps selectedNum exact whichever way the flag was
                    // flipped.
                    selectedNum = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (((ErrorBean) adapter.getData().get(i)).isSelected()) {
                            selectedNum++;

                        }
                    }
                    setBottomView();
                    checkIsAll();
                    break;
                case R.id.cons_content:
                case R.id.view_onclick:
                    Bundle bundle = new Bundle();
                    // The detail screen receives the tapped item and the current subject.
                    bundle.putSerializable("errorBean", errorBean);
                    bundle.putString("subject", mSubject);
                    forward(ErrorDetailActivity.class, bundle);
                    break;
                default:
                    break;
            }
        });
    }


    private void checkIsAll() {

        // Starts as true and turns false at the first unselected row, so an empty list also counts
        // as all selected.
        boolean isAllCheck = true;
        for (int i = 0; i < mErrorListAdapter.getData().size(); i++) {

            ErrorBean bean = mErrorListAdapter.getData().get(i);
            if (!bean.isSelected()) {
                isAllCheck = false;
                break;
            }
        }
        updateAllSelectView(isAllCheck);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(!lastClick()) return;
        switch (v.getId()) {
            case R.id.tv_change:
                if (isEdit) {
                    // In edit mode the button deletes after confirmation; with nothing selected,
                    // only a toast is shown.
                    if (selectedNum == 0) {
                        CommonUtils.showShortToast("没有选中的错题");
                    } else {
                        if (dialogError == null) {
                            dialogError = new DialogCustmosChoose(ErrorListActivity.this, "提示", "",
                                    "取消", "确认删除") {
                                @Override
                                public void onRightClick() {
                                    deleteError();
                                }

                                @Override
                                public void onLeftClick() {
                                }
                            };
                        }
                        // The count is filled into the message on every show, because the dialog
                        // instance is reused.
                        dialogError.SetContentIn(String.format("请确认是否删除这%s道错题", selectedNum));
                        dialogError.show();

                    }
                } else {
                    // Outside edit mode the same button requests the PDF, and does nothing when no
                    // item is selected.
                    if (selectedNum == 0) return;
                    getDownPDF();
                }
                break;
            case R.id.tv_all_select:
                // selectedNum must be zeroed first because setSelectView counts upward from its
                // current value.
                selectedNum = 0;
                isAllSelect = !isAllSelect;
                setSelectView();

                break;
            case R.id.tv_cancel:
                selectedNum = 0;
                isAllSelect = false;
                setSelectView();
                break;
            case R.id.tv_go_zujian:
                // Shows the checkboxes and the selection controls in place of the entry button.
                mErrorListAdapter.setCheckShow();
                tvGoZujian.setVisibility(View.GONE);
                mTvChange.setVisibility(View.VISIBLE);
                mTvAllSelect.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets every row's selection to isAllSelect and counts the selected rows into selectedNum, so
     * the caller has to zero selectedNum first.
     */
    private void setSelectView() {
        updateAllSelectView(isAllSelect);
        for (int i = 0; i < mErrorListAdapter.getData().size(); i++) {
            ErrorBean bean = mErrorListAdapter.getData().get(i);
            bean.setSelected(isAllSelect);
            mErrorListAdapter.notifyItemChanged(i, "refresh");

            if (bean.isSelected()) {
                selectedNum++;

            }

        }
        setBottomView();
    }

    /**
     * Labels the bottom button with the current count; the text depends on whether edit mode is
     * on.
     */
    private void setBottomView() {
        if (isEdit) {
            mTvChange.setText(String.format("删除错题（%s）", selectedNum));
        } else {
            mTvChange.setText(String.format("生成PDF打印（%s）", selectedNum));
        }
    }

    public void setEmptyView() {
        // Shows the empty placeholder and hides the bottom bar, because no action is possible
        // without rows.
        mErrorListAdapter.emptyTip("暂无任何错题数据");
        mErrorListAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data_error);
        clBottom.setVisibility(View.GONE);
    }

    private void updateAllSelectView(boolean isSelect) {
        // Storing the flag here keeps isAllSelect in step with the icon for every caller.
        isAllSelect = isSelect;
        Drawable drawable;
        if (isSelect) {
            drawable = getDrawable(R.mipmap.ic_selected);

        } else {
            drawable = getDrawable(R.mipmap.ic_unselected);
        }
        // setCompoundDrawables draws using the drawable's bounds, so bounds must be set or the
        // icon will not appear; 42 by 42 pixels fixes its size.
        drawable.setBounds(0, 0, 42, 42);
        mTvAllSelect.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the detail page, clears every selection.
        selectedNum = 0;
        isAllSelect = false;
        setSelectView();


    }

    /**
     * True while the bottom button deletes items; false while it generates a PDF.
     */
    private boolean isEdit;

    @Override
    public void topRightClickAction() {
        super.topRightClickAction();
        // Both modes show the checkboxes and selection controls, and only the button's purpose and
        // label change.
        isEdit = !isEdit;
        tvGoZujian.setVisibility(View.GONE);
        mTvChange.setVisibility(View.VISIBLE);
        mTvAllSelect.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);

        mErrorListAdapter.setCheckShow();
        if (isEdit) {
            setRightTitle("取消编辑");
            mTvChange.setText(String.format("删除错题（%s）", selectedNum));
        } else {
            // Leaving edit mode drops all selections, so a PDF request never reuses the delete
            // selection.
            updateAllSelectView(false);

            setRightTitle("编辑");
            for (int i = 0; i < mErrorListAdapter.getData().size(); i++) {

                ErrorBean bean = mErrorListAdapter.getData().get(i);
                bean.setSelected(false);
                mErrorListAdapter.notifyItemChanged(i, "refresh");
            }
            selectedNum = 0;
            mTvChange.setText(String.format("生成PDF打印（%s）", selectedNum));
        }
    }

    private void deleteError() {

        // Builds a comma-separated id list that ends with a comma; for example, selected ids 5 and
        // 9 give "5,9,".
        StringBuilder sb = new StringBuilder();
        List<ErrorBean> mErrorData = mErrorListAdapter.getData();
        for (ErrorBean bean : mErrorData) {
            if (bean.isSelected()) {
                sb.append(bean.getId()).append(",");
            }
        }
        String selectedId = sb.toString();

        Logger.d("selected id:" + selectedId);

        addDisposable(ServiceFactory.getApiService().deleteErrorWork(selectedId), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object mBaseRep) {
                List<ErrorBean> mBackData = new ArrayList<>();
                CommonUtils.showShortToast("删除成功");
                // Keeps only the unselected rows locally, so the list updates without reloading
                // from the server.
                for (ErrorBean data : mListData) {
                    if (!data.isSelected()) {
                        mBackData.add(data);
                    }
                }
                mErrorListAdapter.setList(mBackData);
                selectedNum = 0;
                // Delete is only reachable in edit mode, so this toggle switches edit mode off and
                // resets the labels and selection.
                topRightClickAction();

                // If the deletion removed every row, the empty placeholder is shown.
                if (mErrorListAdapter.getData().size() == 0) {
                    setEmptyView();
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showShortToast(errorMsg);
                }
            }

            @Override
            public void onTokenExpired() {
                // Repeats the same deletion with the current selection.
                deleteError();
            }
        });

    }

    /**
     * Download view model whose LiveData delivers results to observer.
     */
    private DownloadLibraryViewModel viewModel;

    private void getDownPDF() {
        // Same comma-terminated id list as deleteError.
        StringBuilder sb = new StringBuilder();
        List<ErrorBean> mErrorData = mErrorListAdapter.getData();
        for (ErrorBean bean : mErrorData) {
            if (bean.isSelected()) {
                sb.append(bean.getId()).append(",");
            }
        }
        String selectedId = sb.toString();

        Logger.d("selected id:" + selectedId);

        addDisposable(ServiceFactory.getApiService().downErrorPDF(selectedId, "1", "1"),
                new BaseObserver<DownPdfBean>(true) {
                    @Override
                    public void onSuccess(DownPdfBean mBaseRep) {
                        if (mBaseRep != null && mBaseRep.getData() != null) {
                            String path = mBaseRep.getData().getPath();
                            if (!TextUtils.isEmpty(path)){
                                // The loading dialog stays up until observer receives a download
                                // result.
                                DialogLoading.showAVDialog(ErrorListActivity.this, false);
                                File pdfFile = new File(path);
                                // Saves the PDF under the app's download folder using the file
                                // name taken from the server path.
                                viewModel.downloadApkByLibrary(Constants.PATH.ROOT_PATH + "download" + File.separator + pdfFile.getName(), path, true, true, "downPdf");
                            }else {
                                CommonUtils.showShortToast(R.string.no_data);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        getDownPDF();
                    }
                });
    }


    private final Observer<DownloadResultState> observer = state -> {
        // The loading dialog is dismissed for every state, including states other than success or
        // error.
        DialogLoading.cancelDialog();
        if (state instanceof DownloadResultState.Success) {
            String filePath = ((DownloadResultState.Success) state).getFilePath();
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            // Sends the downloaded file to the system print service in colour, using
            // MyPrintPdfAdapter to supply the pages.
            printManager.print("workPdf", new MyPrintPdfAdapter(filePath), builder.build());

        } else if (state instanceof DownloadResultState.Error) {
            CommonUtils.showShortToast(((DownloadResultState.Error) state).getErrorMsg());
        }
    };

    /**
     * Binds one row per ErrorBean, with the question content in a WebView; rows bound with a
     * payload redraw only the checkbox and its icon.
     */
    public static class ErrorListAdapter extends BaseRVAdapter<ErrorBean, BaseViewHolder> {

        public ErrorListAdapter(int layoutResId, List<ErrorBean> data) {
            super(layoutResId, data);
        }

        /**
         * Starts false and is only ever set to true, by setCheckShow, so the checkboxes stay
         * visible for the rest of the adapter's life.
         */
        private boolean showCheck;

        @Override
        protected void convert(BaseViewHolder holder, ErrorBean errorBean) {

            holder.setText(R.id.tvSource, "来源：" + errorBean.getSource());
            holder.setText(R.id.tvAddTime, "加入时间：" + errorBean.getCreated_at());
            // A full bind reloads the WebView each time, sending the user token in the request
            // headers and using cached copies first.
            LollipopFixedWebView webview = (LollipopFixedWebView) holder.findView(R.id.webData);

            WebSettings webSettings = webview.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            //优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if (!TextUtils.isEmpty(errorBean.getContent_url())) {

                webview.loadUrl(errorBean.getContent_url(), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
            } else {
                // A blank page replaces the previous item's content when a row is recycled for an
                // item with no URL.
                webview.loadUrl("about:blank");
            }

            setSelectBg(holder, errorBean);

            if (showCheck) {
                holder.setVisible(R.id.rl_check, true);
            } else {
                holder.setVisible(R.id.rl_check, false);
            }
        }


        @Override
        protected void convert(BaseViewHolder holder, ErrorBean item, List<?> payloads) {
            // With no payload this is a full bind; any payload, such as "refresh", only updates
            // the checkbox.
            if (payloads.isEmpty()) {
                convert(holder, item);

            } else {

                if (showCheck) {
                    holder.setVisible(R.id.rl_check, true);
                } else {
                    holder.setVisible(R.id.rl_check, false);
                }
                setSelectBg(holder, item);
            }
        }

        /**
         * 设置选择状态图标
         */
        private void setSelectBg(BaseViewHolder holder, ErrorBean bean) {
            ImageView imgCheck = (ImageView) holder.findView(R.id.img_check);
            if (bean.isSelected()) {
                imgCheck.setImageResource(R.mipmap.ic_selected);
            } else {
                imgCheck.setImageResource(R.mipmap.ic_unselected);
            }
        }

        public void setCheckShow() {
            showCheck = true;
            // Each row is notified with a payload, so every row shows its checkbox without
            // reloading its WebView.
            for (int i = 0; i < getData().size(); i++) {
                notifyItemChanged(i, "refresh");
            }
        }
    }
}
