/*
 * Holds the token fields of an auth reply as public fields, on top of BaseRsp.
 */
package com.lorvidor.elvetor.param;

import com.lorvidor.elvetor.pip.core.BaseRsp;

@Deprecated
public class WEAuthData extends BaseRsp{
	public String openid;
	public String scope;
	public String refresh_token;
	public String access_token ;
	public long  expires_in;
	public String unionid;
}
