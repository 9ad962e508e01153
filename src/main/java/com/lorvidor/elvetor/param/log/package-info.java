/**
 * Annotates the log package itself as deprecated.
 */
@Deprecated
package com.lorvidor.elvetor.param.log;
