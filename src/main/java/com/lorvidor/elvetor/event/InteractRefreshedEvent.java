package com.lorvidor.elvetor.event;

/**
 * Posted once a refresh of the interaction cards has loaded.
 */
public class InteractRefreshedEvent {
}
