/*
 * Builds one OkHttp client and one Retrofit ApiService per instance and runs calls through them.
 * ClientHolder picks timeouts from the network state read at construction, and it applies the
 * system HTTP proxy and an EncryptingInterceptor keyed with the device id. sendRequest checks the
 * outer reply code, then decrypts the data with parts of the current token and device id. It then
 * checks the inner code and hands the result to the RspCall. refreshApi raises the timeouts and
 * rebuilds the service.
 */
package com.lorvidor.elvetor.pip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.util.ErrorCodeHandler;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.pip.api.ApiService;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.pip.core.TokenRsp;
import com.lorvidor.elvetor.pip.interceptor.EncryptingInterceptor;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.lorvidor.elvetor.pip.network.NetworkUtils;

import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Package: com.lorvidor.elvetor.pip
 */
@Deprecated
public final class ApiClient {

    public ClientHolder clientHolder;
    /**
     * A service stays bound to the Retrofit instance it was created from, which is why refreshApi
     * recreates it after updateTimeouts.
     */
    private ApiService api;
    private Context context;


    /**
     * Extends Throwable, not Exception, so a catch (Exception e) does not catch it. The message is
     * "1" or "0". code holds the server's code, and stays empty unless it is assigned after
     * construction.
     */
    public static class ApiException extends Throwable {

        public String code = "";

        public ApiException(String message) {
            super(message);
        }
    }

    public ApiClient(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in. ClientHolder reads the network state and device id from it once,
        // here.
        this.context = context.getApplicationContext();
        clientHolder = new ClientHolder(this.context);
        api = clientHolder.retrofit.create(ApiService.class);
    }

    public OkHttpClient getHttpClient() {
        return clientHolder.getClient();
    }

    /**
     * 同步获取TOKEN
     */
    public TokenRsp fetchToken(Call<TokenRsp> call, boolean retryConnect) {
        Response<TokenRsp> response2;
        TokenRsp token;
        try {
            // Runs on the calling thread and blocks until the reply arrives. Returns the body for
            // a 2xx status, and that body can itself be null. Returns null for any other status
            // and for any exception, including a call that was already executed.
            response2 = call.execute();
            if (response2.isSuccessful()) {
                token = response2.body();
            } else {
                token = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            token = null;
        }

        return token;
    }


    /**
     * 用于专门加密处理的方法
     */
    public <T> void sendRequest(final Call<BaseRsp> call, final RspCall<RealRsp<T>> responseCall) {
        // Asynchronous: on Android, Retrofit by default delivers onResponse and onFailure on the
        // main thread.
        call.enqueue(new Callback<BaseRsp>() {
            private boolean retried;

            @Override
            public void onResponse(Call<BaseRsp> enqueuedCall, Response<BaseRsp> response) {
                if (response.isSuccessful()) {
                    BaseRsp rsp = response.body();
                    String udid = MainApplication.getInstance().getUdid2();
                    try {
                        if (rsp.code != null) {
                            // Outer check: a code that is null or "A0000" falls through to
                            // decryption. "T0001" clears the token and retries. Any other code
                            // ends in an ApiException that carries it.
                            if ("T0001".equals(rsp.code)) {
                                TokenManager2.getInstance().clearToken();
                                Throwable apiException = new Throwable("token error");
                                responseCall.onError(apiException);
                                // A Retrofit Call can be enqueued only once, so a clone is sent
                                // once with this same callback. The caller gets onError first and
                                // may then get the retried call's result.
                                if (!retried) {
                                    retried = true;
                                    call.clone().enqueue(this);
                                }
                                return;
                            } else if (!"A0000".equals(rsp.code)) {
                                ApiException apiException;
                                // The caller can tell the two outcomes apart only through
                                // getMessage(), "1" when handleErrorCode returns true and "0"
                                // otherwise, and reads the server code from the code field.
                                if (ErrorCodeHandler.handleErrorCode(rsp.code, "", context)) {
                                    apiException = new ApiException("1");
                                } else {
                                    apiException = new ApiException("0");
                                }
                                apiException.code = rsp.code;
                                responseCall.onError(apiException);
                                return;
                            }
                        }

                        // Empty or null data skips decryption, and the call then ends with neither
                        // onReturn nor onError.
                        if (!TextUtils.isEmpty(rsp.data)) {
                            // The first 32 characters of the current token and the first 16 of the
                            // device id go to AesCodec. A shorter token or id makes substring
                            // throw, and the catch reports that through onError.
                            String dataStr = AesCodec.decrypt(TokenManager2.getInstance().getValidToken().substring(0, 32), udid.substring(0, 16), rsp.data);
                            Log.i("rtx", "rsp: " + dataStr);
                            // The decrypted text is JSON with its own code, msg, data and time.
                            // This inner code is checked the same way as the outer one.
                            JSONObject jsrsp = new JSONObject(dataStr);
                            String data = jsrsp.optString("data");
                            String msg = jsrsp.optString("msg");
                            String code = jsrsp.optString("code");
                            if (!"A0000".equals(code)) {
                                ApiException apiException;
                                if (ErrorCodeHandler.handleErrorCode(code, "", context)) {
                                    apiException = new ApiException("1");
                                } else {
                                    apiException = new ApiException("0");
                                }
                                apiException.code = code;
                                Log.i("rtx010", "rsp: " + enqueuedCall + "|" + dataStr);
                                responseCall.onError(apiException);
                            } else {
                                long time = jsrsp.optLong("time");

                                // getT() picks the data type. For String.class the raw data string
                                // is passed on unparsed; otherwise Gson parses it into that type,
                                // and a parse failure lands in the catch below.
                                if (responseCall.getT() == String.class) {
                                    RealRsp realRsp = new RealRsp(msg, code, time, data);
                                    responseCall.onReturn(realRsp);
                                } else {
                                    Gson gson = new Gson();
                                    RealRsp realRsp = new RealRsp(msg, code, time, gson.fromJson(data, responseCall.getT()));
                                    responseCall.onReturn(realRsp);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseCall.onError(e);
                    }
                } else {
                    if (context != null) {
                        // A non-2xx status is reported as ApiException "0" with an empty code, so
                        // the HTTP status itself is not passed on.
                        ApiException t = new ApiException("0");
                        responseCall.onError(t);
                    }
                }
            }

            //网络异常滤掉
            @Override
            public void onFailure(Call<BaseRsp> failedCall, Throwable throwable) {
                // The transport error is replaced by a plain Throwable with message "1", so
                // callers never see its type or cause.
                Throwable t = new Throwable("1");
                responseCall.onError(t);
            }
        });
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Order matters: updateTimeouts swaps in a new client and Retrofit, and only a service created
     * afterwards uses them; the old api would keep the old timeouts.
     */
    public void refreshApi() {
        clientHolder.updateTimeouts();
        api = clientHolder.retrofit.create(ApiService.class);
    }

    public static class ClientHolder {
        /**
         * static, so these values are shared by every ClientHolder. The raise in updateTimeouts
         * affects every later getTimeout call in the process, and nothing here lowers the values
         * again.
         */
        private static int shortTimeout = 5; //wifi环境下
        private static int mediumTimeout = 8; //快网络环境下
        private static int longTimeout = 10; //慢网络环境下
        private Retrofit retrofit;
        private OkHttpClient client;
        /**
         * Read once in the constructor. Later network changes do not alter the timeout choice, not
         * even in updateTimeouts.
         */
        private NetworkUtils.NetworkState config;
        private String udid = "";

        private ClientHolder(Context context) {
            config = NetworkUtils.getNetworkState(context);
            // udid must be set before init(), because buildClient passes it to
            // EncryptingInterceptor.
            udid = DeviceData.getInstanceNoPhoneState(context).getUdid();
            init();
        }

        /**
         * 构建带系统代理与超时设置的 OkHttpClient
         */
        public OkHttpClient buildClient() {

            try {
                int timeout = getTimeout();

                // Uses the system default HTTP proxy only when both a host and a port other than
                // -1 are set; otherwise connections go direct.
                Proxy proxyHttp = Proxy.NO_PROXY;
                String host = android.net.Proxy.getDefaultHost();
                int port = android.net.Proxy.getDefaultPort();
                if (!TextUtils.isEmpty(host) && port != -1) {
                    proxyHttp = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                }
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                // Create a trust manager that does not validate certificate chains
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[]{};
                            }
                        }
                };

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(timeout, TimeUnit.SECONDS)
                        .readTimeout(timeout, TimeUnit.SECONDS)
                        .writeTimeout(timeout, TimeUnit.SECONDS)
                        .proxy(proxyHttp)
                        .addInterceptor(new EncryptingInterceptor(udid)); //加密拦截器
                return builder.build();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        public int getTimeout() {
            // Wi-Fi is tested first, so it wins even when isFast is also true. With the starting
            // values: Wi-Fi gives 5 s, fast non-Wi-Fi gives 8 s, and anything else gives 10 s.
            if (config.isWifi) { //WIFI
                return shortTimeout;
            } else if (config.isFast) {
                return mediumTimeout;
            } else { //慢网络
                return longTimeout;
            }
        }


        public OkHttpClient getClient() {
            return client;
        }

        /**
         * init client and retrofit
         */
        private void init() {
            client = buildClient();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("elvetor.baseUrl", "https://api.service.example/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        public void updateTimeouts() {
            shortTimeout = 15;
            longTimeout = 65;
            mediumTimeout = 35;
            int timeout = getTimeout();
            // newBuilder keeps the old client's proxy and EncryptingInterceptor and changes only
            // the timeouts. On Wi-Fi these become 15 s, on a fast network 35 s, and on a slow one
            // 65 s.
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .build();
            // The rebuilt Retrofit keeps its base URL and converter, but any service created
            // earlier still holds the old one.
            retrofit = retrofit.newBuilder().client(client).build();
        }
    }
}
