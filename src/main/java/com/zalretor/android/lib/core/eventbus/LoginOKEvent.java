package com.zalretor.android.lib.core.eventbus;

/**
 * 登陆成功
 */
public class LoginOKEvent {
}
