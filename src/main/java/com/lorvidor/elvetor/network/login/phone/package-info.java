/**
 * Marks the phone login package as deprecated for its callers.
 */
@Deprecated
package com.lorvidor.elvetor.network.login.phone;
