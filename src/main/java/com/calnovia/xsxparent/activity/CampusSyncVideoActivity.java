/*
 * Shows a two-column grid of lesson videos passed in through the launching Intent and opens the
 * chosen one in VideoActivity. afterCreate reads the list, then either opens a single video at
 * once or fills the adapter for the user to pick. A tap on a cover or play button goes through
 * getWeiKeUrl, which first fetches a playable URL for items whose source is "gankao". It then
 * calls startPlay, which registers a play record and forwards the URL, title, record id and the
 * entrance and sourceActivity extras. The grid is hidden on the single-video path and made visible
 * again on each failure, so the screen is not left blank.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusSyncVideoActivity extends BaseTitleActivity {
    @BindView(R.id.rv_video)
    RecyclerView mRvVideo;

    /**
     * Adapter for the video grid; it is created once in afterCreate and then used by the click
     * listener.
     */
    private WeiKeAdapter weiKeAdapter;
    /**
     * Value of the "entrance" extra; it is sent with the play record and passed on to
     * VideoActivity.
     */
    private String entrance;
    /**
     * Value of the "sourceActivity" extra, 0 when absent; it is only forwarded to VideoActivity.
     */
    private int sourceActivity;
    /**
     * Videos from the "weiKe" Serializable extra; this is null when the Intent or the extra is
     * missing.
     */
    private List<ExamPracticeBean.WeiKe> weiKeList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sync_teach_video;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; network calls go straight through ServiceFactory.
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Binding must happen before mRvVideo is used below, or the field would still be null.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller must put a Serializable List of WeiKe under "weiKe"; any other
            // Serializable type makes this cast throw ClassCastException.
            weiKeList = (List<ExamPracticeBean.WeiKe>) intent.getSerializableExtra("weiKe");
            sourceActivity = intent.getIntExtra("sourceActivity", 0);
            entrance = intent.getStringExtra("entrance");
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRvVideo.setLayoutManager(gridLayoutManager);

        // The empty view starts with the loading tip and default image; the branch below replaces
        // the tip with no_data when there is nothing to show.
        weiKeAdapter = new WeiKeAdapter(R.layout.item_video, weiKeList);
        weiKeAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        weiKeAdapter.emptyTip(getString(R.string.data_loading));
        // With exactly one video the grid is hidden and the video opens at once with isFinish
        // true, so this screen closes once VideoActivity starts. With two or more videos the list
        // is shown for picking. A null or empty list shows the no-data tip.
        if (weiKeList != null && weiKeList.size() == 1) {
            mRvVideo.setVisibility(View.INVISIBLE);
            getWeiKeUrl(weiKeList.get(0), true);
        } else if (weiKeList != null && weiKeList.size() > 1) {
            weiKeAdapter.setList(weiKeList);
        } else {
            weiKeAdapter.emptyTip(getString(R.string.no_data));
        }
        // The adapter is attached in every case so that either the list or the empty view appears,
        // and click handling is wired after it.
        mRvVideo.setAdapter(weiKeAdapter);
        videoOnItemClick();
    }

    private void videoOnItemClick() {
        // The cover image and the play button of an item both start playback the same way;
        // isFinish is false here, so this screen stays in the back stack.
        weiKeAdapter.addChildClickViewIds(R.id.iv_play_btn, R.id.iv_cover);
        weiKeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExamPracticeBean.WeiKe item = (ExamPracticeBean.WeiKe) adapter.getItem(position);
            // If getItem returns null for the position, the click is ignored.
            if (item == null) return;
            switch (view.getId()) {
                case R.id.iv_cover:
                case R.id.iv_play_btn:
                    getWeiKeUrl(item, false);
                    break;
            }
        });
    }

    /**
     * Renders one grid cell: the video name and either its cover image or a placeholder.
     */
    private static class WeiKeAdapter extends BaseRVAdapter<ExamPracticeBean.WeiKe, BaseViewHolder> {
        public int viewType;

        public WeiKeAdapter(int resId, List<ExamPracticeBean.WeiKe> weiKeList) {
            super(resId, weiKeList);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamPracticeBean.WeiKe item) {
            helper.setText(R.id.tv_video_title, item.getName());
            ImageView ivCover = helper.findView(R.id.iv_cover);
            // A cover URL is cropped to fill the cell, while the placeholder is fitted whole
            // inside it; the scale type is set on every bind because holders are recycled.
            if (!TextUtils.isEmpty(item.getCover_img())) {
                ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgLoader.loadImg(getContext(), item.getCover_img(), ivCover);
            } else {
                ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImgLoader.displayFitCenter(getContext(), R.mipmap.ic_video_placeholder, ivCover);
            }
        }
    }

    /**
     * Resolves a playable URL when one is needed, then hands off to startPlay; isFinish true
     * closes this activity on success (the single-video path), and false keeps it open.
     */
    private void getWeiKeUrl(ExamPracticeBean.WeiKe data, boolean isFinish) {
        // Only items whose source is "gankao" need the extra URL request; any other item goes
        // straight to startPlay with the URL it already holds.
        if (!TextUtils.isEmpty(data.getSource()) && data.getSource().equals("gankao")) {
            addDisposable(ServiceFactory.getApiService().ganKaoVideoUrl(data.getSection_id(), data.getCourse_id(), XingTaiSystemManage.getAppManager().getDeviceSn(), UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(true){

                @Override
                public void onSuccess(Object o) {
                    String url = "";
                    try {
                        if (o != null) {
                            // The response object is re-serialized with Gson and parsed as a
                            // JSONObject to read "url"; a missing field throws JSONException,
                            // which is caught below.
                            JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(o));
                            url = jsonObject.getString("url");
                            // An empty URL stops playback and only shows the grid again, with no
                            // toast.
                            if (TextUtils.isEmpty(url)) {
                                mRvVideo.setVisibility(View.VISIBLE);
                                return;
                            }
                            // The URL is stored on the item so that startPlay can put it in the
                            // bundle as "path".
                            data.setUrl(url);
                            Logger.e("url：" + url);
                            startPlay(data, isFinish);
                        }else {
                            mRvVideo.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mRvVideo.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Shows the grid again and toasts the server message, or no_data when the
                    // message is empty.
                    mRvVideo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showShortToast(msg);
                    }else {
                        CommonUtils.showShortToast(getString(R.string.no_data));
                    }
                }

                @Override
                public void onTokenExpired() {

                }
            });
            // In this branch startPlay runs only from onSuccess, so the return keeps the direct
            // call below from running as well.
            return;
        }

        startPlay(data, isFinish);
    }

    /**
     * Registers the play on the server, then starts VideoActivity with the returned record id; the
     * grade comes from GlobalUserInfo's user bean, and an empty string is passed as the third
     * argument.
     */
    private void startPlay(ExamPracticeBean.WeiKe data, boolean isFinish) {
        addDisposable(ServiceFactory.getApiService().weiKePlayRecord(UserUtil.INSTANCE.getUserUnum(),
                data.getKnol(), "",
                GlobalUserInfo.INSTANCE.getUserBean().getGrade(), UserUtil.INSTANCE.getServerId(),
                data.getSubject(), data.getNo(), entrance), new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The same Gson-to-JSONObject step as above; if "record_id" is missing, the
                    // catch shows the grid and toasts no_data instead of opening the video.
                    JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(o));
                    String recordId = jsonObject.getString("record_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", data.getUrl());
                    bundle.putString("title", data.getName());
                    bundle.putString("recordId", recordId);
                    bundle.putString("zhishidian", data.getKnol());
                    bundle.putString("subject", data.getSubject());
                    bundle.putString("entrance", entrance);
                    bundle.putInt("sourceActivity", sourceActivity);
                    bundle.putString("no", data.getNo());
                    // forwardAndFinish is used on the single-video path, where this screen showed
                    // nothing to return to.
                    if (!isFinish) {
                        forward(VideoActivity.class, bundle);
                    } else {
                        forwardAndFinish(VideoActivity.class, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRvVideo.setVisibility(View.VISIBLE);
                    CommonUtils.showShortToast(getString(R.string.no_data));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Same failure handling as the URL request: show the grid again and toast the
                // message or no_data.
                mRvVideo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }else {
                    CommonUtils.showShortToast(getString(R.string.no_data));
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

}
