/*
 * A deprecated empty class that carries no data.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacySignal {
}
