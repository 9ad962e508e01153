/*
 * An empty class that holds nothing.
 */
package com.lorvidor.elvetor.event;

public class ReservedPing {
}
