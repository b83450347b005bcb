// Stand-in for Flutter's BinaryMessenger: method calls pass as objects, not encoded bytes. The Dart
// side (start example, tests) calls a channel's handler through call() and reads every call the
// app made toward Dart from sent().
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {

  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private final List<MethodCall> sent = new ArrayList<>();

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  void send(MethodCall call) {
    sent.add(call);
  }

  /** What the Dart side does: runs the channel's handler, or answers notImplemented without one. */
  public void call(String channel, String method, Object arguments, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    }
  }

  /** Every call the app made toward Dart, oldest first. */
  public List<MethodCall> sent() {
    return sent;
  }
}
