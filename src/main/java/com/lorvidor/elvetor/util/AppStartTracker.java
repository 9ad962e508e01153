/*
 * Records an app launch by building an AppStart event stamped with the server time plus a caller
 * offset, sending it through LogReporter, and then saving the lowercased launch source as the
 * application's start mode.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.log.AppStart;

public class AppStartTracker {
  private static AppStartTracker instance = null;

  private AppStartTracker() {
  }

  /**
   * Lazy double-checked creation that locks on LogReporter's class object, so callers racing on
   * first use still share one tracker.
   */
  public static AppStartTracker getInstance() {
    if (instance == null) {
      synchronized (LogReporter.class) {
            if (instance == null) {
              instance = new AppStartTracker();
            }
          }
        }
    return instance;
  }

  public void reportAppStart(Context ctx, Constants.LaunchSource origin, long timeBase) {
    // timeBase is added to the server time, so passing 0 stamps the event with the server time
    // unchanged.
    long currentTime = MainApplication.getInstance().getServerTime() + timeBase;
    LogReporter.getInstance(ctx).logEvent(new AppStart(origin, currentTime));
    // enum toString gives the constant name, so Deeplink is stored as "deeplink" and H5 as "h5".
    MainApplication.getInstance().setStartMode(origin.toString().toLowerCase());
  }
}
