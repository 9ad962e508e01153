/*
 * Converts what page script passes in into the fields of an ActionRequest. Plain strings carry
 * counts, video ids, titles and user ids, and a JSON array carries deletion ids. loadMore,
 * gotoVideo and gotoInteraction post nothing when the argument is null or not a String. goBack,
 * goLogin and the getType methods ignore their argument.
 */
package com.lorvidor.elvetor.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.event.ActionRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Script-callable entry points for the feed page; each accepted call becomes one ActionRequest
 * handed to EventBus.getDefault().post.
 */
public class JsFeedBridge {

    /**
     * Posts ActionType.finish whatever the argument is; goLogin below does the same with
     * ActionType.login.
     */
    @JavascriptInterface
    public void goBack(Object object) {
        EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.finish));
    }

    @JavascriptInterface
    public void goLogin(Object object) {
        EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.login));
    }


    @JavascriptInterface
    public void loadMore(Object object) {
        Log.e("LM", "loadmore获取消息数据");
        // The argument must be a decimal String; for example, "3" becomes 3 for
        // MessageKind.getValue, while a non-numeric string makes Integer.valueOf throw
        // NumberFormatException out of this call.
        if (null != object && object instanceof String) {
            int messageCount = Integer.valueOf((String) object);
            EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.loadmore,
                    ActionRequest.MessageKind.getValue(messageCount)));
        }
    }



    /**
     * getType1, getType2 and getType3 differ only in the value carried with ActionType.index (1, 2
     * or 3), and none of them reads its argument.
     */
    @JavascriptInterface
    public void getType1(Object object) {
        EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.index, 1));
    }

    @JavascriptInterface
    public void getType2(Object object) {
        EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.index, 2));

    }

    @JavascriptInterface
    public void getType3(Object object) {
        EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.index, 3));
    }

    //进入视频详情页
    @JavascriptInterface
    public void gotoVideo(Object object) {
        // Null, non-String or empty ids are dropped, and the id is passed on as the raw string.
        if (null != object && object instanceof String
                && !TextUtils.isEmpty((String) object)) {
            String vid = (String) object;
            EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.video, vid));
        }
    }

    //删除消息
    @JavascriptInterface
    public void delComment(Object msg) {
        if (null != msg) {
            // A non-null argument is cast straight to JSONArray, and an empty array returns
            // without posting.
            JSONArray objects = (JSONArray) msg;
            if (null == objects || objects.length() == 0) {
                return;
            }
            Long[] cids = new Long[objects.length()];
            try {
                for (int i = 0; i < objects.length(); i++) {
                    // Each element is read as a string and parsed, so both 42 and "42" give 42L;
                    // if any element fails, the single post below never happens, so either all ids
                    // go out together or none do.
                    cids[i] = Long.valueOf(objects.getString(i));
                }
                EventBus.getDefault().post(new ActionRequest(ActionRequest.ActionType.delete, cids));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }
    }

    @JavascriptInterface
    public void gotoInteraction(Object msg) {
        if (null != msg && msg instanceof String) {
            // Only the title field is set, and it receives the string unchanged.
            ActionRequest actionRequest = new ActionRequest(ActionRequest.ActionType.category);
            actionRequest.title = (String) msg;
            EventBus.getDefault().post(actionRequest);
        }
    }

    //跳转到他人主页
    @JavascriptInterface
    public void gotoProfile(Object userId) {
        if (null != userId) {
            ActionRequest actionRequest = new ActionRequest(ActionRequest.ActionType.user);
            // The string is parsed with Long.valueOf and stored in the timestamp field; a
            // non-String argument fails the cast, and a non-numeric one throws
            // NumberFormatException.
            actionRequest.timestamp = Long.valueOf((String) userId);
            EventBus.getDefault().post(actionRequest);
        }

    }
}
