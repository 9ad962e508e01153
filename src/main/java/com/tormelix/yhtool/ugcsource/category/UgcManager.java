/*
 * Acts as a process-wide hub that forwards category, analytics, upload, user id and device id
 * requests to collaborators the app hands over through init. Until init has set a collaborator,
 * its call returns null or does nothing, so init must run before these features work. Only
 * creating the instance is guarded by a lock; the collaborator fields are plain fields.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.content.Context;

import com.tormelix.other.util.Logger;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class UgcManager {
    /**
     * volatile together with the second null check in getInstance means other threads see a fully
     * built instance and only one is created.
     */
    private static volatile UgcManager instance;
    /**
     * A one-element array used only as the lock object for creating the instance.
     */
    private static Byte[] lock = new Byte[1];
    private CategoryProvider categoryProvider;
    private EventSink eventSink;
    private Uploader uploader;
    private UserInfoProvider userInfoProvider;
    private UdidProvider udidProvider;

    public static UgcManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UgcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all five collaborators on every call. Passing null for one turns that feature back
     * into its null or no-op result.
     */
    public void init(CategoryProvider categoryProvider, EventSink eventSink,
                     Uploader uploader,
                     UserInfoProvider userInfoProvider,
                     UdidProvider udidProvider) {
        Logger.log("initMainAppManager == " + categoryProvider);
        this.categoryProvider = categoryProvider;
        this.eventSink = eventSink;
        this.uploader = uploader;
        this.userInfoProvider = userInfoProvider;
        this.udidProvider = udidProvider;
    }

    /**
     * Null when no provider is set, so callers must handle null as well as whatever the provider
     * returns.
     */
    public List<CategoryData2> getCategories() {
        Logger.log("initMainAppManager == " + categoryProvider);
        return null != categoryProvider ? categoryProvider.getCategories() : null;
    }

    /**
     * Without a sink, the event is dropped silently.
     */
    public void reportEvent(TrackEvent event) {
        if (null != eventSink) {
            eventSink.send(event);
        }
    }

    /**
     * Passes all six arguments through unchanged. Without an uploader it returns null, and the
     * callback is never called.
     */
    public retrofit2.Call<ResponseBody> upload(File file,
                                             String type,
                                             String callback,
                                             File cover,
                                             String coverType,
                                             UploadCallback uploadCallback) {
        return null != uploader ? uploader.upload(
                file, type, callback, cover, coverType, uploadCallback) : null;
    }

    public String getUdid(Context context) {
        return null != udidProvider ? udidProvider.getUdid4Ugc(context) : null;
    }

    public String getUserId() {
        return null != userInfoProvider ? userInfoProvider.getUserId() : null;
    }

    public interface CategoryProvider {
        List<CategoryData2> getCategories();
    }
    public interface EventSink {
        void send(TrackEvent event);
    }

    public interface Uploader {
        retrofit2.Call<ResponseBody> upload(File file,
                                          String type,
                                          String callback,
                                          File cover,
                                          String coverType,
                                          UploadCallback uploadCallback);
    }

    /**
     * Progress is reported as progress against total with a done flag. onSuccess and onFailure
     * receive the Retrofit call along with its response or error.
     */
    public interface UploadCallback {
        void onProgress(long progress, long total, boolean done);

        void onSuccess(retrofit2.Call<ResponseBody> call,
                       retrofit2.Response<ResponseBody> response);

        void onFailure(retrofit2.Call<ResponseBody> call, Throwable t);
    }

    public interface UserInfoProvider {
        String getUserId();
    }

    public interface UdidProvider {
        String getUdid4Ugc(Context context);
    }

}
