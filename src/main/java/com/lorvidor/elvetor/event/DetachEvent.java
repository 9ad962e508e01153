package com.lorvidor.elvetor.event;

/**
 * Tells the vote pages to let go of their comment list.
 */
public class DetachEvent {
}
