/*
 * A gesture-enabled video controller that builds its overlay from separate components: error,
 * prepare and completion views, the custom control view, and a watermark view tied to the given
 * render view. Back presses first leave fullscreen and only otherwise fall through to the base
 * handling.
 */
package com.calnovia.xsxparent.manage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnovia.xsxparent.widget.CustomTextureRenderView;
import com.calnovia.xsxparent.widget.VideoCompleteView;
import com.calnovia.xsxparent.widget.VideoErrorView;
import com.calnovia.xsxparent.widget.VideoPrepareView;

import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * Android事件分发机制：Touch事件由父View向子View传递，
 * 如果View没有消费Touch事件（ACTION_DOWN事件未消费的话，后面的touch事件都不会分发），
 * 那么会由子View向父View传递。
 */
public class CustomVideoController extends GestureVideoController {

    public CustomVideoController(@NonNull Context context) {
        super(context);
    }

    public CustomVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        // Returns 0, so the controller supplies no layout of its own; the visible UI comes from
        // the components added in addDefaultControlComponent.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 添加准备/播放完成/出错/控制/水印等控制组件
     */
    public void addDefaultControlComponent(String title, boolean hasPosition, CustomVideoControlView.ITitleBarImpl titleBarImpl, CustomTextureRenderView mRenderView) {

        //准备工作
        VideoPrepareView mPrepare = new VideoPrepareView(getContext());
        mPrepare.setClickStart();
        VideoCompleteView mComplete = new VideoCompleteView(getContext());
        VideoErrorView mError = new VideoErrorView(getContext());
        addControlComponent(mError, mPrepare, mComplete);

        //控制层
        CustomVideoControlView myControlView = new CustomVideoControlView(getContext());
        myControlView.setTitle(title);
        // Title and back callback are set before the view is added, so they are in place before
        // the controller attaches it.
        myControlView.setTitleBarImpl(titleBarImpl);
        addControlComponent(myControlView);

        //水印控制
        WatermarkView mWatermarkView = new WatermarkView(getContext(),mRenderView);
        addControlComponent(mWatermarkView);
        // Position-changing gestures are turned off when hasPosition is true and allowed when it
        // is false.
        setCanChangePosition(!hasPosition);

    }

    @Override
    public boolean onBackPressed() {
        //判断是否全屏
        if (mControlWrapper.isFullScreen()) {
            // In fullscreen, back only leaves fullscreen and returns that result; otherwise the
            // base class decides.
            return stopFullScreen();
        }
        return super.onBackPressed();

    }
}
