package com.lorvidor.elvetor.event;

/**
 * Closes the author page.
 */
public class FinishPageEvent {
}
