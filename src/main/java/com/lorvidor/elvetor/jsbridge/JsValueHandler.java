/*
 * Single-method callback that receives one value of type T through handle.
 */
package com.lorvidor.elvetor.jsbridge;

public interface JsValueHandler<T> {

    void handle(T t);
}
