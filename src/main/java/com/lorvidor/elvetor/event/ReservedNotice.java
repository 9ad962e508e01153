/*
 * A class with no members and no data.
 */
package com.lorvidor.elvetor.event;

public class ReservedNotice {
}
