/*
 * A deprecated empty class that holds no state.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyNotice {
}
