/*
 * Thin static wrappers around the Orhanobut Logger that turn any value into text with
 * String.valueOf, so null prints as "null". Every call is dropped unless the shared enabled flag
 * is true. The flag defaults to false, so nothing is logged until something sets it.
 */
package com.norronia.yueyue.electric.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class AppLog {

  /**
   * DebugLog copies this value once when its class loads, so a later change here does not reach
   * DebugLog.
   */
  public static boolean enabled;

  static {
    // Registered once per class load. methodOffset 1 skips this wrapper's own frame, so the
    // printed stack of three methods starts at the caller.
    Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
      .tag("dianyinge")
      .methodOffset(1)
      .methodCount(3)
      .build()));
  }

  public static void logDebug(Object content) {
    if (enabled)
      Logger.d(String.valueOf(content));
  }

  public static void logDebugTagged(String tag, Object content) {
    if (enabled)
      Logger.t(tag)
        .d(String.valueOf(content));
  }

  public static void logInfo(Object content) {
    if (enabled)
      Logger.i(String.valueOf(content));
  }

  public static void logInfoTagged(String tag, Object content) {
    if (enabled)
      Logger.t(tag)
        .i(String.valueOf(content));
  }

  public static void logException(Throwable throwable) {
    // Passes the exception's own message as the text, so the stack trace and message both appear
    // in the error entry.
    if (enabled)
      Logger.e(throwable, throwable.getMessage());
  }

  public static void logWarning(Object content) {
    if (enabled)
      Logger.w(String.valueOf(content));
  }

  public static void logWarningTagged(String tag, Object content) {
    if (enabled)
      Logger.t(tag)
        .w(String.valueOf(content));
  }

  public static void logErrorTagged(String tag, Object content) {
    if (enabled)
      Logger.t(tag)
        .e(String.valueOf(content));
  }

  public static void logError(Object content) {
    if (enabled)
      Logger.e(String.valueOf(content));
  }

  public static void logVerboseTagged(String tag, Object content) {
    if (enabled) {
      Logger.t(tag)
        .v(String.valueOf(content));
    }
  }
}
