package com.lorvidor.elvetor.event;

/**
 * Closes the login screen once a login has been stored.
 */
public class FinishLoginEvent {
}
