/*
 * Public-field holder for tokens, expiry, scope and user identifiers returned by authorization.
 */
package com.zalretor.android.lib.core.base.param;

/**
 * @Desc 微信授权之后,返回的新的数据
 */
public class WEAuthData {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
