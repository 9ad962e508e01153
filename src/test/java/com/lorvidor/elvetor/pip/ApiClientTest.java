package com.lorvidor.elvetor.pip;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.user.ChangeNickReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.TokenManager2;
import com.zalretor.android.lib.core.remote.DeviceManagerImpl;
import com.zalretor.android.lib.core.remote.TokenManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ApiClient.sendRequest against the backend stand-in: the reply codes and what each leads to. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** Collects what a request's callback gets. */
    static class Recorder<T> extends RspCall<RealRsp<T>> {
        final List<RealRsp<T>> returned = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();

        Recorder(Class<T> type) {
            super(type);
        }

        @Override
        public void onReturn(RealRsp<T> rsp) {
            returned.add(rsp);
        }

        @Override
        public void onError(Throwable t) {
            errors.add(t);
        }
    }

    private static <T> Recorder<T> send(Call<BaseRsp> call, Class<T> type, int answers) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>(type);
        MainApplication.getInstance().getRequestManager().sendRequest(call, recorder);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && recorder.returned.size() + recorder.errors.size() < answers) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    private static ApiClient client() {
        return MainApplication.getInstance().getRequestManager();
    }

    @Test
    public void okReplyIsDecryptedAndParsedIntoTheCallbacksType() throws Exception {
        String json = new Gson().toJson(new VideoOneReq(2003L));
        Recorder<VideoData> r = send(client().getApi().getVideoOne(json), VideoData.class, 1);
        assertEquals(1, r.returned.size());
        assertEquals(2003L, r.returned.get(0).data.getVid());
        assertTrue(r.returned.get(0).data.getPlayUrl().startsWith(server.getBaseUrl()));
    }

    @Test
    public void expiredTokenIsClearedAndTheCallRetriedWithANewOne() throws Exception {
        send(client().getApi().getVideoOne(new Gson().toJson(new VideoOneReq(2001L))), VideoData.class, 1);
        String before = TokenManager2.getInstance().getValidToken();
        server.expireTokens();

        Recorder<VideoData> r = send(client().getApi().getVideoOne(new Gson().toJson(new VideoOneReq(2001L))), VideoData.class, 2);
        assertEquals("token error", r.errors.get(0).getMessage());
        assertEquals(2001L, r.returned.get(0).data.getVid());
        assertNotEquals(before, TokenManager2.getInstance().getValidToken());
    }

    @Test
    public void otherCodeGoesThroughErrorCodeHandler() throws Exception {
        Recorder<Object> r = send(client().getApi().changeNick(new Gson().toJson(new ChangeNickReq("0", "nick"))), Object.class, 1);
        ApiClient.ApiException e = (ApiClient.ApiException) r.errors.get(0);
        assertEquals("U0005", e.code);
        assertEquals("1", e.getMessage());
        assertEquals("\u7528\u6237\u672a\u767b\u5f55", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKernelsTokenServiceGetsItsTokenFromTokenRequest() throws Exception {
        DeviceManagerImpl.systemReady(MainApplication.getInstance());
        TokenManagerImpl.systemReady(MainApplication.getInstance());
        String token = TokenManagerImpl.get().getToken();
        assertTrue(String.valueOf(token), token != null && token.matches("[0-9a-f]{32}"));
    }
}
