/**
 * Marks the collect package itself deprecated, alongside its annotated classes.
 */
@Deprecated
package com.lorvidor.elvetor.network.collect;
