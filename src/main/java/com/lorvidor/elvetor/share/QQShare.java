/*
 * Shares videos, images and links to the QQ app through the Tencent SDK, from one shared instance.
 * init has to run first to create the Tencent client. Each share method fills a Bundle of share
 * parameters and passes it, together with the calling Activity, to shareToQQ along with a
 * QQShareListener that records the outcome. Video shares give the listener the caller's VideoData.
 * Image and link shares give it a new empty VideoData, so the listener still has a non-null value
 * and logs those shares too.
 */
package com.lorvidor.elvetor.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.tencent.tauth.Tencent;

public class QQShare {

    private final String appId = "YOUR_QQ_APP_ID";

    private Tencent tencent;

    /**
     * Package name of the QQ app, suitable as the uri argument of isAppInstalled.
     */
    public String qqPackageName = "com.tencent.mobileqq";

    private QQShare() {
    }

    public static QQShare getInstance() {
        return QQShareHolder.instance;
    }


    /**
     * Returns true when the package manager resolves the package name. Only NameNotFoundException
     * is turned into false; any other exception propagates to the caller.
     */
    public static final boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void init(Context context) {
        try {
            // If createInstance throws, the stack trace is printed and tencent keeps its previous
            // value, so every share method depends on a successful init.
            tencent = Tencent.createInstance(appId, context);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The activity also serves as the listener's context, so the success or failure event is
     * logged against videoData.
     */
    public void shareVideoToQQ(Activity activity, String url, String title, String summary, String image_url, String appName, VideoData videoData) {
        // 图文分享
        int shareType = 1;
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", image_url);
        params.putString("appName", appName);
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, new QQShareListener(activity, videoData));
    }

    /**
     * Identical bundle to shareVideoToQQ; only the ugc flag differs, and it makes the listener log
     * the UGC event classes when true.
     */
    public void shareUgcVideoToQQ(Activity activity, String url, String title, String summary, String image_url, String appName, VideoData videoData, boolean ugc) {
        // 图文分享
        int shareType = 1;
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", image_url);
        params.putString("appName", appName);
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, new QQShareListener(activity, videoData, ugc));
    }

    public void shareImageToQQ(Activity activity, String localurl, String title, String summary, String url, String appName) {
        // 纯图片分享
        int shareType = 5;
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("appName", appName);
        // Uses imageLocalUrl, a local file path, in place of the imageUrl sent by the other share
        // methods.
        params.putString("imageLocalUrl", localurl);
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, new QQShareListener(activity, new VideoData()));
    }

    public void shareLinkToQQ(Activity activity, String url, String image_url, String title, String summary, String appName) {
        // 图文分享
        int shareType = 1;
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", image_url);
        params.putString("appName", appName);
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, new QQShareListener(activity, new VideoData()));
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization makes that thread-safe.
     */
    public static class QQShareHolder {
        private static QQShare instance = new QQShare();
    }
}
