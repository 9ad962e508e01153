/*
 * A deprecated empty class with no fields or methods.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyEvent {
}
