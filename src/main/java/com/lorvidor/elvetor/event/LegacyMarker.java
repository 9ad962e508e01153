/*
 * A deprecated class with no members, usable only as a type.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyMarker {
}
