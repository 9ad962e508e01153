package com.lorvidor.elvetor.event;

/**
 * Posted after the stored user has been cleared.
 */
public class LogoutSuccessEvent {
}
