/*
 * Shows a full-screen dialog that pages through a homework's question images and, for the question
 * on screen, loads its answer page in a web view. The caller passes the topic list and starting
 * index through setTimuList before the dialog starts. onCreateView finds the views and wires the
 * arrow and close clicks, and onStart sizes the window and builds the pager once. After that, each
 * page change runs setArrowView, which refreshes the question number, the type and score label,
 * the arrow icons and the answer page. A DialogOnListener, if one is set, hears the show and
 * dismiss events.
 */
package com.calnovia.xsxparent.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.PreviewTimuAdapter;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShowHwTimuDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ShowHwTimuDialog：";

    /**
     * Filled in onAttach from the "Intent" argument stored by newInstance.
     */
    protected Intent mIntent;

    ImageView mImgClose;
    ImageView mImgPrePic, mImgNextPic;
    ViewPager2 mVgTiMu;
    TextView mTvFenZhi;
    TextView mTvXuHao;
    LollipopFixedWebView mAnswerWebUrl;
    LaTexTextView mLtAnswerContent;
    /**
     * Starts empty and is replaced by setTimuList; setArrowView indexes it by pager position, so
     * its order must match the pages.
     */
    private List<ClassHwTopicBean.Topic> topicList = new ArrayList<>();
    private DialogOnListener listener;
    /**
     * Built in initVp with one content_href per topic in topic order, so pager page i shows topic
     * i.
     */
    private List<String> timuPicList;
    private List<TopicMatchResult.ListBean> similarList;
    private PreviewTimuAdapter bigImageAdapter;
    /**
     * Starting page given to setTimuList; it is applied only when the pager is first built.
     */
    private int currentIndex;

    /**
     * The intent goes into the fragment arguments so it survives fragment re-creation, and
     * onAttach reads it back under the same "Intent" key.
     */
    public static ShowHwTimuDialog newInstance(Intent aIntent) {
        ShowHwTimuDialog aFragment = new ShowHwTimuDialog();
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("Intent", aIntent);
        aFragment.setArguments(aBundle);
        return aFragment;
    }

    public interface DialogOnListener {
        void dimiss();

        void show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mIntent = getArguments().getParcelable("Intent");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置可以取消
            dialog.setCancelable(true);
            //显示
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (listener != null) listener.show();
                }
            });
            // 隐藏
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Forwarding to the fragment's own onDismiss passes the event on to
                    // DialogFragment's dismiss handling before the listener is told.
                    ShowHwTimuDialog.this.onDismiss(dialogInterface);
                    if (listener != null) listener.dimiss();
                }
            });
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        @SuppressLint("InflateParams") View mView = inflater.inflate(R.layout.dialog_show_hw_timu, container);
        // The inflated root is given full width and wrap height.
        mView.setLayoutParams(params);
        mVgTiMu = (ViewPager2) mView.findViewById(R.id.vg_timu);
        mImgPrePic = mView.findViewById(R.id.iv_prePic);
        mImgNextPic = mView.findViewById(R.id.iv_nextPic);
        mImgClose = mView.findViewById(R.id.img_back);
        mTvFenZhi = mView.findViewById(R.id.tv_fenzhi);
        mTvXuHao = mView.findViewById(R.id.tv_xuhao);
        mAnswerWebUrl = mView.findViewById(R.id.web_url);
        mImgClose.setOnClickListener(this);
        mImgPrePic.setOnClickListener(this);
        mImgNextPic.setOnClickListener(this);
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();
        //设置宽高为全屏
        updateHeight();
        // Runs on the first onStart for this view, after the window is sized, so the pager is built
        // once the views exist.
        if (mVgTiMu.getAdapter() == null) {
            initVp();
        }
    }

    /**
     * 方法描述：设置高度
     */
    private void updateHeight() {
        // Called from onStart, so the dialog and activity are expected to exist here.
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕密度等信息
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions use MATCH_PARENT, so the dialog window fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initVp() {
        // With a null or empty list no adapter is set, so onStart's adapter check tries again on
        // the next start.
        if (topicList != null && topicList.size() > 0) {
            timuPicList = new ArrayList<>();
            for (int i = 0; i < topicList.size(); i++) {
                timuPicList.add(topicList.get(i).getContent_href());
            }
            bigImageAdapter = new PreviewTimuAdapter(getContext(), timuPicList);
            mVgTiMu.setUserInputEnabled(true);
            mVgTiMu.setAdapter(bigImageAdapter);
            // false jumps straight to the starting page without a scroll animation.
            mVgTiMu.setCurrentItem(currentIndex, false);
            mVgTiMu.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    setArrowView(timuPicList.size(), mVgTiMu, mImgPrePic, mImgNextPic);
                    Logger.d("onPageSelected.position()=" + position);
                }
            });
            // Runs once directly, so the labels and answer for the first shown page appear without
            // waiting for a page change.
            setArrowView(timuPicList.size(), mVgTiMu, mImgPrePic, mImgNextPic);
        }
    }

    /**
     * size is the page count, and the pager and arrow parameters shadow the fields of the same
     * names. For example, with size 3, page 0 disables only the left arrow, page 1 enables both,
     * and page 2 disables only the right arrow. With size 1 the first branch disables both arrows.
     */
    public void setArrowView(int size, ViewPager2 mVgTiMu, ImageView mImgPrePic, ImageView mImgNextPic) {
        // Shows a 1-based number, so page 0 displays "1".
        mTvXuHao.setText(String.format("%s", mVgTiMu.getCurrentItem() + 1));
        ClassHwTopicBean.Topic topic = topicList.get(mVgTiMu.getCurrentItem());
        // A topic with type "选择题" and score 5 shows "选择题(5分)".
        mTvFenZhi.setText(String.format("%s(%s分)", topic.getQtype(), topic.getScore()));
        if (mVgTiMu.getCurrentItem() == 0) {
            mImgPrePic.setImageResource(R.mipmap.ic_left_unqiehuan);
            mImgNextPic.setImageResource(size > 1 ? R.mipmap.ic_right_qiehuan : R.mipmap.ic_right_unqiehuan);
        } else if (mVgTiMu.getCurrentItem() < size - 1) {
            mImgPrePic.setImageResource(R.mipmap.ic_left_qiehuan);
            mImgNextPic.setImageResource(R.mipmap.ic_right_qiehuan);
        } else if (mVgTiMu.getCurrentItem() == size - 1) {
            mImgPrePic.setImageResource(R.mipmap.ic_left_qiehuan);
            mImgNextPic.setImageResource(R.mipmap.ic_right_unqiehuan);
        }

        // The settings and client are reapplied on every page change, before the current topic's
        // answer is loaded.
        WebSettings webSettings = mAnswerWebUrl.getSettings();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to another app.
        mAnswerWebUrl.setWebViewClient(new WebViewClient() {
            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // An empty or null answer link loads about:blank, so the previous topic's answer does not
        // stay on screen.
        if (!TextUtils.isEmpty(topic.getAnswer_href())) {
            // The request carries headers built by CommonUtils.getHeaders from the stored user
            // token.
            mAnswerWebUrl.loadUrl(topic.getAnswer_href(), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
        } else {
            mAnswerWebUrl.loadUrl("about:blank");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                dismiss();
                if (listener != null) listener.dimiss();
                break;
            case R.id.iv_prePic:
            case R.id.tv_prePage:
                // ViewPager2 clamps an out-of-range target, so a click at either end leaves the
                // page as it is. Any real move fires onPageSelected and so runs setArrowView.
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1, false);
                break;
            case R.id.iv_nextPic:
            case R.id.tv_nextPage:
                mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() + 1, false);
                break;
        }
    }

    /**
     * The show and dismiss callbacks read this field when the events fire, so it may be set at any
     * time before they happen.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    public void setData(List<TopicMatchResult.ListBean> similarList) {
        this.similarList = similarList;
    }

    /**
     * Call this before the dialog first starts. Once the pager has an adapter, initVp does not run
     * again, so a later list changes only what setArrowView reads, not the pages shown.
     */
    public void setTimuList(List<ClassHwTopicBean.Topic> topicList, int currentIndex) {
        this.topicList = topicList;
        this.currentIndex = currentIndex;
    }
}
