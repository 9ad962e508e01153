/*
 * A class with no fields or methods.
 */
package com.lorvidor.elvetor.event;

public class ReservedTrigger {
}
