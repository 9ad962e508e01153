/**
 * Marks the app request and response package deprecated at package level.
 */
@Deprecated
package com.lorvidor.elvetor.network.app;
