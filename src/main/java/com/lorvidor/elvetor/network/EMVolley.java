package com.lorvidor.elvetor.network;

/**
 * Volley 网络加载
 */
@Deprecated
public class EMVolley {
}
