/*
 * Overlays a watermark image on a video player and keeps it pinned to the top-right corner of the
 * render surface. initView inflates the layout, subscribes to the render view's location callbacks
 * and waits for the first global layout, where the image's natural size is captured and a starting
 * position is set. Each location() call posts update(), which uses the window state to size and
 * place the image. In non-fullscreen it keeps the natural size and records the image-to-surface
 * ratios; in fullscreen it scales by those ratios. The ratios therefore come from the most recent
 * non-fullscreen update.
 */
package com.calnovia.xsxparent.manage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.ScreenUtils;
import com.calnovia.xsxparent.widget.CustomTextureRenderView;
import com.orhanobut.logger.Logger;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class WatermarkView extends FrameLayout implements IControlComponent, View.OnClickListener, CustomTextureRenderView.RenderViewOnListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set only by the two-argument constructor; with the XML constructors it stays null, so no
     * location callbacks are registered.
     */
    private CustomTextureRenderView renderView;
    /**
     * Assigned in attach(); update() dereferences it, so attach must run before any location
     * callback is handled.
     */
    protected ControlWrapper mControlWrapper;
    private ImageView imgWaterMark;
    /**
     * Natural image size from the first global layout; zero until then.
     */
    private int imgWidth;
    private int imgHeight;



    public WatermarkView(Context context, CustomTextureRenderView renderView) {
        super(context);
        this.renderView = renderView;
        initView();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setVisibility(VISIBLE);
        if (renderView != null) {
            renderView.setRenderViewOnListener(this);
        }
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById below can reach img_logo.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_watermark, this, true);
        imgWaterMark = (ImageView) findViewById(R.id.img_logo);
        // Width and height are only known after layout, so sizing is deferred to onGlobalLayout.
        imgWaterMark.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The listed states all force the overlay visible; other states leave visibility as it
        // was, and nothing here hides it.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }
    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    /**
     * Image width and height as fractions of the surface size, set in the non-fullscreen branch of
     * update(); they stay 0 until that branch has run once.
     */
    float widthBiLv;
    float heightBiLv;


    private void update(final int[] location,
                        final int width, final int height) {
        // Posting defers the move until the image's pending layout has been processed on the UI
        // thread.
        imgWaterMark.post(new Runnable() {
            @Override
            public void run() {
                Logger.e("getLocationOnScreen location[0]="+location[0]+"location[1]="+location[1]+ "width="+width
                        +"height="+height+"imgWaterMark.getWidth()="+imgWaterMark.getWidth()+"imgWaterMark.getMeasuredWidth()="+imgWaterMark.getMeasuredWidth());
                if (mControlWrapper.isFullScreen()) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width = (int)(widthBiLv * width);
                    params.height = (int)(heightBiLv *height);
                    imgWaterMark.setLayoutParams(params);

                    // Right-aligns the scaled image. For example, a 1800-wide surface with
                    // widthBiLv 0.2 gives width 360 and X 1440.
                    imgWaterMark.setX(width - params.width);
                    imgWaterMark.setY(location[1]);
                }else {


                    // Example: a 120-pixel-wide image on a 600-wide surface gives 0.2, which a
                    // later fullscreen update multiplies by the new surface width.
                    widthBiLv = imgWidth * 1.0f / width;
                    heightBiLv = imgHeight * 1.0f / height;

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width = imgWidth;
                    params.height = imgHeight;
                    imgWaterMark.setLayoutParams(params);
                    int statusHeight = ScreenUtils.getStatusHeight(getContext());
                    imgWaterMark.setX(width - imgWidth);

                 // The location is in screen coordinates, so the status bar height is subtracted
                 // to get a Y inside this view; when getStatusHeight returns -1, a fixed offset is
                 // used instead.
                 if (statusHeight == -1){
                     imgWaterMark.setY(location[1] - 71);
                 }else {
                     imgWaterMark.setY(location[1] - ScreenUtils.getStatusHeight(getContext()));
                 }


                }

            }
        });



     }

    /**
     * RenderViewOnListener callback carrying the render surface's screen position and size; it
     * only forwards to update().
     */
    @Override
    public void location(int[] location,int width, int height) {
        update(location,width, height);
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first, so the size capture and initial placement run once; later layouts do
        // not reset the position.
        imgWaterMark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        imgWidth = imgWaterMark.getWidth();
        imgHeight = imgWaterMark.getHeight();
        // Fixed starting position used until the first location callback moves the image.
        imgWaterMark.setX(1200 - imgWidth );
        if (ScreenUtils.getStatusHeight(getContext()) == -1){
            imgWaterMark.setY(427);
        }else {
            imgWaterMark.setY(498 - ScreenUtils.getStatusHeight(getContext()));
        }
    }
}
