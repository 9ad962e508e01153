/**
 * Puts a Deprecated annotation on the download package itself.
 */
@Deprecated
package com.lorvidor.elvetor.network.download;
