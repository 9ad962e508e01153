package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.upload.UploadFileRequestBody;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.upload.FileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Multipart uploads to the backend's upload/&lt;type&gt;/: the text parts token (the current token)
 * and data (the request, already encrypted by the caller), then the file under the type's name and
 * an optional image under its own. Progress is reported while the file is written.
 */
public class UploadHelper {

    public interface UploadListener {
        void onProgress(long bytesRead, long contentLength, boolean done);

        void onResponse(Call<ResponseBody> call, Response<ResponseBody> response);

        void onFailure(Call<ResponseBody> call, Throwable t);
    }

    interface UploadService {
        @Multipart
        @POST("upload/{type}/")
        Call<ResponseBody> upload(@Path("type") String type, @Part List<MultipartBody.Part> parts);
    }

    private static UploadService service;

    private static synchronized UploadService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("elvetor.baseUrl", "https://api.service.example/"))
                    .client(MainApplication.getInstance().getRequestManager().getHttpClient())
                    .build()
                    .create(UploadService.class);
        }
        return service;
    }

    /**
     * Uploads one file. With withProgress the listener gets the bytes written as they go.
     */
    public static Call<ResponseBody> uploadFile(File file, String type, String data, boolean withProgress,
                                                final UploadListener listener) {
        RequestBody body = withProgress ? new UploadFileRequestBody(file, listener)
                : RequestBody.create(MediaType.parse("multipart/form-data"), file);
        List<MultipartBody.Part> files = new ArrayList<>();
        files.add(MultipartBody.Part.createFormData(type, file.getName(), body));
        return post(type, data, files, listener);
    }

    /**
     * Uploads a file with its image (a video and its cover), reporting the progress of the file.
     */
    public static Call<ResponseBody> uploadFileAndImage(File file, String type, String data, File image,
                                                        String imageType, final UploadListener listener) {
        List<MultipartBody.Part> files = new ArrayList<>();
        files.add(MultipartBody.Part.createFormData(type, file.getName(), new UploadFileRequestBody(file, listener)));
        files.add(MultipartBody.Part.createFormData(imageType, image.getName(),
                RequestBody.create(MediaType.parse("image/png"), image)));
        return post(type, data, files, listener);
    }

    /**
     * The same upload for the editor, reporting to its UgcManager.UploadCallback.
     */
    public static Call<ResponseBody> uploadFileAndImageWithProgress(File file, String type, String data, File image,
                                                                    String imageType,
                                                                    final UgcManager.UploadCallback callback) {
        List<MultipartBody.Part> files = new ArrayList<>();
        files.add(MultipartBody.Part.createFormData(type, file.getName(), new FileRequestBody(file, callback)));
        files.add(MultipartBody.Part.createFormData(imageType, image.getName(),
                RequestBody.create(MediaType.parse("image/png"), image)));
        return post(type, data, files, new UploadListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                callback.onProgress(bytesRead, contentLength, done);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    private static Call<ResponseBody> post(String type, String data, List<MultipartBody.Part> files,
                                           final UploadListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        String token = TokenManager2.getInstance().getValidToken();
        parts.add(MultipartBody.Part.createFormData("token", token == null ? "" : token));
        parts.add(MultipartBody.Part.createFormData("data", data == null ? "" : data));
        parts.addAll(files);
        Call<ResponseBody> call = getService().upload(type, parts);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                listener.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(call, t);
            }
        });
        return call;
    }
}
