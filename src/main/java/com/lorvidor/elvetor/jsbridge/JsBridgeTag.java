/*
 * Empty generic marker interface: it declares no methods, and its type parameter T is not used.
 */
package com.lorvidor.elvetor.jsbridge;

public interface JsBridgeTag<T> {

}
