/*
 * Renders HTML into a LaTexTextView, loading the images in its img tags in the background and
 * rendering again once each image arrives. The ImageGetter looks each URL up in the static
 * drawableMap, which every instance shares. On a miss it hides the view and calls getPic, which
 * loads from ImgLoader or the network, scales the bounds from point.x, stores the result in
 * drawableMap and renders the same resource again. text, resource and point are overwritten by
 * each setHtmlWithPic call, so a load that finishes later renders into whatever view and HTML were
 * set last. Rendering only happens on API 24 (N) and above.
 */
package com.calnovia.xsxparent.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.calnovia.xsxparent.widget.LaTexTextView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HtmlUtil {
    private Point point;//比例基数
    private Drawable drawable;// 获取到的图片
    private Disposable disposable;//图片加载任务
    private LaTexTextView text;// 控件
    private String resource;//内容
    /**
     * Static and never cleared, keyed by the exact URL string, so an image scaled once is reused
     * by every later render of that URL.
     */
    public static Map<String, Drawable> drawableMap = new HashMap<>();


    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(final String url) {
            drawable = null;
            for (String s : drawableMap.keySet()) {
                //判断集合中是否包含当前标签所对应的图片
                if(s.equals(url)) {
                    //如果包含 就取出，进行加载
                    Logger.e("标签url匹配："+url);
                    drawable = drawableMap.get(s);
                    break;
                }

            }

            if(drawable!=null)
                return drawable;
            if (!TextUtils.isEmpty(url)) {
                //当前未加载，先加载完之后再显示这部分
                text.setVisibility(View.INVISIBLE);
                getPic(url);
            }
            return null;
        }
    };

    public void setHtmlWithPic( LaTexTextView text, String resource,Point point) {
        drawable=null;
        //存下变量
        this.text=text;
        this.resource =resource;
        this.point=point;
        // Below API 24 the text is never set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //异步显示
            text.setText(Html.fromHtml(resource, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));

        }
    }

    private void getPic(final String url) {

        disposable = Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> drawableObservableEmitter) throws Exception {
                //尝试本地是否缓存
                Drawable drawable = ImgLoader.getDrawable(CommonUtils.getContext(), url);
                if(drawable == null) {
                    drawable = Drawable.createFromStream(new URL(url).openStream(), "");
                }
                // In RxJava 2 a null passed to onNext becomes an error, so an image that cannot be
                // decoded reaches the failure handler and only makes the view visible again.
                drawableObservableEmitter.onNext(drawable);

            }
        }).subscribeOn(Schedulers.computation()).subscribe(
                //加载完成
                new Consumer<Drawable>() {

                    @Override
                    public void accept(final Drawable drawable) throws Exception {
                        // The consumer runs on the computation thread, so view changes are posted
                        // to the UI thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (drawable != null) {

                                    int h = 0;
                                    int w = 0;
                                    Logger.e("比例getIntrinsicWidth=" + drawable.getIntrinsicWidth() + " getIntrinsicHeight=" + drawable.getIntrinsicHeight());
                                    // Both branches compute h = w * height / width. With point.x
                                    // 1080, a 400x200 image gets w = 360 and h = 180, and a
                                    // 200x400 image gets w = 360 and h = 720. A 40x20 image takes
                                    // the small branch: w = 180 and h = 90.
                                    if (drawable.getIntrinsicWidth() > 50 && drawable.getIntrinsicHeight() > 50) {
                                         w = point.x / 3;
                                        if (drawable.getIntrinsicWidth()>=drawable.getIntrinsicHeight())
                                             h = (int) (w / ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()));
                                        else {
                                            //高为基数
                                             h = (int) ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() * w);
                                        }
                                    } else {
                                        //图片太小时宽度取基数的1/6，高度按原比例
                                         w = point.x / 6;
                                         h = (int) ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() * w);

                                    }

                                    drawable.setBounds(0, 0, w, h);
                                    Logger.e("比例w=" + w + " h=" + h);
                                    // The drawable is cached before rendering again, so the
                                    // ImageGetter finds it this time instead of starting another
                                    // load.
                                    drawableMap.put(url, drawable);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        text.setText(Html.fromHtml(resource, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
                                    }
                                    text.setVisibility(View.VISIBLE);

                                }
                            }
                        });
                    }
                },
                //加载失败：文字不带这张图显示
                throwable -> CommonUtils.runOnUiThread(() -> text.setVisibility(View.VISIBLE))
        );
    }
}
