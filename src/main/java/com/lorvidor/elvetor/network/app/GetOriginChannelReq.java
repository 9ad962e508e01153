package com.lorvidor.elvetor.network.app;

/**
 * 获取原始渠道号
 */
@Deprecated
public class GetOriginChannelReq {
}
