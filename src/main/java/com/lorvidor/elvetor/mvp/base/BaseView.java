/*
 * Marker interface with no methods that bounds presenters' view type.
 */
package com.lorvidor.elvetor.mvp.base;

public interface BaseView {}
