/**
 * Marks the whole network package as deprecated at package level.
 */
@Deprecated
package com.lorvidor.elvetor.network;
