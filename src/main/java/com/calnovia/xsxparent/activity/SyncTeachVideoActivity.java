/*
 * Shows a two-column grid of short lesson videos requested with values from the launching intent,
 * and opens the video player for a tapped item. afterCreate reads the extras, wires the adapter
 * and calls getWeiKeData; a chosen item then goes to getWeiKeUrl to resolve its play URL, and then
 * to startPlay, which records the play and forwards to VideoActivity with the URL and the returned
 * record id. When exactly one video comes back, the grid is hidden and that video plays at once,
 * and this activity finishes as the player opens. Errors reported along that chain make the grid
 * visible again so the user can pick by hand.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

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
import com.calnovia.xsxparent.bean.SyncTeachWeiKeBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncTeachVideoActivity extends BaseTitleActivity {

    public static final int SOURCE_SYNC_TEACH = 1;
    public static final int SOURCE_CAMPUS_SYNC = 2;

    @BindView(R.id.rv_video)
    RecyclerView mRvVideo;
    private WeiKeAdapter weiKeAdapter;
    /**
     * Backing list handed to the adapter; it starts empty, so the adapter's empty view with the
     * loading tip shows until the first response.
     */
    private List<SyncTeachWeiKeBean.Data> weiKeBeanList = new ArrayList<>();
    private PopupWindow mPWWeiKePoints;
    /**
     * Values read from intent extras. no, id and gankaoId select the list. zhishidian, subject, no
     * and entrance go into the play record, and no and entrance also go on to the player. Each
     * stays null when the intent or the extra is absent.
     */
    private String zhishidian;
    private String subject;
    private String no;
    private String id;
    private int sourceActivity;
    private String gankaoId;
    private String entrance;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; every request below is started directly through addDisposable.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sync_teach_video;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Must run before mRvVideo is touched, since the binding is what assigns that field.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            zhishidian = intent.getStringExtra("zhishidian");
            subject = intent.getStringExtra("subject");
            no = intent.getStringExtra("no");
            id = intent.getStringExtra("id");
            gankaoId = intent.getStringExtra("gankao_id");
            entrance = intent.getStringExtra("entrance");
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        mRvVideo.setLayoutManager(gridLayoutManager);
        weiKeAdapter = new WeiKeAdapter(R.layout.item_video,weiKeBeanList);
        // Until a response arrives, the empty view shows the placeholder image with the loading
        // text; getWeiKeData later replaces the text with a no-data or error message.
        weiKeAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        weiKeAdapter.emptyTip(getString(R.string.data_loading));
        // Click handling is set up on the adapter before it is attached to the RecyclerView.
        videoOnItemClick();
        mRvVideo.setAdapter(weiKeAdapter);

        getWeiKeData();
    }

    private void videoOnItemClick() {
        // Only the play button and the cover start playback; taps elsewhere on an item do nothing.
        weiKeAdapter.addChildClickViewIds(R.id.iv_play_btn, R.id.iv_cover);
        weiKeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SyncTeachWeiKeBean.Data bean = (SyncTeachWeiKeBean.Data) adapter.getItem(position);
            // Skips the tap when the adapter yields no item for the position.
            if (bean == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.iv_cover || id == R.id.iv_play_btn) {
                // false keeps this grid open beneath the player, so the user returns to it.
                getWeiKeUrl(bean, false);
            }
        });
    }

    private void getWeiKeData() {
        // Asks for the video list using no, id and gankaoId from the intent, plus the device
        // serial and server id.
        addDisposable(ServiceFactory.getApiService().getSyncTeachWeiKe(no,
                        id, gankaoId, XingTaiSystemManage.getAppManager().getDeviceSn(), UserUtil.INSTANCE.getServerId()),
                new BaseObserver<SyncTeachWeiKeBean>(true) {
                    @Override
                    public void onSuccess(SyncTeachWeiKeBean bean) {
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            weiKeAdapter.setList(bean.getData());

                            // With a single result there is nothing to choose: the grid is made
                            // INVISIBLE, which keeps its layout space, and that item is played at
                            // once with isBottom true.
                            if (bean.getData().size() == 1) {
                                mRvVideo.setVisibility(View.INVISIBLE);
                                getWeiKeUrl(bean.getData().get(0), true);
                            }
                        } else {
                            // Null data and an empty list both end here and replace the loading
                            // text with the no-data text.
                            weiKeAdapter.emptyTip(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            weiKeAdapter.emptyTip(msg);
                        } else {
                            weiKeAdapter.emptyTip(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    /**
     * isBottom is true only on the single-result path; startPlay uses it to finish this activity
     * once the player opens.
     */
    private void getWeiKeUrl(SyncTeachWeiKeBean.Data bean, boolean isBottom) {
        // The play URL is requested separately for each video by its section and course ids.
        addDisposable(ServiceFactory.getApiService().ganKaoVideoUrl(bean.getSection_id(), bean.getCourse_id(),
                        XingTaiSystemManage.getAppManager().getDeviceSn(), UserUtil.INSTANCE.getServerId()),
                new BaseObserver<Object>(false) {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            try {
                                // The untyped response is turned back into JSON text with Gson and
                                // reparsed; getString throws JSONException when "url" is missing,
                                // which the catch below turns into showing the grid again.
                                JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(o));
                                String url = jsonObject.getString("url");
                                // An empty URL means nothing can play, so the grid that the
                                // single-result path hid is shown again.
                                if (TextUtils.isEmpty(url)) {
                                    mRvVideo.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Stored on the item itself, which is also the adapter's list
                                // element, so startPlay reads it from the bean.
                                bean.setUrl(url);

                                Logger.e("url：" + url);

                                startPlay(bean, isBottom);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mRvVideo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mRvVideo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Unlike the list request, failures here are shown as a toast, because the
                        // list may already be on screen.
                        mRvVideo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        } else {
                            CommonUtils.showShortToast(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    private void startPlay(SyncTeachWeiKeBean.Data weiKeBean, boolean isBottom) {
        // Records the play before opening the player. Besides user number and grade, it sends
        // zhishidian, subject, no and entrance from the intent, with an empty string in the third
        // slot.
        addDisposable(ServiceFactory.getApiService().weiKePlayRecord(UserUtil.INSTANCE.getUserUnum(),
                        zhishidian, "", GlobalUserInfo.INSTANCE.getUserBean().getGrade(),
                        UserUtil.INSTANCE.getServerId(), subject, no, entrance),
                    new BaseObserver<Object>(true) {
                        @Override
                        public void onSuccess(Object o) {
                            try {
                                JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(o));
                                // The player is opened only when a record_id comes back; if it is
                                // missing, the catch below shows the grid and a no-data toast
                                // instead.
                                String recordId = jsonObject.getString("record_id");

                                // Everything the player receives comes from the item plus this
                                // screen's entrance and no.
                                Bundle bundle = new Bundle();
                                bundle.putString("path", weiKeBean.getUrl());
                                bundle.putString("title", weiKeBean.getName());
                                bundle.putString("recordId", recordId);
                                bundle.putString("subject", weiKeBean.getSubject());
                                bundle.putString("entrance", entrance);
                                bundle.putString("no", no);
                                // For a tapped item this screen stays beneath the player. On the
                                // auto-play path it finishes, so leaving the player does not
                                // return to a grid holding one item.
                                if (!isBottom) {
                                    forward(VideoActivity.class, bundle);
                                } else {
                                    forwardAndFinish(VideoActivity.class,bundle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mRvVideo.setVisibility(View.VISIBLE);
                                CommonUtils.showLongToast(getString(R.string.no_data));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Restores the grid in case the single-result path hid it.
                            mRvVideo.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showLongToast(msg);
                            } else {
                                CommonUtils.showLongToast(getString(R.string.no_data));
                            }
                        }

                        @Override
                        public void onTokenExpired() {

                        }
                    });
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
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

        }
    }

    /**
     * Renders each video as its title plus a cover image, falling back to a placeholder when there
     * is no cover URL.
     */
    private static class WeiKeAdapter extends BaseRVAdapter<SyncTeachWeiKeBean.Data, BaseViewHolder> {
        public int viewType;

        public WeiKeAdapter(int layoutResId, List<SyncTeachWeiKeBean.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SyncTeachWeiKeBean.Data item) {
            helper.setText(R.id.tv_video_title, item.getName());

            ImageView imageView = helper.findView(R.id.iv_cover);
            // Network covers are cropped to fill the tile. The local placeholder is fitted whole.
            if (!TextUtils.isEmpty(item.getCover_img())) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgLoader.loadImg(getContext(), item.getCover_img(), imageView);
            } else {
                // The scale type is set on both branches because holders are recycled, and a
                // cover's CENTER_CROP would otherwise carry over to an item that needs the
                // placeholder.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImgLoader.displayFitCenter(getContext(), R.mipmap.ic_video_placeholder, imageView);
            }
        }
    }
}
