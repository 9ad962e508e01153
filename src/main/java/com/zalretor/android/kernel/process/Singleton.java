package com.zalretor.android.kernel.process;

/**
 * Lazily created, process-wide instance: create() runs once, on the first get().
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T t = instance;
        if (t == null) {
            synchronized (this) {
                t = instance;
                if (t == null) {
                    instance = t = create();
                }
            }
        }
        return t;
    }
}
