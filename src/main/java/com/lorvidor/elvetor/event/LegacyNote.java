/*
 * A deprecated memberless class; its instances carry no data.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyNote {
}
