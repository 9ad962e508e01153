/*
 * A deprecated class with no members; it can only serve as a type or as a bare instance.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyCue {
}
