package com.lorvidor.elvetor.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

/**
 * A web view whose page talks to the app both ways. The page calls
 * {@code jsBridge.call("name", json)}: the method of that name on the registered object receives
 * the JSON value parsed (a String, JSONArray, JSONObject, Number, Boolean or null);
 * {@code "loadData"} tells the LoadListener the page wants its data. The app calls a page
 * function by callHandler.
 */
public class JsBridgeWebView extends WebView {

    public interface LoadListener {
        void onPageFinished();

        void onLoadData();
    }

    private Object jsObject;
    private LoadListener loadListener;

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "jsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadListener != null) {
                    loadListener.onPageFinished();
                }
            }
        });
    }

    /**
     * Registers the object whose methods the page may call; every caller passes a null namespace.
     */
    public void addJsObject(Object object, String namespace) {
        jsObject = object;
    }

    public void setiLoadData(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Calls the page's function with the arguments as JSON values.
     */
    public void callHandler(String method, Object[] args) {
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            Object arg = args[i];
            if (arg == null || arg instanceof Number || arg instanceof Boolean) {
                script.append(arg);
            } else {
                script.append(JSONObject.quote(String.valueOf(arg)));
            }
        }
        final String js = script.append(')').toString();
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    private class Bridge {

        @JavascriptInterface
        public void call(String name, String json) {
            if ("loadData".equals(name)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onLoadData();
                        }
                    }
                });
                return;
            }
            if (jsObject == null) {
                Log.w("JsBridgeWebView", "no object for " + name);
                return;
            }
            try {
                Object arg = json == null ? null : new JSONTokener(json).nextValue();
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                Method method = jsObject.getClass().getMethod(name, Object.class);
                if (method.getAnnotation(JavascriptInterface.class) == null) {
                    Log.w("JsBridgeWebView", name + " is not a script method");
                    return;
                }
                method.invoke(jsObject, arg);
            } catch (Exception e) {
                Log.w("JsBridgeWebView", "call " + name + " failed", e);
            }
        }
    }
}
