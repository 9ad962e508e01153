/*
 * Login event typed login_click; the parent stores the login method's text as source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

/**
 * 登录按钮点击事件
 */

@Deprecated
public class LoginClick extends LoginEvent {

    public LoginClick(Constants.LoginMethod source) {
        super(source);
    }

    @Override
    public String getEventType() {
    	return "login_click";
    }
}
