package com.lorvidor.elvetor.event;

/**
 * Asks the interaction screen to reload its cards.
 */
public class InteractRefreshEvent {
}
