package com.lorvidor.elvetor.event;

/**
 * The category player (PlayVideoNewActivity) is being destroyed.
 */
public class PlayPageClosedEvent {
}
