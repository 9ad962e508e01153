package com.lorvidor.elvetor.network;

/**
 * API 接口调用网络代理类
 */
@Deprecated
public class APINetworkProxy<T> {
}
