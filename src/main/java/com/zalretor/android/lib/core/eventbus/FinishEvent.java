/*
 * Empty marker event; subscribers react to its type alone, as it holds no fields.
 */
package com.zalretor.android.lib.core.eventbus;

public class FinishEvent {
}
