/*
 * Callback that pairs a raw Class, read back through getT, with onReturn for a T result and
 * onError for failures.
 */
package com.zalretor.android.lib.pip.core;

public abstract class RspCall<T> {
    private Class type;

    public RspCall(Class type) {
        this.type = type;
    }

    public Class getT() {
        return type;
    }
    
    public abstract void onReturn(T t);

    public abstract void onError(Throwable e);
}
