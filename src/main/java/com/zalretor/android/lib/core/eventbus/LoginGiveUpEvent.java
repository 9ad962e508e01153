package com.zalretor.android.lib.core.eventbus;

/**
 * 登录主动放弃
 */
public class LoginGiveUpEvent {
}
