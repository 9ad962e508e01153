package com.zalretor.android.lib.core.eventbus;

/**
 * 登陆触发事件
 */
public class LoginEvent {
}
