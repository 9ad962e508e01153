package com.lorvidor.elvetor.event;

/**
 * Asks every open comment page to close.
 */
public class CloseAllEvent {
}
