/*
 * A class with no members; its instances carry no data.
 */
package com.lorvidor.elvetor.event;

public class ReservedCue {
}
