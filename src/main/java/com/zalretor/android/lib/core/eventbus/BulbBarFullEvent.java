package com.zalretor.android.lib.core.eventbus;

/**
 * Bar star满了
 */
public class BulbBarFullEvent {
}
