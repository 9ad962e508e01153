/*
 * Shows a horizontal strip of video frame thumbnails over a given width. Setup fills the strip
 * with equal-width slots that show the shared cover bitmap, keyed by index in imageViews. Two Rx
 * pairs then swap real frames in: createMixtureIndexObservable emits Integer seconds for
 * getImageMixtureObserver, and createTimedScaleObservable emits Double time points for
 * createScaledObserver. Each observable makes sure a frame is in the UgcCache state maps before
 * emitting its key, and the observer reads it back from there. The context must be an Activity
 * because the cover request casts it.
 */
package com.tormelix.yhtool.ugcsource.view.framecanvas;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.util.VideoMetaUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ImageLinearLayout extends LinearLayout {

    //图片宽度
    private double totalWidth = 0;
    //每个图片的宽度
    private double itemWidth = 0;

    private int imageCount = 0;

    /**
     * Slot index to ImageView; rebuilt on every install, and the observers look slots up here.
     */
    private HashMap<Integer,ImageView> imageViews = new HashMap<>();

    public ImageLinearLayout(Context context) {
        super(context);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initImageLayout(int width, int count) {
        // The cover is requested before the slots are built because installImageViews only creates
        // slots when a cover bitmap exists.
        if (UgcCache.getInstance().state.coverBitmap == null){
            //初始化封面图
            VideoMetaUtil.getInstance().getCoverFrame((Activity) getContext());
        }
        this.totalWidth = width;
        // For example 1000 px over 8 slots gives 125.0; a count of 0 gives an infinite double
        // width but the loop then adds no views.
        this.itemWidth = totalWidth / count;
        this.imageCount = count;

        installImageViews(count);
    }

    /**
     * 将每个item的图片加入到列表中去
     */
    public void applyImageLayout(double totalWidth, int count, double itemWidth) {
        if (UgcCache.getInstance().state.coverBitmap == null){
            //初始化封面图
            VideoMetaUtil.getInstance().getCoverFrame((Activity) getContext());
        }
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
        this.imageCount = count;
        installImageViews(count);
    }


    //生成count个显示封面图的imageview并加入布局  之后再往这些容器里填装数据
    private void installImageViews(int count){
        Logger.log("installBitmap ==" + count);
        // No cover means no views are added and later frames find no slot. Each call replaces the
        // views of the last one.
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < count; i ++) {
            //使用封面图
            if (UgcCache.getInstance().state.coverBitmap != null) {
                ImageView imageView = new ImageView(getContext());
                // The double width is truncated, so 1000 / 3 = 333.33 becomes 333 per slot and the
                // strip ends up a pixel short.
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(UgcCache.getInstance().state.coverBitmap);
                imageViews.put(i, imageView);
                addView(imageView);
            }
        }
    }




    /**
     * 按时间点/length计算位置并设置图片的观察者
     */
    public Observer createScaledObserver(double length) {
        // The raw Observer casts every item to Double, so it has to be subscribed to an Observable
        // that emits Double, or onNext throws ClassCastException; since it sets images, items must
        // arrive on the main thread.
        return new Observer() {

            @Override
            public void onSubscribe(Disposable b) {
                Logger.log("---onSubscribe " + b.toString());
            }

            @Override
            public void onNext(Object o) {
                setScaledBitmap((Double) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("---onError " + e.toString());
                Logger.log("---onError " + e.getStackTrace());
            }

            @Override
            public void onComplete() {
                Logger.log("---onComplete ");
            }

            public void setScaledBitmap(Double mInteger) {
                double temp = 0;
                // A zero length maps every time point to slot 0 instead of dividing by zero.
                if (length == 0){
                    temp = 0;
                }else {
                    temp = mInteger.doubleValue() / length;
                }


                Logger.log("onNext mInteger == " + mInteger + " length == " + length + " temp == " + temp);

                Bitmap bitmap = UgcCache.getInstance().state.scaledFrames.get(mInteger);
                Logger.log("---------33 " + bitmap);
                if (bitmap != null && ImageLinearLayout.this != null) {
                    // The slot is the truncated quotient: time 4.5 with length 1.5 gives slot 3; a
                    // quotient past the last slot finds no view and is skipped.
                    ImageView imageView = imageViews.get((int)temp);
                    Logger.log("---------22 " + mInteger +" " + temp + "  imageView == " + imageView);
                    if (imageView != null) {
                        Logger.log("---------33 " + imageView);
                        // A frame that is the same object as the cover is not set again, since the
                        // slot already shows it.
                        if (bitmap != UgcCache.getInstance().state.coverBitmap){
                            Logger.log("---------33 + " + mInteger);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        };
    }


    /**
     * 按秒的序号设置图片的观察者
     */
    public Observer getImageMixtureObserver() {
        // Same rules as the scaled observer, but items must be Integer seconds and the second is
        // used directly as the slot index.
        return new Observer() {

            @Override
            public void onSubscribe(Disposable b) {
                Logger.log("---onSubscribe " + b);
            }

            @Override
            public void onNext(Object o) {
                setMixtureBitmap((Integer) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("---onError " + e.toString());
                Logger.log("---onError " + e.getStackTrace());
            }

            @Override
            public void onComplete() {
                Logger.log("---onComplete ");
            }

            public void setMixtureBitmap(Integer mInteger) {

                Bitmap bitmap = UgcCache.getInstance().state.thumbnailCache.get(mInteger);
                if (bitmap != null && ImageLinearLayout.this != null) {
                    ImageView imageView = imageViews.get(mInteger.intValue());
                    if (imageView != null && bitmap != UgcCache.getInstance().state.coverBitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        };
    }


    /**创建合适位置的被观察者  这里用了循环  去循环遍历每一秒可以获取的bitmap
     */
    public Observable createMixtureIndexObservable(int length) {
        // Emits 0 to length - 1, the first at once and then one per second; intervalRange runs on
        // RxJava's computation scheduler by default, so the frame capture in map runs off the main
        // thread.
        return Observable.intervalRange(0L, length, 0L, 1L, TimeUnit.SECONDS)
                .map((Function<Long, Integer>) aLong -> {
                    Bitmap bitmap = UgcCache.getInstance().state.thumbnailCache.get(aLong.intValue());
                    if (bitmap != null) {
                        return aLong.intValue();
                    } else if (VideoMetaUtil.getInstance().captureFrameAtSecondsInt(aLong.intValue(), UgcCache.getInstance().state.thumbnailCache) != null) {
                        return aLong.intValue();
                    } else {
                        // A failed capture emits 0, so slot 0 is refreshed instead of the missing
                        // second.
                        return 0;
                    }
                });
    }


    /**
     * 创建具体图片位置的被观察者
     */
    public Observable createTimedScaleObservable(int length, double scaled) {
        // Emits one step every 300 ms from the start; each step becomes a time point, e.g. scaled
        // 1.5 gives 0.0, 1.5, 3.0, and an observer built with the same step places step i in slot
        // i.
        return Observable.intervalRange(0L, length, 0L, 300L, TimeUnit.MILLISECONDS)
                .map((Function<Long, Double>) aLong -> {
                    double t = scaled * aLong.intValue();

                    Bitmap bitmap = UgcCache.getInstance().state.scaledFrames.get(t);
                    if (bitmap != null) {
                        return t;
                    } else {
                        Bitmap tem = VideoMetaUtil.getInstance().captureFrameAtSeconds(t, UgcCache.getInstance().state.scaledFrames);
                        if (tem != null){
                            return t;
                        }else {
                            // As in the per-second version, a failed capture emits 0.0, which
                            // points back at slot 0.
                            return 0.0;
                        }
                    }
                });

    }

}
