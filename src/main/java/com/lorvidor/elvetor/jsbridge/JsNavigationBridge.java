package com.lorvidor.elvetor.jsbridge;

import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.event.LoginState;

import org.greenrobot.eventbus.EventBus;

/**
 * Script-callable methods; the argument is ignored and only a LoginState step is handed to
 * EventBus.getDefault().post.
 */
public class JsNavigationBridge {

    @JavascriptInterface
    public void goBack(Object object) {
        EventBus.getDefault().post(new LoginState(LoginState.LoginStep.finish));
    }

    @JavascriptInterface
    public void goLogin(Object object) {
        EventBus.getDefault().post(new LoginState(LoginState.LoginStep.login));
    }

}
