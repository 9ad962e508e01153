/**
 * Marks the whole Config package deprecated, as each of its classes is.
 */
@Deprecated
package com.lorvidor.elvetor.param.Config;
