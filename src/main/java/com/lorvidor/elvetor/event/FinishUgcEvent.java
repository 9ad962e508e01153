package com.lorvidor.elvetor.event;

/**
 * Posted when a user video has been published from the album: the UGC screens close on it.
 */
public class FinishUgcEvent {
}
