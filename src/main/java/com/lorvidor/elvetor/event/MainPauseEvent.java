package com.lorvidor.elvetor.event;

/**
 * Asks the main feed to pause its current video.
 */
public class MainPauseEvent {
}
