/*
 * Opens the login screen from the application context. NEW_TASK is set because Android requires
 * that flag when an activity starts from a non-activity context.
 */
package com.norronia.yueyue.electric.util;

import android.content.Intent;

import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.application.BaseApplication;

public class LoginNavigator {
  public static void startLoginActivity() {
    Intent intent = new Intent(BaseApplication.instance, LoginActivity.class);
    intent.setPackage(BaseApplication.instance.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BaseApplication.instance.startActivity(intent);
  }
}
