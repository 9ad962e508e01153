/*
 * An empty class that holds no state.
 */
package com.lorvidor.elvetor.event;

public class ReservedEvent {
}
