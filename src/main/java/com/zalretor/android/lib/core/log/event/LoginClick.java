/*
 * Log event of type login_click whose body, built by LoginEvent, holds only the login method name.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

/**
 * 登陆点击打点
 */
public class LoginClick extends LoginEvent {

    public LoginClick(Constants.LoginMethod method) {
        super(method);
    }

    @Override
    public String getEventType() {
        return "login_click";
    }
}
