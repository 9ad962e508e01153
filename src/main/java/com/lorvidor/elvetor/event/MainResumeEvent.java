package com.lorvidor.elvetor.event;

/**
 * Asks the main feed to resume its current video.
 */
public class MainResumeEvent {
}
