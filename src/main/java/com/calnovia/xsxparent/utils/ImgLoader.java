/*
 * Static helpers that load images into views with Glide. Three private getBuild overloads, for a
 * URL string, a Uri and a resource id, build a base request with caching, a placeholder and
 * sometimes a cross-fade. Most public display methods add a transform or scale mode to that base
 * request and send it into an ImageView, while others build their own request. getDrawable and
 * getCachePath block the calling thread on a future. The static gifDrawable is set by loadGif and
 * then driven by startGif, startFromFirstFrame and stopGif, so those three act on the GIF most
 * recently loaded and do nothing until a load has finished.
 */
package com.calnovia.xsxparent.utils;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;
import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.glidmodule.GlideApp;
import com.calnovia.xsxparent.glidmodule.GlideRequest;
import com.calnovia.xsxparent.widget.ColorfulToGrey;
import com.calnovia.xsxparent.widget.CropCircleTransformation;
import com.calnovia.xsxparent.widget.RoundedCornersTransformation;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

import me.pqpo.smartcropperlib.view.CropImageView;

import retrofit2.http.Url;

public class ImgLoader {
    /**
     * The error image and the loading placeholder both use the same mipmap resource.
     */
    private static int mErrorResId = R.mipmap.photo_loading_status;
    private static int mHolderResId = R.mipmap.photo_loading_status;
    /**
     * A cross-fade of 100 ms; with cross-fade enabled the old drawable fades out while the new one
     * fades in, and the request builders below share this one factory.
     */
    private static DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();
    /**
     * Holds the GifDrawable from the latest successful loadGif, and is overwritten by each later
     * one.
     */
    private static GifDrawable gifDrawable;

    /**
     * The URL base request uses a plain white placeholder with the shared cross-fade and caches
     * both source and transformed data on disk. It sets no error drawable.
     */
    private static GlideRequest getBuild(Context context, @Url String url) {
        return GlideApp.
                with(context)
                .asDrawable()
                .load(url)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(Color.WHITE))
                .transition(withCrossFade(drawableCrossFadeFactory))
                ;
    }

    /**
     * The Uri base request has a placeholder and full disk caching but no transition and no error
     * drawable.
     */
    private static GlideRequest getBuild(Context context, Uri uri) {
        return GlideApp.with(context)
                .asDrawable()
                .load(uri)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    /**
     * The resource-id base request sets no disk cache strategy, so Glide's default applies, and it
     * is the only builder here that sets an error drawable.
     */
    private static GlideRequest getBuild(Context context, int resourceId) {
        return GlideApp.
                with(context)
                .load(resourceId)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .transition(withCrossFade(drawableCrossFadeFactory))
                .error(mErrorResId);
    }


    /**
     * CenterCrop runs first, filling a square-ish area, then CropCircleTransformation cuts the
     * circle from that cropped result.
     */
    public static void displayCircle(Context context, int resourceId, ImageView view) {
        getBuild(context, resourceId)
                .transform(new CenterCrop(), new CropCircleTransformation(context))
                .into(view);
    }

    /**
     * Returns without loading when the URL is empty or the view is null, which leaves whatever the
     * view showed before.
     */
    public static void displayCircle(Context context, String url, ImageView view, String userid) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // ObjectKey needs a non-null key, so a null user id is replaced by an empty string.
        if (userid == null) {
            userid = "";
        }
        // The signature adds the user id to the cache key, so the same URL cached for two
        // different user ids gives two separate cache entries.
        getBuild(context, url)
                .signature(new ObjectKey(userid))
                .transform(new CenterCrop(), new CropCircleTransformation(context))
                .into(view);
    }

    public static void displayCircle(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // Unlike the userid overload, this one uses Glide's built-in CircleCrop and no extra
        // signature.
        getBuild(context, url)
                .transform(new CircleCrop())
                .into(view);
    }

    //普通加载情况1
    public static void displayImg(Context context, int resourceId, ImageView view) {
        getBuild(context, resourceId)
                .into(view);
    }


    //普通加载情况2
    public static void displayImg(Context context, @Url String url, ImageView view) {
        if (view == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // The width and height logged here may be 0 when the view has not been laid out yet.
        Logger.d("getWidth:" + view.getWidth() + "getHeight:" + view.getHeight());
        getBuild(context, url)
                .into(view);
    }


    /**
     * 加载整个图片，不裁剪
     */
    public static void displayEntireImg(Context context, @Url String url, ImageView view) {
        if (view == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Logger.d("getWidth:" + view.getWidth() + "getHeight:" + view.getHeight());
        // The override caps decoding at the real screen size. centerInside then shows the whole
        // image without cropping and without scaling it up.
        getBuild(context, url).apply(new RequestOptions().override(CommonUtils.getRealScreenSize(context).x, CommonUtils.getRealScreenSize(context).y)) .centerInside()
                .into(view);
    }


    //基于ImageView 裁剪中心区域
    public static void displayCrop(Context context, int resourceId, ImageView view) {
        getBuild(context, resourceId)
                .centerCrop()
                .into(view);
    }

    //基于ImageView 适应长和宽完整居中显示
    public static void displayInside(Context context, int resourceId, ImageView view) {
        getBuild(context, resourceId)
                .centerInside()
                .into(view);
    }

    //基于ImageView 适应长和宽完整居中显示
    public static void displayFitCenter(Context context, int resourceId, ImageView view) {
        getBuild(context, resourceId)
                .fitCenter()
                .into(view);
    }


    /**
     * 加载本地图片
     *
     * @param localPath 本地图片路径
     */
    public static void displayLocalImage(Context context, String localPath, ImageView view) {
        // An empty path returns at once and sets nothing on the view.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        File file = new File(localPath);
        // Uses plain Glide with a File model. dontAnimate turns off any transition, so the image
        // appears without a fade.
        Glide.with(context)
                .load(file)
                .placeholder(mHolderResId)
                .dontAnimate()
                .error(mErrorResId)
                .fitCenter()
                .into(view);
    }


    public static void displayAllRoundedCornersBottom(Context context, String url, int radius, ImageView view) {
        getBuild(context, url)
                .transform(new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(view);
    }

    public static void displayGrayscaleAllRoundedCornersBottom(Context context, String url, int radius, ImageView view) {
        // ColorfulToGrey takes the same radius, margin and corner-type arguments as the
        // rounded-corner transform, so the result is both rounded and grey.
        getBuild(context, url)
                .transform(new ColorfulToGrey(context, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(view);
    }


    //加载圆角图片，四个角
    public static void displayAllRoundedCornersBottom(Context context, int resourceId, int radius, ImageView view) {
        getBuild(context, resourceId)
                .transform(new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(view);
    }


    //显示banner圆角图片
    public static void bannerDisplay(Context context, String url, int radius, ImageView urlImage) {
        // Builds its own request instead of using getBuild, with Glide's default cross-fade and no
        // explicit disk cache strategy.
        GlideApp.with(context)
                .load(url)
                .placeholder(new ColorDrawable(Color.WHITE))
                .skipMemoryCache(false)//要缓存
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(urlImage);
    }

    //显示主页游戏cm图片
    public static void cmGameImageLoader(Context context, String url, ImageView imageView, int defaultPicResId) {
        // The caller's default resource serves as both placeholder and error image. The explicit
        // DrawableImageViewTarget sets the drawable without Glide's automatic size-based scaling
        // choice.
        GlideApp.with(context)
                .load(url)
                .placeholder(defaultPicResId)
                .skipMemoryCache(false)//要缓存
                .transition(withCrossFade(drawableCrossFadeFactory))
                .error(defaultPicResId)
                .into(new DrawableImageViewTarget(imageView));
    }

    public static void downLoadImage(Context context, String url) {
        // Loads as a Bitmap and passes the decoded result to FileUtils.saveImage. Nothing is shown
        // in a view.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                FileUtils.saveImage(resource, "");
            }
        };
        Glide.with(context).asBitmap().load(url).into(simpleTarget);
    }

    public static void downLoadImage(Context context, String url, ImageView imageView, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(simpleTarget);
    }

    /**
     * Glide calls the listener before the target. If the listener returns true from either
     * callback, simpleTarget is not notified.
     */
    public static void downLoadImage(Context context, String url, ImageView imageView, SimpleTarget<Bitmap> simpleTarget, RequestListener<Bitmap> requestListener) {
        Glide.with(context)
                .asBitmap()
                .load(url).listener(requestListener)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(simpleTarget);
    }

    /**
     * Blocks on submit().get() until the load completes, so it must not be used where blocking is
     * a problem. Any failure is printed and null is returned.
     */
    public static Drawable getDrawable(final Context context, final String url) {
        Drawable drawable = null;
        try {
            drawable = (Drawable) ImgLoader.getBuild(context, url).submit().get();
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return drawable;

    }


    public static void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread, so a main-thread call hands it
            // to a new thread while other threads clear in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                GlideApp.get(context).clearDiskCache();
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 清除图片内存缓存
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // When called from any other thread the method does nothing at all.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                GlideApp.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 大图预览
     */
    public static void scanDisplay(Activity activity, String url, ImageView imageView) {
        // With inJustDecodeBounds set, decodeFile reads only the image size into options without
        // allocating pixels, so url must be a local file path here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        int outWidth = options.outWidth;
        int outHeigth = options.outHeight;

        Logger.d("scanDisplay:old outWidth:" + outWidth + "old outHeight:" + outHeigth);
        int newWidth = 0;
        int newHeight = 0;

        // Each side is divided by a factor picked from its own length. For example, 800 gives
        // 800/4 = 200, 1500 gives 1500/6 = 250, 2000 still falls in the /6 band giving 333, and
        // 3000 gives 3000/8 = 375.
        if (outWidth >= 1000 && outWidth <= 2000) {
            newWidth = outWidth / 6;
        } else if (outWidth > 2000) {
            newWidth = outWidth / 8;
        } else {
            newWidth = outWidth / 4;
        }

        if (outHeigth >= 1000 && outHeigth <= 2000) {
            newHeight = outHeigth / 6;
        } else if (outHeigth > 2000) {
            newHeight = outHeigth / 8;
        } else {
            newHeight = outHeigth / 4;
        }
        Logger.d("scanDisplay:newWidth:" + newWidth + " newHeight:" + newHeight);
        // Skips the load when the activity is already destroyed, because Glide cannot start a
        // request for a destroyed activity.
        if (CommonUtils.isDestroy(activity)) {
            return;
        }
        // Neither cache is used, so each call decodes the file again at the reduced override size.
        GlideApp.with(activity)
                .asDrawable()
                .placeholder(mHolderResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(newWidth, newHeight)
                .load(url)
                .into(imageView);
    }


    /**
     * 大图预览
     */
    public static void scanBigPreviewDisplay(Activity activity, String url, final ImageView imageView) {
        Logger.d("getWidth:" + imageView.getWidth() + "getHeight:" + imageView.getHeight());
        if (CommonUtils.isDestroy(activity)) {
            return;
        }

        // SIZE_ORIGINAL asks for the image at its full resolution instead of the view's size.
        getBuild(activity, url)
                .override(SIZE_ORIGINAL)
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // Only bitmap results log their byte count and size; GIF or other
                        // drawables skip the logging.
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Logger.e("图片SIZE=" + bitmapDrawable.getBitmap().getByteCount());
                            Logger.e("图片SIZE wight=" + bitmapDrawable.getBitmap().getWidth()+" height="+bitmapDrawable.getBitmap().getHeight());
                        }

                        // Returning false lets Glide go on to set the drawable on the ImageView.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 大图预览
     */
    public static void scanBigPreviewDisplay(Activity activity, String url, final ImageView imageView, RequestListener requestListener) {
        if (CommonUtils.isDestroy(activity)) {
            return;
        }
        // Same full-size load as above, but the caller's listener replaces the logging one and
        // decides by its return value whether the view gets the result.
        getBuild(activity, url)
                .override(SIZE_ORIGINAL)
                .addListener(requestListener)
                .into(imageView);
    }

    /**
     * Blocks until the source file is downloaded or found in Glide's disk cache, and returns its
     * absolute path. On interruption or load failure it returns an empty string.
     */
    public static String getCachePath(final String url) {
        String filePath = "";

        // Uses the context from CommonUtils.getContext(), so no activity or view is needed.
        FutureTarget<File> future = Glide.with(CommonUtils.getContext()).downloadOnly().load(url).submit(SIZE_ORIGINAL, SIZE_ORIGINAL);

        try {
            File cacheFile = future.get();
            filePath = cacheFile.getAbsolutePath();
            Logger.d("getCachePath=" + filePath);

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 大图预览
     */
    public static void scanBigPreviewDisplay(Activity activity, Uri uri, final ImageView imageView, final ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver) {
        Logger.d("getWidth:" + imageView.getWidth() + "getHeight:" + imageView.getHeight());
        if (CommonUtils.isDestroy(activity)) {
            return;
        }
        getBuild(activity, uri)
                .override(SIZE_ORIGINAL)
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Logger.e("图片SIZE=" + bitmapDrawable.getBitmap().getByteCount());
                            Logger.e("图片SIZE wight=" + bitmapDrawable.getBitmap().getWidth() + " height=" + bitmapDrawable.getBitmap().getHeight());
                        }
                        // After the image is ready, the caller's layout listener is added so it
                        // runs on the layout pass that follows the new image being set.
                        if (viewTreeObserver != null) {
                            imageView.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserver);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Callback invoked when a GIF loaded by loadGif finishes its animation.
     */
    public interface GigListener {
        void onAnimationEnd();
    }

    public static void loadGif(Activity activity, int gifId,
                               int loopCount, boolean diskCacheStrategy, ImageView imageView, GigListener callbackAnimal) {
        if (CommonUtils.isDestroy(activity)) {
            return;
        }

        // The boolean named diskCacheStrategy goes to skipMemoryCache, so true bypasses the memory
        // cache. The disk cache stores only the original GIF data.
        GlideApp.with(activity)
                .load(gifId)
                .skipMemoryCache(diskCacheStrategy)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.d("loadGif onResourceReady");
                        // Only a GifDrawable is kept and given the callback. A static resource
                        // leaves the stored gifDrawable as it was.
                        if (drawable instanceof GifDrawable) {//资源是GifDrawable
                            gifDrawable = (GifDrawable) drawable;
                            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationStart(Drawable drawable) {
                                    super.onAnimationStart(drawable);
                                    Logger.d("loadGif onAnimationStart");
                                }

                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    Logger.d("loadGif onAnimationEnd");
                                    if (callbackAnimal != null) {
                                        callbackAnimal.onAnimationEnd();
                                    }
                                }

                            });

                            // Sets how many times the GIF plays before onAnimationEnd fires on the
                            // registered callback.
                            gifDrawable.setLoopCount(loopCount);

                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void startGif() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    public static void startFromFirstFrame() {
        // Restarts only a GIF that is stopped, so a running animation is not reset to its first
        // frame.
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.startFromFirstFrame();
        }
    }

    public static void stopGif() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    public static void editImgPreviewDisplay(Activity activity, String url, final CropImageView imageView, RequestListener requestListener) {
        if (CommonUtils.isDestroy(activity)) {
            return;
        }
        // The CropImageView's current drawable serves as the placeholder, so the old image stays
        // on screen while loading. Skipping both caches makes an edited file at the same path load
        // fresh.
        GlideApp.with(activity).load(url)
                .placeholder(imageView.getDrawable())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(requestListener).into(imageView);
    }

    public static void displayImg(Activity activity, @Url String url, ImageView imageView, RequestListener requestListener) {
        if (CommonUtils.isDestroy(activity)) {
            return;
        }
        // Loads without memory or disk caching and passes the result through the caller's
        // listener.
        GlideApp.with(activity).load(url)
                .placeholder(mHolderResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(requestListener).into(imageView);
    }

    public static void loadImg(Context context, @Url String url, ImageView imageView) {
        // Same caching as getBuild, but without the white placeholder or cross-fade.
        GlideApp.with(context).load(url)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * 下载图片，然后获取Bitmap
     */
    public static void downLoadImage(final Context context, String url, final ImageView imageView) {
        // Loads a Bitmap into a SimpleTarget, so no placeholder reaches the view, and the callback
        // sets the decoded bitmap on the ImageView itself.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(mHolderResId)
                .skipMemoryCache(false)//要缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Bitmap bg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                        Canvas cas = new Canvas(bg);
                        cas.drawColor(Color.WHITE);
                        cas.drawBitmap(bitmap, 0, 0, null);
                        imageView.setImageBitmap(bitmap);
                    }
                });

    }

}
