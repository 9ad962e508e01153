/*
 * A deprecated class without fields or methods.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyPing {
}
