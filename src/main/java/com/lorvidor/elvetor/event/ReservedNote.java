/*
 * An empty class without fields or methods.
 */
package com.lorvidor.elvetor.event;

public class ReservedNote {
}
