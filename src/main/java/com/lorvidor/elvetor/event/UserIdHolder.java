/*
 * A deprecated event carrying one public long user id from its constructor.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class UserIdHolder {
    public long userId = 0;

    public UserIdHolder(long userId) {
        this.userId = userId;
    }
}
