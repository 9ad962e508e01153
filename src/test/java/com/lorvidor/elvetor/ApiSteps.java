package com.lorvidor.elvetor;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

import retrofit2.Call;

import static org.junit.Assert.assertTrue;

/** Puts data on the server through the app's own client, as another screen of the app would. */
public final class ApiSteps {
    private ApiSteps() {
    }

    public static ApiClient api() {
        return MainApplication.getInstance().getRequestManager();
    }

    /** Sends the call and waits for its answer. */
    public static void send(AppHost host, Call<BaseRsp> call) {
        final boolean[] answered = {false};
        final Throwable[] error = {null};
        api().sendRequest(call, new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> rsp) {
                answered[0] = true;
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
                answered[0] = true;
            }
        });
        for (int i = 0; i < 100 && !answered[0]; i++) host.run(50);
        assertTrue(answered[0]);
        assertTrue(String.valueOf(error[0]), error[0] == null);
    }

    /** Sends the call and returns its answer's data as a string (null on an error). */
    public static String data(AppHost host, Call<BaseRsp> call) {
        final String[] data = {null};
        final boolean[] answered = {false};
        api().sendRequest(call, new RspCall<RealRsp<String>>(String.class) {
            @Override
            public void onReturn(RealRsp<String> rsp) {
                data[0] = rsp.data;
                answered[0] = true;
            }

            @Override
            public void onError(Throwable t) {
                answered[0] = true;
            }
        });
        for (int i = 0; i < 100 && !answered[0]; i++) host.run(50);
        return data[0];
    }
}
