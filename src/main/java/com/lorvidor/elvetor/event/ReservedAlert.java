/*
 * An empty class with no fields or methods.
 */
package com.lorvidor.elvetor.event;

public class ReservedAlert {
}
