// Stand-in for Firebase Crashlytics (a crash service, not rebuilt here): log messages go to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

  private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

  public static FirebaseCrashlytics getInstance() {
    return instance;
  }

  public void log(String message) {
    Log.i("FirebaseCrashlytics", String.valueOf(message));
  }
}
