/*
 * A deprecated event holding a public long user id, set at construction.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class UserIdNotice {
    public long userId = 0;

    public UserIdNotice(long userId) {
        this.userId = userId;
    }
}
