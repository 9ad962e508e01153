package com.lorvidor.elvetor.event;

/**
 * Asks the swipe player (MyVideoActivity) to resume its current video.
 */
public class MyVideoResumeEvent {
}
