package com.lorvidor.elvetor.mvp.base;

/**
 * Lets a presenter receive its view after construction, typed to that presenter's view bound.
 */
public interface ViewAttacher<V extends BaseView> {
    /**
     * 绑定 presenter 对应的 view。
     */
    void attachView(V mV);
}
