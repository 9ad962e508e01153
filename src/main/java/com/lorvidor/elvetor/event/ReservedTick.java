/*
 * An empty class with no state or behaviour.
 */
package com.lorvidor.elvetor.event;

public class ReservedTick {
}
