/*
 * A memberless class, usable only as a type.
 */
package com.lorvidor.elvetor.event;

public class ReservedMarker {
}
