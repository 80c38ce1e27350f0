package com.google.android.gms.rouse;

import android.content.Context;

/**
 * Stand-in for the outside Rouse SDK (not served): keeps the StatProvider it is given and hands it
 * the SDK's own events (its start).
 */
public class RouseSdk {
  public interface StatProvider {
    void sendEvent(String category, String action, String extra1, Long extra2, String extra3);

    void sendCountableEvent(String category, String extra1, String extra2);
  }

  private static boolean debugMode;
  private static StatProvider statProvider;

  public static void setDebugMode(boolean debug) {
    debugMode = debug;
  }

  public static void init(Context context, StatProvider provider) {
    statProvider = provider;
    if (provider != null) {
      provider.sendEvent("rouse", "init", context.getPackageName(), System.currentTimeMillis(), String.valueOf(debugMode));
      provider.sendCountableEvent("rouse", "init", context.getPackageName());
    }
  }
}
