package com.lorvidor.elvetor.event;

/**
 * Posted by AppLifecycleMonitor when the app has stayed in the background past its exit check.
 */
public class AppExitEvent {
}
