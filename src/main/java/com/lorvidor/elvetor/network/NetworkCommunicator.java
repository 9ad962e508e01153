package com.lorvidor.elvetor.network;

/**
 * 网络通信基类
 */
@Deprecated
public abstract class NetworkCommunicator<T> {
}
