/*
 * Starts the home screen from a static application context that the home screen's onCreate sets;
 * goHome needs that to have happened first. New task is required because that context is not an
 * activity.
 */
package com.lorvario.kilijosiyam;

import android.content.Context;
import android.content.Intent;

/**
 * Takes the user back to a fresh home screen. The home screen hands over its application context
 * when it is created.
 */
public class HomeNavigator {
  public static Context context = null;

  public static void goHome() {
    Intent intent = new Intent(context, KiliJosiyamHome.class);
    // Clear top closes the screens above the home screen, which is then created anew.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
