/*
 * Base screen for a list of wrong answers that can be filtered three ways: by source, by time
 * range and by print status. Each filter is a TextView that opens a PopupWindow with a
 * RecyclerView of ConfigBean options. Source and time options come from two API calls, and the
 * print options are built locally. Picking an option closes its popup and shows the option's
 * label. It also stores the option value in a public field (an empty string for the "all" option)
 * and calls the abstract obtainErrorData so the subclass reloads its list.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.ConfigBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.widget.MyFlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply obtainErrorData, which runs once at the end of afterCreate and again after
 * every filter pick.
 */
public abstract class ErrorListParentActivity extends BaseTitleActivity {

    /**
     * Holds the binding made in afterCreate; onDestroy releases it.
     */
    private Unbinder bind;
    @BindView(R.id.tv_source)
    TextView mTvSource;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_print)
    TextView mTvPrint;

    /**
     * Shared with sourceAdapter by reference. getConfigData clears and refills this same list so
     * the adapter keeps seeing it.
     */
    private List<ConfigBean> sourcesList = new ArrayList<>();
    /**
     * Each option is shown as a chip with its ConfigBean label, styled from its selected flag by
     * setBg.
     */
    private BaseRVAdapter sourceAdapter = new BaseRVAdapter<ConfigBean, BaseViewHolder>(R.layout.item_dialog, sourcesList) {
        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item) {
            TextView tvContent = helper.findView(R.id.tv_content);
            tvContent.setText(item.getLabel());
            setBg(tvContent, item);
        }

        // A non-empty payload is the "refresh" partial update sent by the click handler. It only
        // restyles the item through setBg and keeps the label. An empty payload does a full bind,
        // which sets the label and the style.
        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item, List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(helper, item);
            } else {
                TextView tvContent = helper.findView(R.id.tv_content);
                setBg(tvContent, item);
            }
        }
    };
    /**
     * Built once in initPWSource. onClick checks it for null before showing it.
     */
    private PopupWindow mPWSource;
    //选中选项的value值
    public String selectSourceValue;
    /**
     * Shared with timeAdapter; getTimeConfigData refills it in place.
     */
    private List<ConfigBean> timeList = new ArrayList<>();
    /**
     * Binds the same way as sourceAdapter. A "refresh" payload only restyles the chip.
     */
    private BaseRVAdapter timeAdapter = new BaseRVAdapter<ConfigBean, BaseViewHolder>(R.layout.item_dialog, timeList) {
        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item) {
            TextView tvContent = helper.findView(R.id.tv_content);
            tvContent.setText(item.getLabel());
            setBg(tvContent, item);
        }

        // A payload means a restyle only; an empty payload does the full bind with label and
        // style.
        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item, List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(helper, item);
            } else {
                TextView tvContent = helper.findView(R.id.tv_content);
                setBg(tvContent, item);
            }
        }
    };
    /**
     * Built once in initPWTime.
     */
    private PopupWindow mPWTime;
    //选中选项的value值
    public String selectTimeValue;
    /**
     * Filled locally by getPrintData, with no network call.
     */
    private List<ConfigBean> printList = new ArrayList<>();
    /**
     * Binds the same way as the other two adapters, over printList.
     */
    private BaseRVAdapter printAdapter = new BaseRVAdapter<ConfigBean, BaseViewHolder>(R.layout.item_dialog, printList) {
        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item) {
            TextView tvContent = helper.findView(R.id.tv_content);
            tvContent.setText(item.getLabel());
            setBg(tvContent, item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConfigBean item, List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(helper, item);
            } else {
                TextView tvContent = helper.findView(R.id.tv_content);
                setBg(tvContent, item);
            }
        }
    };
    /**
     * Built once in initPWPrint.
     */
    private PopupWindow mPWPrint;
    //选中选项的value值
    public String selectPrintValue;
    /**
     * Set from the "subject" intent extra only when that extra is non-empty; otherwise it stays
     * null.
     */
    public String mSubject;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_error_list;
    }

    /**
     * The visible title comes from setMiddleTitle in afterCreate when a subject extra is present.
     */
    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * No presenter is used; the requests here go straight through addDisposable.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        // Must run first: the three TextView fields stay null until ButterKnife binds them, and
        // the listener calls below use them.
        bind = ButterKnife.bind(this);
        mTvSource.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvPrint.setOnClickListener(this);
        // Example: an extra of "English" gives the title "English错题本". An empty or missing extra
        // leaves the title unchanged.
        String subject = getIntent().getStringExtra("subject");
        if (!TextUtils.isEmpty(subject)) {
            mSubject = subject;
            setMiddleTitle(String.format("%s错题本", subject));
        }
        // The popups are built right away. The option requests are asynchronous, and they fill the
        // shared lists later through notifyDataSetChanged.
        initPWSource();
        getConfigData();
        subjectsAdapterOnItemClick();

        initPWTime();
        getTimeConfigData();
        timeAdapterOnItemClick();

        // printList is filled before its popup is built, so the print options are there the first
        // time it opens.
        getPrintData();
        initPWPrint();
        printAdapterOnItemClick();

        // First load passes isRefresh false; every filter pick later passes true.
        obtainErrorData(false,true);
    }

    /**
     * Three fixed options with values 0, 1 and 2. The value 0 of "全部" is never stored, because the
     * click handler maps that label to an empty string.
     */
    private void getPrintData() {
        ConfigBean bean = new ConfigBean();
        bean.setLabel("全部");
        bean.setValue(0);
        printList.add(bean);

        ConfigBean bean1 = new ConfigBean();
        bean1.setLabel("未打印");
        bean1.setValue(1);
        printList.add(bean1);

        ConfigBean bean2 = new ConfigBean();
        bean2.setLabel("已打印");
        bean2.setValue(2);
        printList.add(bean2);
    }

    private void getConfigData() {
        // On success the server list replaces sourcesList wholesale and the whole adapter is
        // redrawn; a null response leaves the old options as they are.
        addDisposable(ServiceFactory.getApiService().getErrorWorkSourceConfig(), new BaseObserver<BaseEntity<List<ConfigBean>>>(false) {
            @Override
            public void onSuccess(BaseEntity<List<ConfigBean>> t) {
                if (t != null) {
                    List<ConfigBean> datas = t.getData();
                    sourcesList.clear();
                    sourcesList.addAll(datas);
                    sourceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server message, or a generic retry toast when the message is empty.
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                } else {
                    CommonUtils.showShortToast("请重试");
                }
            }

            @Override
            public void onTokenExpired() {
                // Retries by issuing the same request again.
                getConfigData();
            }
        });
    }

    /**
     * Inflates a popup whose RecyclerView uses a flexbox layout over sourceAdapter, full width and
     * content height. Outside touch plus focusable lets a tap outside the popup or the back key
     * close it. The dismiss listener restores the drop-down arrow and black text that onClick set
     * when opening.
     */
    private void initPWSource() {
        View parent = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = parent.findViewById(R.id.rv_content);
        MyFlexboxLayoutManager flexboxLayoutManager = new MyFlexboxLayoutManager(this);
        rvContent.setLayoutManager(flexboxLayoutManager);
        rvContent.setAdapter(sourceAdapter);
        mPWSource = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWSource.setOnDismissListener(() -> CommonUtils.setTextViewColor(mTvSource, R.mipmap.ic_drop_down, R.color.theme_black));
        mPWSource.setOutsideTouchable(true);
        mPWSource.setFocusable(true);
    }

    private void subjectsAdapterOnItemClick() {
        // Only taps on the tv_content view of an item reach the listener.
        sourceAdapter.addChildClickViewIds(R.id.tv_content);
        sourceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ConfigBean bean = (ConfigBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            mPWSource.dismiss();
            mTvSource.setText(bean.getLabel());
            // The option labelled 全部来源 clears the filter to an empty string. Example: an option
            // with value 3 stores "3".
            if (bean.getLabel().equals("全部来源"))
                selectSourceValue = "";
            else
                selectSourceValue = bean.getValue() + "";

            // Reload is requested before the chip styles change; it reads only the stored value,
            // not the selected flags.
            obtainErrorData(true,true);

            //更新旧选中的位置
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Clears the first selected option found and stops, so this relies on there being
                // a single selected option. The "refresh" payload restyles that chip without
                // rebinding its label.
                ConfigBean item = (ConfigBean) adapter.getItem(i);
                if (item != null && item.isSelected()) {
                    item.setSelected(false);
                    sourceAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            //更新当前选中的位置
            bean.setSelected(!bean.isSelected());
            // Because the loop already cleared the tapped option if it was the selected one, the
            // toggle turns it back on. Example: option 2 selected, tap option 2, loop sets false,
            // toggle sets true, so it stays highlighted. Tap option 4 instead, and 2 is cleared
            // while 4 becomes true.
            sourceAdapter.notifyItemChanged(position, "refresh");
        });
    }

    private void getTimeConfigData() {
        // Same flow as getConfigData, but for the time options, filling timeList; token expiry
        // retries this same request.
        addDisposable(ServiceFactory.getApiService().getErrorWorkTimeConfig(), new BaseObserver<BaseEntity<List<ConfigBean>>>(false) {
            @Override
            public void onSuccess(BaseEntity<List<ConfigBean>> t) {
                if (t != null) {
                    List<ConfigBean> datas = t.getData();
                    timeList.clear();
                    timeList.addAll(datas);
                    timeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShortToast(message);
                } else {
                    CommonUtils.showShortToast("请重试");
                }
            }

            @Override
            public void onTokenExpired() {
                getTimeConfigData();
            }
        });
    }

    /**
     * Same popup setup as initPWSource, over timeAdapter, with the dismiss listener resetting
     * mTvTime.
     */
    private void initPWTime() {
        View parent = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = parent.findViewById(R.id.rv_content);
        MyFlexboxLayoutManager flexboxLayoutManager = new MyFlexboxLayoutManager(this);
        rvContent.setLayoutManager(flexboxLayoutManager);
        rvContent.setAdapter(timeAdapter);
        mPWTime = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWTime.setOnDismissListener(() -> CommonUtils.setTextViewColor(mTvTime, R.mipmap.ic_drop_down, R.color.theme_black));
        mPWTime.setOutsideTouchable(true);
        mPWTime.setFocusable(true);
    }

    private void timeAdapterOnItemClick() {
        timeAdapter.addChildClickViewIds(R.id.tv_content);
        // Same flow as the source handler; the label 全部错题 marks the "all" option here.
        timeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ConfigBean bean = (ConfigBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            mPWTime.dismiss();
            mTvTime.setText(bean.getLabel());
            if (bean.getLabel().equals("全部错题"))
                selectTimeValue = "";
            else
                selectTimeValue = bean.getValue() + "";

            obtainErrorData(true,true);

            //更新旧选中的位置
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ConfigBean item = (ConfigBean) adapter.getItem(i);
                if (item != null && item.isSelected()) {
                    item.setSelected(false);
                    timeAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            //更新当前选中的位置
            bean.setSelected(!bean.isSelected());
            timeAdapter.notifyItemChanged(position, "refresh");
        });
    }

    /**
     * Same popup setup as initPWSource, over printAdapter, with the dismiss listener resetting
     * mTvPrint.
     */
    private void initPWPrint() {
        View parent = getLayoutInflater().inflate(R.layout.layout_class_pw, null);
        RecyclerView rvContent = parent.findViewById(R.id.rv_content);
        MyFlexboxLayoutManager flexboxLayoutManager = new MyFlexboxLayoutManager(this);
        rvContent.setLayoutManager(flexboxLayoutManager);
        rvContent.setAdapter(printAdapter);
        mPWPrint = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWPrint.setOnDismissListener(() -> CommonUtils.setTextViewColor(mTvPrint, R.mipmap.ic_drop_down, R.color.theme_black));
        mPWPrint.setOutsideTouchable(true);
        mPWPrint.setFocusable(true);
    }

    private void printAdapterOnItemClick() {
        printAdapter.addChildClickViewIds(R.id.tv_content);
        printAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ConfigBean bean = (ConfigBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            mPWPrint.dismiss();
            mTvPrint.setText(bean.getLabel());
            // Example: "未打印" (value 1) stores "1", while "全部" stores "" rather than "0".
            if (bean.getLabel().equals("全部"))
                selectPrintValue = "";
            else
                selectPrintValue = bean.getValue() + "";

            obtainErrorData(true,true);

            //更新旧选中的位置
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ConfigBean item = (ConfigBean) adapter.getItem(i);
                if (item != null && item.isSelected()) {
                    item.setSelected(false);
                    printAdapter.notifyItemChanged(i, "refresh");
                    break;
                }
            }
            //更新当前选中的位置
            bean.setSelected(!bean.isSelected());
            printAdapter.notifyItemChanged(position, "refresh");
        });
    }

    /**
     * Selected options get the selected drawable and orange text; all others get the unselected
     * drawable and dark text. Both branches set both properties so a recycled view never keeps the
     * old style.
     */
    private void setBg(TextView textView, ConfigBean item) {
        if (item.isSelected()) {
            textView.setBackgroundResource(R.drawable.shape_shaixuan_selected);
            textView.setTextColor(Color.parseColor("#FF8C2F"));
        } else {
            textView.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
            textView.setTextColor(Color.parseColor("#2D3033"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each filter view toggles its own popup. The null checks cover a click arriving before
        // that popup is built.
        switch (v.getId()) {
            case R.id.tv_source:
                if (mPWSource == null) {
                    return;
                }
                if (mPWSource.isShowing()) {
                    mPWSource.dismiss();
                } else {
                    // On opening, the arrow turns up and the text turns yellow until the dismiss
                    // listener resets them.
                    CommonUtils.setTextViewColor(mTvSource, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // With NO_GRAVITY the offsets are absolute screen coordinates, so the popup
                    // lands right under the tapped view. Example: a view whose top is at y 300 and
                    // height is 120 shows the popup at y 420, from the view's left edge.
                    mPWSource.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.tv_time:
                if (mPWTime == null) {
                    return;
                }
                if (mPWTime.isShowing()) {
                    mPWTime.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvTime, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWTime.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;
            case R.id.tv_print:
                if (mPWPrint == null) {
                    return;
                }
                if (mPWPrint.isShowing()) {
                    mPWPrint.dismiss();
                } else {
                    CommonUtils.setTextViewColor(mTvPrint, R.mipmap.ic_arrow_up, R.color.main_yellow);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPWPrint.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
                }
                break;

        }
    }

    /**
     * 获取错题记录数据
     */
    public abstract void obtainErrorData(final boolean isRefresh, final boolean isAdapterNull);

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before afterCreate has bound the views.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
