/**
 * Marks the whole feedback package as deprecated for its callers.
 */
@Deprecated
package com.lorvidor.elvetor.network.feedback;
