/*
 * Reports a "login_success" event; the LoginEvent superclass builds the body from the given login
 * method.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class LoginSuccess extends LoginEvent {

    public LoginSuccess(Constants.LoginMethod method) {
        super(method);
    }

    @Override
    public String getEventType() {
        return "login_success";
    }
}
