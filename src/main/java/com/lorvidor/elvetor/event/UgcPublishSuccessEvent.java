package com.lorvidor.elvetor.event;

/**
 * Posted by the command-line editor once a video has been published; the editor finishes on it.
 */
public class UgcPublishSuccessEvent {
}
