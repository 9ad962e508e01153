/*
 * A deprecated event carrying one public long target id, set by its constructor.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class TargetIdHolder {
    public long targetId = 0;

    public TargetIdHolder(long targetId) {
        this.targetId = targetId;
    }
}
