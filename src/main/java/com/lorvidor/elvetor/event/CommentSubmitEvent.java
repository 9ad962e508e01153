package com.lorvidor.elvetor.event;

/**
 * Asks the category player to send the comment in its input box.
 */
public class CommentSubmitEvent {
}
