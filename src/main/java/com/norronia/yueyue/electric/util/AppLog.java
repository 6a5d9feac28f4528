package com.norronia.yueyue.electric.util;

import a.b.a.a_2;
import a.b.a.f;
import a.b.a.h;

/**
 * Every method is a no-op until enabled is set to true; it defaults to false.
 */
public class AppLog {

  /**
   * DebugLog copies this value when it loads, so set it before DebugLog is first used.
   */
  public static boolean enabled;

  static {
    // Runs once when AppLog is first used, before any logging call.
    f.a(new a_2(h.k()
      .d("dianyinge")
      .c(1)
      .b(3)
      .a()));
  }

  public static void logDebug(Object content) {
    if (enabled)
      f.b(String.valueOf(content));
  }

  public static void logDebugTagged(String tag, Object content) {
    if (enabled)
      f.f(tag)
        .g(String.valueOf(content));
  }

  public static void logInfo(Object content) {
    if (enabled)
      f.c(String.valueOf(content));
  }

  public static void logInfoTagged(String tag, Object content) {
    if (enabled)
      f.f(tag)
        .d(String.valueOf(content));
  }

  /**
   * Passes the throwable's message, which may be null.
   */
  public static void logException(Throwable throwable) {
    if (enabled)
      f.d(throwable, throwable.getMessage());
  }

  public static void logWarning(Object content) {
    if (enabled)
      f.e(String.valueOf(content));
  }

  public static void logWarningTagged(String tag, Object content) {
    if (enabled)
      f.f(tag)
        .b(String.valueOf(content));
  }

  public static void logErrorTagged(String tag, Object content) {
    if (enabled)
      f.f(tag)
        .c(String.valueOf(content));
  }

  public static void logError(Object content) {
    if (enabled)
      f.g(String.valueOf(content));
  }

  public static void logVerboseTagged(String tag, Object content) {
    if (enabled) {
      f.f(tag)
        .h(String.valueOf(content));
    }
  }
}
