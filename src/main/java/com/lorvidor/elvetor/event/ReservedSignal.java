/*
 * A memberless class; only its type can be distinguished.
 */
package com.lorvidor.elvetor.event;

public class ReservedSignal {
}
