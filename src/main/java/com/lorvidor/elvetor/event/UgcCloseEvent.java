package com.lorvidor.elvetor.event;

/**
 * Posted by the camera screen once its video has been published: the album screen closes on it.
 */
public class UgcCloseEvent {
}
