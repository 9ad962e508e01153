/**
 * Marks the whole param package deprecated, not only its classes.
 */
@Deprecated
package com.lorvidor.elvetor.param;
