/*
 * Plays one video from an intent-supplied path through a proxy URL, waiting to load it until the
 * player's first layout pass plus 50 ms. afterCreate reads the extras and registers a one-shot
 * layout listener. onGlobalLayout then posts loadVideoFile, which sets the URL, a state listener
 * and a render-view factory that also builds the controller, and starts playback. Leaving through
 * the controller's back button or an unconsumed system back goes through endActivity. endActivity
 * sends a play-record request without waiting for it, then either forwards to
 * PracticeZuoDaResultActivity or finishes. Lifecycle callbacks pause and resume the player, reset
 * the display mode on stop, and release the player and flush the screen on destroy.
 */
package com.calnovia.xsxparent.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.manage.CustomVideoControlView;
import com.calnovia.xsxparent.manage.CustomVideoController;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomTextureRenderView;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

public class VideoActivity extends BaseTitleActivity implements CustomVideoControlView.ITitleBarImpl, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * sourceActivity value that makes endActivity forward to PracticeZuoDaResultActivity instead
     * of just finishing.
     */
    public static final int ZUODARESULT_ACTIVITY = 1;
    private String zhishidian;//个性化章节知识点
    private String subject;//科目
    private String entrance;//入口
    private String recordId;//记录id
    private String title;//视频标题
    private String path;
    /**
     * Defaults to 0 when the extra is absent, which leads endActivity to a plain finish().
     */
    private int sourceActivity;
    private String no;
    /**
     * Reassigned each time the factory creates a render view, and the same instance is handed to
     * the controller.
     */
    private CustomTextureRenderView renderView;
    /**
     * 播放器
     */
    @BindView(R.id.player)
    VideoView player;


    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Must run before player is touched, since player is only injected by this binding.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // With no intent every extra stays null, so loadVideoFile later shows the invalid-URL
        // toast.
        if (intent != null) {
            path = intent.getStringExtra("path");
            title = intent.getStringExtra("title");
            recordId = intent.getStringExtra("recordId");
            zhishidian = intent.getStringExtra("zhishidian");
            subject = intent.getStringExtra("subject");
            entrance = intent.getStringExtra("entrance");
            sourceActivity = intent.getIntExtra("sourceActivity", 0);
            no = intent.getStringExtra("no");
        }
        // Defers loading until the player has been laid out; the listener removes itself on the
        // first callback.
        player.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void loadVideoFile(String path) {
        // TextUtils.isEmpty rejects both null and "", and both cases only show a toast.
        if (!TextUtils.isEmpty(path)) {
            // The player is given the URL returned by MyApplication's proxy for this path, not the
            // raw path.
            String proxyUrl = MyApplication.getProxy(getApplicationContext()).getProxyUrl(path);
            Logger.d("proxyUrl=" + proxyUrl);
            player.setUrl(proxyUrl);
            player.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {
                }

                @Override
                public void onPlayStateChanged(int playState) {
                    Logger.d("playState=" + playState);
                    // Only playState 1 triggers setA2DITHER, and onStop undoes it with
                    // setNormalMode.
                    if (playState == 1) {
                        XingTaiSystemManage.getAppManager().setA2DITHER();
                    }
                }
            });

            // The controller is created inside the factory, so it exists only once the player asks
            // for a render view. It gets a 10 000 ms dismiss timeout, the title, this activity as
            // title-bar callback and the new render view.
            RenderViewFactory renderViewFactory = new RenderViewFactory() {
                @Override
                public IRenderView createRenderView(Context context) {
                    renderView = new CustomTextureRenderView(context);
                    CustomVideoController controller = new CustomVideoController(VideoActivity.this);
                    controller.setDismissTimeout(10 * 1000);
                    controller.show();
                    controller.addDefaultControlComponent(title, false, VideoActivity.this, renderView);
                    player.setVideoController(controller);
                    return renderView;
                }
            };
            player.setRenderViewFactory(renderViewFactory);
            // Called after the URL, listener and factory are set, so the factory is in place when
            // rendering starts.
            player.start();
        } else {
            CommonUtils.showShortToast(R.string.video_url_invalid);
        }
    }

    @Override
    public void onBackClick() {
        endActivity();
    }

    private void endActivity() {
        // Runs on the io scheduler with results ignored, so the navigation below never waits for
        // it or depends on it. Null extras are sent as they are.
        ServiceFactory.getApiService().weiKePlayRecord(UserUtil.INSTANCE.getUserUnum(), zhishidian, recordId, GlobalUserInfo.INSTANCE.getUserBean().getGrade(),
                UserUtil.INSTANCE.getServerId(), subject, no, entrance)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onTokenExpired() {

            }
        });
        if (sourceActivity == VideoActivity.ZUODARESULT_ACTIVITY) {
            forwardAndFinish(PracticeZuoDaResultActivity.class);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XingTaiSystemManage.getAppManager().setNormalMode();

    }

    @Override
    public void onBackPressed() {
        // endActivity runs only when the player does not consume the back press itself.
        if (!player.onBackPressed()) {
            endActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the decor view is flushed and before super.onDestroy.
        player.release();
        XingTaiSystemManage.getAppManager().sendFullFlushFrame(getWindow().getDecorView());
        super.onDestroy();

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
    protected int getLayoutRes() {
        return R.layout.activity_video_test;
    }

    @Override
    public void onGlobalLayout() {
        player.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A 50 ms post after the first layout gives the view time to settle before the URL and
        // factory are applied.
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideoFile(path);
            }
        }, 50);

    }
}
