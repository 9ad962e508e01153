/*
 * Sends analytics events to a log endpoint. App events arrive through logEvent, and TrackEvents
 * from UgcManager arrive through send or reportEvent. Each becomes a JSON body of device and app
 * fields, shared identity fields and the event's own payload, which is posted asynchronously to a
 * URL carrying a timestamp and a short check value from computeSign. Only the logEvent path
 * reports outcomes to registered LogListeners; the TrackEvent path ignores responses. The
 * singleton keeps the context from the first getInstance call.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.ILogEvent;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.tormelix.yhtool.ugcsource.category.TrackEvent;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter implements UgcManager.EventSink {

  public interface LogListener {
    void onSuccess(retrofit2.Call<BaseRsp> call,
        retrofit2.Response<BaseRsp> response,
        ILogEvent param);

    void onFailure(retrofit2.Call<BaseRsp> call,
        Throwable t,
        ILogEvent param);
  }

  private static volatile LogReporter instance = null;
  /**
   * CopyOnWriteArrayList lets the callbacks iterate while other threads add listeners, without
   * ConcurrentModificationException.
   */
  List<LogListener> listeners = new CopyOnWriteArrayList<>();
  private DeviceData deviceData;
  private AppData appData;
  private Context context;

  /**
   * The context is kept for android_id and preference lookups; contexts passed on later
   * getInstance calls are ignored.
   */
  private LogReporter(Context ctx) {
    deviceData = null;
    appData = null;
    context = ctx;
    deviceData = DeviceData.getInstance(ctx);
    appData = AppData.getInstance(ctx);
  }

  /**
   * The volatile field plus double-checked locking gives one instance even when threads race on
   * first use.
   */
  public static LogReporter getInstance(Context ctx) {
    if (instance == null) {
      synchronized (LogReporter.class) {
        if (instance == null) {
          instance = new LogReporter(ctx);
        }
      }
    }
    return instance;
  }

  private JSONObject buildLogBody(TrackEvent event) {
    JSONObject body = null;
    try {
      Gson gson = new Gson();
      // Device fields form the base object and app fields are copied on top, so an app key with
      // the same name as a device key overwrites it.
      body = new JSONObject(gson.toJson(deviceData));
      JSONObject appJsonObj = new JSONObject(gson.toJson(appData));
      Iterator<String> iterator = appJsonObj.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        body.put(key, appJsonObj.get(key));
      }
      body.put("time", System.currentTimeMillis() / 1000L);
      body.put("event", event.getEventName());
      body.put("udid", MainApplication.getInstance().getUdid2());
      // The fallback is kept only if the lookup throws; a null result becomes the string "null"
      // through concatenation.
      String aid = "cantfetch";
      try {
        String str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        aid = "" + str;
      } catch (Exception e) {
      }

      body.put("aid", aid);
      body.put("uid", UserPrefs.isLoggedIn(this.context) ? UserPrefs.getUid(this.context) : "");
      body.put("ab_group_id", ClientConfigStore.getAbGroupId(context));
      JSONObject jSONObject = event.getPayload();
      // Writes back optString's value, so a non-empty numeric vid ends up stored as a string.
      if (!TextUtils.isEmpty(jSONObject.optString("vid"))) {
        jSONObject.put("vid", jSONObject.optString("vid"));
      }
      body.put("body", jSONObject);
    } catch (JSONException err) {
    }
    // Returns null if parsing the device JSON throws; after that point, a JSONException leaves the
    // object built so far.
    return body;
  }

  private JSONObject buildEventJson(ILogEvent param) {
    JSONObject body = null;
    try {
      Gson gson = new Gson();
      body = new JSONObject(gson.toJson(deviceData));
      JSONObject appJsonObj = new JSONObject(gson.toJson(appData));
      Iterator<String> iterator = appJsonObj.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        body.put(key, appJsonObj.get(key));
      }
      body.put("time", System.currentTimeMillis() / 1000L);
      body.put("event", param.getEventType());
      body.put("udid", MainApplication.getInstance().getUdid2());
      String aid = "cantfetch";
      try {
        String str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        aid = "" + str;
      } catch (Exception exception) {
      }
      try {
        // Only this path adds cnn, and a failure to get it just skips the field.
        body.put("cnn", MainApplication.getInstance().getMelta());
      } catch (Exception exception) {
      }
      body.put("aid", aid);
      body.put("uid", UserPrefs.isLoggedIn(this.context) ? UserPrefs.getUid(this.context) : "");
      body.put("ab_group_id", ClientConfigStore.getAbGroupId(context));
      JSONObject bodyObj = param.getEventBody();
      if (!TextUtils.isEmpty(bodyObj.optString("vid"))){
        bodyObj.put("vid", bodyObj.optString("vid"));
      }
      body.put("body", bodyObj);
    } catch (JSONException exception1) {
    }
    return body;

  }

  public void logEvent(ILogEvent param) {
    if (param != null) {
      sendEvent(param);
    }
  }

  public void reportEvent(TrackEvent event) {
    if (event != null) {
      sendReport(event);
    }
  }

  private void sendEvent(final ILogEvent param) {
    JSONObject body = buildEventJson(param);
    // The same seconds value goes into both the ts parameter and the check value.
    final long currentTime = System.currentTimeMillis() / 1000;
    String signStr = computeSign(currentTime);
    RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
    // The system property elvetor.logUrl can override the base address; the format fills sc, ts
    // and chk in that order.
    String url = String.format(System.getProperty("elvetor.logUrl", "https://log.app-host.example/log/") + "?sc=%s&ts=%d&chk=%s", "android", currentTime, signStr);
    MainApplication.getInstance().getRequestManager().getApi().postLog(url, postBody).enqueue(new retrofit2.Callback<BaseRsp>() {
      @Override
      public void onResponse(retrofit2.Call<BaseRsp> call, retrofit2.Response<BaseRsp> response) {
        // onResponse fires for any HTTP reply, including error statuses, so onSuccess listeners
        // see those too; each listener gets the original event to match replies to requests.
        for (LogListener item : listeners) {
          if (item != null) {
            item.onSuccess(call, response, param);
          }
        }
      }

      @Override
      public void onFailure(retrofit2.Call<BaseRsp> call, Throwable error) {
        for (LogListener item : listeners) {
          if (item != null) {
            item.onFailure(call, error, param);
          }
        }
      }
    });
  }

  private void sendReport(final TrackEvent param) {
    JSONObject body = buildLogBody(param);
    final long currentTime = System.currentTimeMillis() / 1000;
    String signStr = computeSign(currentTime);
    RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
    String url = String.format(System.getProperty("elvetor.logUrl", "https://log.app-host.example/log/") + "?sc=%s&ts=%d&chk=%s", "android", currentTime, signStr);
    MainApplication.getInstance().getRequestManager().getApi().postLog(url, postBody).enqueue(new retrofit2.Callback<BaseRsp>() {
      @Override
      public void onResponse(retrofit2.Call<BaseRsp> call, retrofit2.Response<BaseRsp> response) {
      }

      @Override
      public void onFailure(retrofit2.Call<BaseRsp> call, Throwable error) {
      }
    });
  }

  // Check value: characters at fixed positions of the MD5 hex of the sorted, joined parts
  private String computeSign(long timestamp) {
    String result = "";
    try {
      String[] parts = new String[] {
          Long.toString(timestamp),
          "android",
          "SIGN_SALT_PLACEHOLDER"
      };
      Arrays.sort(parts);
      String checkStr = TextUtils.join("", parts);
      final MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(checkStr.getBytes());
      String md5Str = AesCodec.bytesToHex(md.digest());
      StringBuilder sb = new StringBuilder();
      // Picks five characters from the 32-character hex digest; for a digest starting
      // "0123456789abcdef" the result is "23580"... indices 2,3,5,8,13 give "2358d".
      int[] pos = new int[]{2, 3, 5, 8, 13};
      for (int i : pos) {
        sb.append(md5Str.charAt(i));
      }
      result = sb.toString();
    } catch (NoSuchAlgorithmException e) {

    }
    return result;
  }

  /**
   * Duplicates are not filtered, so a listener added twice is called twice per event.
   */
  public void addListener(LogListener listener) {
    listeners.add(listener);
  }

  @Override
  public void send(TrackEvent trackEvent) {
    reportEvent(trackEvent);
  }
}
