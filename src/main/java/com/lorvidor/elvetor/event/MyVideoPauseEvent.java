package com.lorvidor.elvetor.event;

/**
 * Asks the swipe player (MyVideoActivity) to pause its current video.
 */
public class MyVideoPauseEvent {
}
