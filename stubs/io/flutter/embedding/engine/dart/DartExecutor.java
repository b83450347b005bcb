// Stand-in for Flutter's DartExecutor: it only hands out the engine's one messenger.
package io.flutter.embedding.engine.dart;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {

  private final BinaryMessenger binaryMessenger = new BinaryMessenger();

  @NonNull
  public BinaryMessenger getBinaryMessenger() {
    return binaryMessenger;
  }
}
