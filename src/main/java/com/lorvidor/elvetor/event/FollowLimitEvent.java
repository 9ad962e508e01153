package com.lorvidor.elvetor.event;

/**
 * Posted when the server answers C0001: the user follows the most categories allowed.
 */
public class FollowLimitEvent {
}
