package com.lorvidor.elvetor.network;

/**
 * request 参数为 null
 */
@Deprecated
public class NullReq {
}
