package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.util.EMConstant;

/**
 * 登陆点击打点
 */
public class LoginClick extends LoginEvent {

    /**
     * Extends the log LoginEvent in this package, not the eventbus LoginEvent of the same name.
     */
    public LoginClick(EMConstant.LoginMethod method) {
        super(method);
    }

    @Override
    public String getEventType() {
        return "login_click";
    }
}
