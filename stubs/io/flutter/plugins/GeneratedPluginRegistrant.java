// Stand-in for the registrant that Flutter's tool generates from the app's plugins: none are known.
package io.flutter.plugins;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    // No plugins are listed for this app, so there is nothing to register.
  }
}
