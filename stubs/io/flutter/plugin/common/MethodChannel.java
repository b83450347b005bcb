// Stand-in for Flutter's MethodChannel: a named channel on the engine's messenger.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

public class MethodChannel {

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(@Nullable MethodCallHandler handler) {
    messenger.setMethodCallHandler(name, handler);
  }

  /**
   * Unlike Flutter, which encodes the call and sends bytes to Dart, this stub only records the
   * call.
   */
  public void invokeMethod(String method, @Nullable Object arguments) {
    messenger.send(new MethodCall(method, arguments));
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(@Nullable Object result);

    void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

    void notImplemented();
  }
}
