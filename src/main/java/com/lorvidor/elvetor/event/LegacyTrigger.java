/*
 * A deprecated class with no members; only its type can be distinguished.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyTrigger {
}
