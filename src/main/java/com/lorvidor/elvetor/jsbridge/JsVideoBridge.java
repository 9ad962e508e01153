/*
 * Turns page-script calls into ClickEvent posts on the default EventBus. gotoVid parses a numeric
 * id and debounces repeated calls through lastClickTime. The other methods post a fixed
 * ClickAction and ignore their argument.
 */
package com.lorvidor.elvetor.jsbridge;

import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.event.ClickEvent;

import org.greenrobot.eventbus.EventBus;

public class JsVideoBridge {

    /**
     * Time in milliseconds of the last gotoVid post; starting at zero lets the first call through.
     */
    private long lastClickTime = 0;

    @JavascriptInterface
    public void gotoVid(Object object) {
        if (object != null && object instanceof String) {
            // A call within 500 ms of the previous post is dropped; for example, after a post at
            // 1000 a call at 1300 is ignored. The time updates only after a successful post, so
            // dropped calls don't extend the window.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            int vid = Integer.valueOf((String) object);

            EventBus.getDefault().post(new ClickEvent(vid));
            lastClickTime = System.currentTimeMillis();
        }
    }

    @JavascriptInterface
    public void goBack(Object object) {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.ClickAction.finish));
    }

    @JavascriptInterface
    public void goLogin(Object object) {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.ClickAction.login));
    }

    @JavascriptInterface
    public void loadMore(Object object) {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.ClickAction.loadmore));
    }

}
