package com.lorvidor.elvetor.event;

/**
 * Posted when the interaction screen pauses.
 */
public class InteractPauseEvent {
}
