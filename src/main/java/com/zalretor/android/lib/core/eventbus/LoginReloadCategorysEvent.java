package com.zalretor.android.lib.core.eventbus;

/**
 * 登录成功后重新拉取分类数据
 */
public class LoginReloadCategorysEvent {
}
