/*
 * Holds one global on/off switch that starts off until code sets it.
 */
package com.lorvidor.elvetor.libs.feed;

public class FeedConfig {

    public static boolean enabled = false;
}
