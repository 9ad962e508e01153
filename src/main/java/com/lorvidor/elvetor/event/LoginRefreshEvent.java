package com.lorvidor.elvetor.event;

/**
 * The login state changed; comment pages send the text kept before login and reload the avatars.
 */
public class LoginRefreshEvent {
}
