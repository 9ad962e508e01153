/*
 * Fetches a page of vote items from the server and reports the result to the loader passed in. The
 * request parameters are serialised to JSON with Gson and sent through the application's request
 * manager. The response body comes back as a raw string and is parsed into a total count and a
 * list of VoteItem. Every failure path gives the loader a total of 0 and a null list.
 */
package com.lorvidor.elvetor.libs.interact.vote;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.interactutil.InteractionListReq;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class InteractRemoteImpl implements InteractRemote {

    ApiClient apiClient;
    InteractLoader loader;

    public InteractRemoteImpl(InteractLoader loader) {
        this.loader = loader;
        apiClient = MainApplication.getInstance().getRequestManager();
    }

    @Override
    public void fetchItems(int categoryId, int pageNum, int pageSize, String time) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        InteractionListReq param = new InteractionListReq(categoryId, pageNum, pageSize, time);
        String data = gson.toJson(param);
        Call<BaseRsp> call = apiClient.getApi().getInteractionList(data);
        // The response is typed as String, so the "total_num" and "items" object is parsed here
        // rather than by the request layer.
        RspCall blockCall = new RspCall(String.class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp<String>) o);
            }

            @Override
            public void onError(Throwable e) {
                loader.onItemsLoaded(0, null);
            }

            public void handleResponse(RealRsp<String> rsp) {
                String data = rsp.data;
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing "total_num" key gives a total of 0.
                    int totalNum = json.optInt("total_num", 0);
                    JSONArray rsArray = json.optJSONArray("items");
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // TypeToken keeps the generic element type, so Gson builds VoteItem objects
                    // instead of maps.
                    java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<ArrayList<VoteItem>>() {}.getType();
                    // A missing "items" array leaves rsArray null, so toString throws and the
                    // catch below reports (0, null).
                    ArrayList<VoteItem> rst = gson.fromJson(rsArray .toString(), type);
                    loader.onItemsLoaded(totalNum, rst);
                } catch (Exception e) {
                    // Malformed JSON is reported exactly like a network error.
                    loader.onItemsLoaded(0, null);
                }
            }
        };

        apiClient.sendRequest(call, blockCall);
    }
}
