/**
 * Marks the agreement package as deprecated at package level.
 */
@Deprecated
package com.lorvidor.elvetor.network.agreement;
