/*
 * Carries no data; posting an instance is the whole signal.
 */
package com.zalretor.android.lib.core.eventbus;

public class CloseEvent {
}
