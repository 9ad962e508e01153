/*
 * Callback base that carries a response Class, returned by getT; subclasses handle success in
 * onReturn and failures in onError.
 */
package com.lorvidor.elvetor.pip.core;

@Deprecated
public abstract class RspCall<T> {
    private Class responseClass;

    public RspCall(Class responseClass) {
        this.responseClass = responseClass;
    }

    public Class getT() {
        return responseClass;
    }

    public abstract void onReturn(T t);

    public abstract void onError(Throwable throwable);
}
