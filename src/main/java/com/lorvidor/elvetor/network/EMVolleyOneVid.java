package com.lorvidor.elvetor.network;

/**
 * 用于单条视频
 */
@Deprecated
public class EMVolleyOneVid {
}
