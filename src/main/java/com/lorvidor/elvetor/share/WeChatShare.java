/*
 * Shares images and web pages to WeChat through the open SDK, from one shared instance. register
 * must run first, because it creates the IWXAPI client that every other method uses. Each share
 * method builds a WXMediaMessage with an optional thumbnail, wraps it in a SendMessageToWX request
 * with a transaction id and a scene value, and returns whether sendReq accepted it. The caller's
 * callback is kept in a single field and delivered once through onShareResult, so a later share
 * replaces a callback that has not yet fired.
 */
package com.lorvidor.elvetor.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信第三方分享类
 *
 */
public final class WeChatShare {

    /**
     * 微信appId
     * TODO appId 改成自己微信申请下来的
     */
    private final String appId = "YOUR_WECHAT_APP_ID";

    /**
     * imageType and webpageType are passed to createTransaction as prefixes of the transaction id.
     */
    private final String textType = "text";
    private final String imageType = "image";
    private final String webpageType = "webpage";
    private final String musicType = "music";
    private final String videoType = "video";
    private final String fileType = "file";


    /**
     * 分享缩略图的边长
     */
    private final int thumbSize = 150;

    /**
     * 分享的场景
     */
    public static enum ShareScene {
        /**
         * 聊天场景
         */
        SCENESESSION,

        /**
         * 朋友圈场景
         */
        SCENETIMELINE,

        /**
         * toSceneValue maps only the first two scenes, so FAVOURITE throws
         * IllegalArgumentException before any request is sent.
         */
        FAVOURITE
    }

    /**
     * 分享结果回调
     */
    public interface ShareResultCallback {
        void onResult(boolean result);
    }

    /**
     * Null until register runs.
     */
    private IWXAPI api;

    private WeChatShare() {
    }

    public static WeChatShare getInstance() {
        return WeChatShareHolder.instance;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }


    public boolean isAvailable() {
        // True only when WeChat is installed and its supported API level is at least the SDK's
        // Build.MIN_SDK_INT.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }

    /**
     * 分享图片到微信
     *
     * @param title       : 分享的标题
     * @param description : 分享的描述
     * @param shareScene  : ShareType 分享到
     * @param callback    : 分享的回调
     */
    public boolean shareImage(@NonNull Bitmap image, @NonNull String title,
                              @NonNull String description, @NonNull ShareScene shareScene, @Nullable ShareResultCallback callback) {

        // Storing the callback replaces any pending one from an earlier share.
        this.callback = callback;
        WXImageObject media = new WXImageObject(image);
        boolean ret = false;
        WXMediaMessage msg = buildMessage(media, title, description);

        // A null or recycled image skips sending and returns false, but the callback stored above
        // stays set.
        if (image != null && !image.isRecycled()) {

                // The thumbnail is forced to 150 by 150, so a 300x200 image is stretched to a
                // square.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(image, thumbSize, thumbSize, true);
                msg.setThumbImage(thumbBmp);
                BaseReq req = buildRequest(msg, createTransaction(imageType), toSceneValue(shareScene));
                ret = api.sendReq(req);
        }

        return ret;
    }

    public boolean shareWebpageFromView(@NonNull String httpUrl,
                         @NonNull String title, @NonNull String description, @NonNull ImageView iv, @NonNull ShareScene shareScene,
                         @Nullable ShareResultCallback callback, Context context) {

        this.callback = callback;
        WXWebpageObject media = new WXWebpageObject(httpUrl);
        WXMediaMessage msg = buildMessage(media, title, description);
        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException. With no
        // drawable, the page is sent without a thumbnail.
        BitmapDrawable bmpDrawable = (BitmapDrawable) iv.getDrawable();
        if (bmpDrawable != null) {
            Bitmap bitmap = bmpDrawable.getBitmap();
            // Zero width is skipped. For example, a 300x200 bitmap is cropped to its centered
            // 200x200 part, scaled to 150x150, then overlaid with the play icon.
            if (bitmap != null && bitmap.getWidth() != 0) {
                bitmap = cropToSquare(bitmap);
                msg.setThumbImage(addPlayIcon(scaleBitmap(bitmap, thumbSize, thumbSize), context));
            }
        }
        BaseReq req = buildRequest(msg, createTransaction(webpageType), toSceneValue(shareScene));
        return api.sendReq(req);
    }
    public boolean shareWebpage(@NonNull String httpUrl,
                         @NonNull String title, @NonNull String description, @NonNull Bitmap bitmap, @NonNull ShareScene shareScene,
                         @Nullable ShareResultCallback callback, Context context) {

        this.callback = callback;
        WXWebpageObject media = new WXWebpageObject(httpUrl);
        WXMediaMessage msg = buildMessage(media, title, description);
        if (bitmap != null && bitmap.getWidth() != 0) {
            // Keeps the aspect ratio at a width of 150: 300x200 gives a height of 200*150/300 =
            // 100. The zero-width check avoids division by zero.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, thumbSize, bitmap.getHeight() * thumbSize / bitmap.getWidth(), true));
        }
        BaseReq req = buildRequest(msg, createTransaction(webpageType), toSceneValue(shareScene));
        return api.sendReq(req);
    }

    /**
     * Copies the thumbnail onto a new bitmap of the same size and config, then draws the play
     * icon, loaded from the context's resources, on top.
     */
    private Bitmap addPlayIcon(Bitmap dstBitmap, Context mContext) {
        Bitmap newBitmap = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), dstBitmap
                .getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(dstBitmap, new Matrix(), null);
        Bitmap srcBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.player_icon_video_big_white);
        srcBitmap = scaleBitmap(srcBitmap, 80, 80);
        // In a 150x150 thumbnail, an 80x80 icon at offset 35 sits centered, since 35 + 80 + 35 =
        // 150.
        canvas.drawBitmap(srcBitmap, 35, 35, null);
        return newBitmap;
    }

    /**
     * Cuts the largest centered square: its side is the smaller dimension, offset along the longer
     * axis by half the difference. For 300x200, cropW is 50 and cropH is -50, which is clamped to
     * 0, giving 200x200 starting at x = 50.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth  = width > height ? height : width;
        int newHeight = width > height ? height : width;
        int cropW = (width - height) / 2;
        cropW = cropW < 0 ? 0 : cropW;
        int cropH = (height - width) / 2;
        cropH = cropH < 0 ? 0 : cropH;
        Bitmap cropImg = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight, null, false);
        return cropImg;
    }

    /**
     * Scales each axis independently through a filtering matrix; 200x200 to 150x150 uses a factor
     * of 0.75 on both axes.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) destWidth / width, (float) destHeight / height);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void handleIntent(Intent data, IWXAPIEventHandler handler) {
        api.handleIntent(data, handler);
    }

    public boolean sendReq(BaseReq req) {
        return api.sendReq(req);
    }

    private ShareResultCallback callback;

    /**
     * Delivers the result at most once: the callback is invoked and then cleared. Returns false
     * when none was waiting, for example after a share started with a null callback.
     */
    public boolean onShareResult(boolean isSuccess) {
        boolean isHandled = false;
        if (this.callback != null) {
            Log.e("_share_", "performShareResult: " + isSuccess);
            this.callback.onResult(isSuccess);
            this.callback = null;
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * SCENESESSION maps to 0 and SCENETIMELINE to 1. Any other scene throws, and a null scene
     * fails at shareScene.name() with NullPointerException.
     */
    private int toSceneValue(ShareScene shareScene) {
        if (shareScene == ShareScene.SCENESESSION) {
            return 0;
        } else if (shareScene == ShareScene.SCENETIMELINE) {
            return 1;
        } else {
            throw new IllegalArgumentException("非法参数: 不识别的ShareType -> " + shareScene.name());
        }
    }

    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = transaction;
        req.scene = scene;
        return req;
    }

    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject media, String title, String description) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = media;
        msg.title = title;
        msg.description = description;
        return msg;
    }

    /**
     * The id is the type followed by the current time in milliseconds, or the milliseconds alone
     * when the type is empty or null. Two requests of one type in the same millisecond get the
     * same id.
     */
    private String createTransaction(String type) {
        if (TextUtils.isEmpty(type)) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    public static class WeChatShareHolder {
        private static WeChatShare instance = new WeChatShare();
    }
}
