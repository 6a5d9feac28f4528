/*
 * Wrappers around android.util.Log that are gated by a flag copied from AppLog.enabled when this
 * class loads. When the flag is off they return 0; otherwise they return Log's own result.
 */
package com.norronia.yueyue.electric.util;

import android.util.Log;

public class DebugLog {

  public static final boolean enabled = AppLog.enabled;

  public static int debugLog(String TAG, Object msg) {
    if (!enabled) {
      return 0;
    }

    return Log.d(TAG, String.valueOf(msg));
  }

  public static int errorLog(String tag, Object msg) {
    if (!enabled)
      return 0;
    return Log.e(tag, String.valueOf(msg));
  }

  public static int infoLog(String tag, Object msg) {
    if (!enabled)
      return 0;
    return Log.i(tag, String.valueOf(msg));
  }
}
