// Stand-in for Flutter's FlutterEngine: no Dart VM runs; its DartExecutor carries channel calls
// between the app and the Dart side (the start example or a test).
package io.flutter.embedding.engine;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

  private final DartExecutor dartExecutor = new DartExecutor();

  @NonNull
  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }
}
