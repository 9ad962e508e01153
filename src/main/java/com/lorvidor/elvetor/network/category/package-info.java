/**
 * Deprecates the whole category package, not only its individual classes.
 */
@Deprecated
package com.lorvidor.elvetor.network.category;
