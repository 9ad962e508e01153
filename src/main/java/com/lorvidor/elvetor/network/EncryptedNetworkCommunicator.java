package com.lorvidor.elvetor.network;

/**
 * 进行 api 加密的 {@link NetworkCommunicator} 实现
 */
@Deprecated
public abstract class EncryptedNetworkCommunicator<T> extends NetworkCommunicator<T> {
}
