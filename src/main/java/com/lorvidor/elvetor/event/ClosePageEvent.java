package com.lorvidor.elvetor.event;

/**
 * Asks the comment page to close.
 */
public class ClosePageEvent {
}
