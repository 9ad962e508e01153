package com.lorvidor.elvetor.logcache;

import android.content.Context;

import com.lorvidor.elvetor.param.log.ILogEvent;
import com.lorvidor.elvetor.util.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds log events grouped by event type until a flush for that type sends them.
 */
public class LogEventCache {
  private static volatile LogEventCache instance = null;
  private static final Object LOCK = new Object();

  private final HashMap<String, ArrayList<ILogEvent>> eventsByType = new HashMap<>();
  /**
   * A type stays pending once marked, because no entry is ever removed from this map.
   */
  private final HashMap<String, Integer> pendingTypes = new HashMap<>(); // value is ignored

  // Singleton stuff
  private LogEventCache() {}
  /**
   * The second null test inside the lock stops two threads that both passed the first test from
   * each creating an instance.
   */
  public static LogEventCache getInstance() {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) instance = new LogEventCache();
      }
    }
    return instance;
  }

  public synchronized void addEvent(ILogEvent evt) {
    ArrayList<ILogEvent> events = null;
    // A key mapped to null still gets a fresh list, so an event is never added to a null list.
    if (eventsByType.containsKey(evt.getEventType())) {
      events = eventsByType.get(evt.getEventType());
      if (events == null) {
        events = new ArrayList<>();
      }
    } else {
      events = new ArrayList<>();
    }

    events.add(evt);
    // For an existing list this stores the same list again; for a new list it is what makes the
    // event visible to later flushes.
    eventsByType.put(evt.getEventType(), events);
  }

  private void sendEvents(Context ctx, ArrayList<ILogEvent> events) {
    if (events == null || events.isEmpty()) return;

    for (ILogEvent evt : events) {
      LogReporter.getInstance(ctx).logEvent(evt);
    }
  }
  /**
   * Sends the cached events of the given type.
   * With markFound set, they are sent if any are cached, otherwise the type is marked as pending.
   * Without markFound, they are sent only if the type was marked as pending before.
   */
  public synchronized void flushEvents(Context ctx, String eventType, boolean markFound) {
    synchronized (LOCK) {
      if (markFound) {
        if (eventsByType.containsKey(eventType)) {
          sendEvents(ctx, eventsByType.remove(eventType));
        } else {
          // Nothing cached yet, remember the type as pending
          pendingTypes.put(eventType, Integer.valueOf(1));
        }
      } else {
        // A type that was never marked sends nothing here, even if events are cached. A missing
        // list comes back as null, which sendEvents ignores.
        if (pendingTypes.get(eventType) != null) {
          sendEvents(ctx, eventsByType.remove(eventType));
        }
      }
    }
  }
}
